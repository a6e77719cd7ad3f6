/*
 * Keeps a local list of saved searches that the server holds. The list is replaced on each fetch
 * and toggled at once when the user taps. All server calls go through one single-thread executor
 * in the order they are sent. The UI thread and the executor thread share the list, so every read
 * and write takes its lock. resetPersonalization2 blocks its caller until the fetch and any
 * toggles queued before it are done.
 */
package com.melnetro.android.library.helpers.favs;

import com.melnetro.android.library.enumerator.SortType;
import com.melnetro.android.library.helpers.UrlEncodingHlpr;
import com.melnetro.android.library.helpers.UrlHlpr;
import com.melnetro.android.library.helpers.api.GenHlpr;
import com.melnetro.android.library.helpers.api.HttpHlpr;
import com.melnetro.android.library.helpers.log.HSNLog;
import com.melnetro.android.library.models.personalization.Personalization;
import com.melnetro.android.library.persistance.PersonalizationXmlParser;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

/**
 * The user's favourites (saved searches). The server keeps them; this keeps the copy fetched on
 * each resume and changes it at once when the user toggles one. Server calls run one at a time
 * on one thread, so a fetch never overtakes a toggle sent before it.
 */
public class HSNFavs {

	private static final String LOG_TAG = "HSNFavs";

	private static final String PERSONALIZATION_PATH = "/api/personalization";
	private static final String PERSONALIZATION_SEARCH_PATH_FORMAT = "/api/personalization/search?action=%s&refinement=%s&term=%s&sort=%s";

	/**
	 * One daemon thread runs the tasks in the order they arrive and does not keep the process
	 * alive.
	 */
	private static final ExecutorService _executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable runnable) {
			Thread thread = new Thread(runnable, LOG_TAG);
			thread.setDaemon(true);
			return thread;
		}
	});

	/**
	 * This list is shared by the UI thread and the executor; every access locks on the list
	 * itself.
	 */
	private static final ArrayList<SavedSearch> _searches = new ArrayList<SavedSearch>();

	/**
	 * Fetches the personalization again and keeps its saved searches. Blocks; call it off the main
	 * thread. On failure the searches already known are kept.
	 */
	public static void resetPersonalization2() {
		Future<?> future = _executor.submit(new Runnable() {
			@Override
			public void run() {
				try {
					Personalization personalization = new PersonalizationXmlParser().GetPersonalization(UrlHlpr.addBaseMobileApiUrl(PERSONALIZATION_PATH));

					// A null answer leaves the current list as it is.
					if (personalization != null) {
						ArrayList<SavedSearch> searches = new ArrayList<SavedSearch>();

						for (Personalization.Search search : personalization.getSearches()) {
							searches.add(new SavedSearch(search.getRefinement(), search.getTerm(), search.getSort()));
						}
						// The list is replaced in one locked step, so a reader never sees it half
						// filled.
						synchronized (_searches) {
							_searches.clear();
							_searches.addAll(searches);
						}
					}
				} catch (Exception ex) {
					HSNLog.logErrorMessage2(LOG_TAG, ex);
				}
			}
		});

		try {
			// Waiting on the future makes the call blocking. Exceptions from the fetch itself were
			// already logged inside the task.
			future.get();
		} catch (Exception ex) {
			HSNLog.logErrorMessage2(LOG_TAG, ex);
		}
	}

	/**
	 * Saves the search, or removes it when it is saved already. Returns at once; the server is
	 * told in the background.
	 */
	public static void addRemoveSearch2(String refinement, String searchTerm, SortType sortType) {
		final SavedSearch savedSearch = new SavedSearch(refinement, searchTerm, sortType);
		final boolean add;

		// The check and the change happen under one lock, so two quick taps toggle twice instead
		// of adding twice.
		synchronized (_searches) {
			int index = _searches.indexOf(savedSearch);

			// The same add flag decides the local change and the action sent to the server.
			add = (index < 0);
			if (add) {
				_searches.add(savedSearch);
			} else {
				_searches.remove(index);
			}
		}

		_executor.execute(new Runnable() {
			@Override
			public void run() {
				HttpHlpr httpHlpr = HttpHlpr.newInstance();

				try {
					httpHlpr.getData(UrlHlpr.addBaseMobileApiUrl(String.format(PERSONALIZATION_SEARCH_PATH_FORMAT,
							add ? "add" : "remove",
							UrlEncodingHlpr.addUrlEncoding(savedSearch._refinement),
							UrlEncodingHlpr.addUrlEncoding(savedSearch._term),
							savedSearch._sort.name())), false);
				} catch (Exception ex) {
					HSNLog.logErrorMessage2(LOG_TAG, ex);
				} finally {
					// A failed server call is only logged, and the local list keeps the change.
					httpHlpr.closeClient();
				}
			}
		});
	}

	public static boolean isSearchFav2(String refinement, String searchTerm, SortType sortType) {
		synchronized (_searches) {
			return _searches.contains(new SavedSearch(refinement, searchTerm, sortType));
		}
	}

	/**
	 * Nothing to save: the server already has every change.
	 */
	public static void onPause() {
	}

	/**
	 * One saved search; refinement and term compare without case, null reads as "".
	 */
	private static class SavedSearch {
		private final String _refinement;
		private final String _term;
		private final SortType _sort;

		/**
		 * The values are normalised here, so (null, " Red ", null) equals ("", "red",
		 * SortType.getDefault()).
		 */
		SavedSearch(String refinement, String term, SortType sort) {
			_refinement = GenHlpr.getNonNullStr(refinement).trim();
			_term = GenHlpr.getNonNullStr(term).trim();
			_sort = (sort == null) ? SortType.getDefault() : sort;
		}

		@Override
		public boolean equals(Object obj) {
			if (!(obj instanceof SavedSearch)) {
				return false;
			}
			SavedSearch other = (SavedSearch) obj;

			return _refinement.equalsIgnoreCase(other._refinement) && _term.equalsIgnoreCase(other._term) && _sort == other._sort;
		}

		@Override
		public int hashCode() {
			// Lower-casing makes searches that are equal apart from case hash alike. Leaving the
			// sort out only means searches that differ in sort share a hash.
			return _refinement.toLowerCase().hashCode() * 31 + _term.toLowerCase().hashCode();
		}
	}
}
