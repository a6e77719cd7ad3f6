/*
 * Keeps a stack of SearchResponse objects for each product list screen, in one static
 * access-ordered LinkedHashMap keyed by an int id that is stored in the screen's intent.
 * addSearchResponse gives the intent an id on its first push. getSearchResponse2,
 * removeSearchResponse and clearSearchResponse find the stack through that extra. getIndex and
 * replaceCurrentSearchResponse use _currentStackId, which the last push or successful lookup sets,
 * so they must follow a call that named the screen's intent. Every public method is synchronized
 * on the class, so the static state is only touched under that lock.
 */
package com.melnetro.android.library.helpers.refinement;

import android.content.Intent;

import com.melnetro.android.library.models.refinements.SearchResponse;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The search responses a product list screen has shown, newest on top, so Back can step through
 * earlier refinements without reloading. Each screen has its own stack: its refinement intent
 * carries the stack's id (copies of the intent share it). getIndex and
 * replaceCurrentSearchResponse act on the stack last used.
 */
public class HSNRefinement {

	private static final String INTENT_STACK_ID = "HSNREFINEMENT::STACKID";

	/**
	 * Stacks of screens long gone are dropped, oldest use first, beyond this many.
	 */
	private static final int MAX_STACKS = 10;

	/**
	 * Ids are pre-incremented, so the first stack gets 1; -1 in an intent or in _currentStackId
	 * means no stack.
	 */
	private static int _lastStackId = 0;
	private static int _currentStackId = -1;

	private static final LinkedHashMap<Integer, ArrayList<SearchResponse>> _stacks =
			new LinkedHashMap<Integer, ArrayList<SearchResponse>>(MAX_STACKS, 0.75f, true) {
		private static final long serialVersionUID = 1L;

		@Override
		protected boolean removeEldestEntry(Map.Entry<Integer, ArrayList<SearchResponse>> eldest) {
			return size() > MAX_STACKS;
		}
	};

	public static synchronized boolean hasSearchResponse(Intent intent) {
		return getSearchResponse2(intent) != null;
	}

	/**
	 * The newest response of the intent's stack; null when it has none.
	 */
	public static synchronized SearchResponse getSearchResponse2(Intent intent) {
		ArrayList<SearchResponse> stack = getStack(intent);

		return (stack == null || stack.size() == 0) ? null : stack.get(stack.size() - 1);
	}

	/**
	 * Pushes a response on the intent's stack, starting a stack (and storing its id in the intent)
	 * when the intent has none. The response's search intent becomes a copy of the intent, so Back
	 * restores the intent as it is now.
	 */
	public static synchronized void addSearchResponse(SearchResponse searchResponse, Intent intent) {
		if (searchResponse == null || intent == null) {
			return;
		}
		int stackId = intent.getIntExtra(INTENT_STACK_ID, -1);

		if (stackId < 0) {
			stackId = ++_lastStackId;
			// The id goes into the intent before the clone below, so the copy stored with the
			// response carries it too.
			intent.putExtra(INTENT_STACK_ID, stackId);
		}
		ArrayList<SearchResponse> stack = _stacks.get(stackId);

		if (stack == null) {
			stack = new ArrayList<SearchResponse>();
			_stacks.put(stackId, stack);
		}
		// The response keeps a snapshot of the intent, so later changes to the live intent do not
		// alter what Back restores.
		searchResponse.setSearchIntent((Intent) intent.clone());
		stack.add(searchResponse);
		// The pushed stack becomes the one getIndex and replaceCurrentSearchResponse act on.
		_currentStackId = stackId;
	}

	/**
	 * Drops the newest response of the intent's stack.
	 */
	public static synchronized void removeSearchResponse(Intent intent) {
		ArrayList<SearchResponse> stack = getStack(intent);

		if (stack != null && stack.size() > 0) {
			stack.remove(stack.size() - 1);
		}
	}

	/**
	 * Drops the intent's whole stack; the intent no longer names one.
	 */
	public static synchronized void clearSearchResponse(Intent intent) {
		if (intent != null && intent.hasExtra(INTENT_STACK_ID)) {
			// _currentStackId is left as it was; if it named this stack, getIndex now gives -1 and
			// replaceCurrentSearchResponse does nothing.
			_stacks.remove(intent.getIntExtra(INTENT_STACK_ID, -1));
			intent.removeExtra(INTENT_STACK_ID);
		}
	}

	/**
	 * Replaces the newest response of the stack last used, e.g. with one holding the next page too.
	 * A response without a search intent keeps the one it replaces.
	 */
	public static synchronized void replaceCurrentSearchResponse(SearchResponse searchResponse) {
		ArrayList<SearchResponse> stack = _stacks.get(_currentStackId);

		if (stack == null || searchResponse == null) {
			return;
		}
		if (stack.size() > 0) {
			SearchResponse current = stack.remove(stack.size() - 1);

			// When the new response has no intent, it takes over the replaced one's, which already
			// carries the stack id.
			if (searchResponse.getSearchIntent() == null) {
				searchResponse.setSearchIntent(current.getSearchIntent());
			}
		}
		if (searchResponse.getSearchIntent() != null) {
			// The intent is tagged with the current stack id, so restoring this response's intent
			// leads back to this stack.
			searchResponse.getSearchIntent().putExtra(INTENT_STACK_ID, _currentStackId);
		}
		stack.add(searchResponse);
	}

	/**
	 * Position of the newest response in the stack last used: 0 for the first, above 0 when there
	 * is an earlier one to go back to, -1 when the stack is empty.
	 */
	public static synchronized int getIndex() {
		ArrayList<SearchResponse> stack = _stacks.get(_currentStackId);

		// A stack of three responses gives 2. An empty stack gives -1, the same as a missing one.
		return (stack == null) ? -1 : stack.size() - 1;
	}

	/**
	 * The intent's stack (made the one last used), or null.
	 */
	private static ArrayList<SearchResponse> getStack(Intent intent) {
		if (intent == null || !intent.hasExtra(INTENT_STACK_ID)) {
			return null;
		}
		int stackId = intent.getIntExtra(INTENT_STACK_ID, -1);
		ArrayList<SearchResponse> stack = _stacks.get(stackId);

		if (stack != null) {
			// Only a stack that still exists becomes current; an evicted id leaves the current
			// stack unchanged.
			_currentStackId = stackId;
		}
		return stack;
	}
}
