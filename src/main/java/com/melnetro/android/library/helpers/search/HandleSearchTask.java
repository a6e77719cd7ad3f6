/*
 * Runs one product search off the UI thread and turns its outcome into a SearchResult that drives
 * navigation or listener callbacks. doInBackground first publishes the incoming intent, so
 * onProgressUpdate calls onSearching on the UI thread. HandleSearch then passes the intent to
 * ProductHlpr with a callback whose three branches record the term and set _searchResult. A
 * PathUrlException or DataException goes to handleError instead. Back on the UI thread,
 * onPostExecute switches on the result kind unless cancelSearch has set the flag.
 */
package com.melnetro.android.library.helpers.search;

import android.content.Context;
import android.content.Intent;
import android.content.SearchRecentSuggestionsProvider;
import android.os.AsyncTask;
import android.provider.SearchRecentSuggestions;
import android.text.Html;

import com.melnetro.android.library.enumerator.LinkType;
import com.melnetro.android.library.exceptions.DataException;
import com.melnetro.android.library.exceptions.PathUrlException;
import com.melnetro.android.library.helpers.CoreMetricsHlpr;
import com.melnetro.android.library.helpers.ProductHlpr;
import com.melnetro.android.library.helpers.link.LinkHlpr;
import com.melnetro.android.library.helpers.log.HSNLog;
import com.melnetro.android.library.helpers.refinement.HSNRefinement;
import com.melnetro.android.library.intents.RefinementIntentHelper;
import com.melnetro.android.library.models.products.SimpleProduct;
import com.melnetro.android.library.models.refinements.SearchResponse;

public class HandleSearchTask extends AsyncTask<Intent, Intent, SearchResult> {
   private static final String LOG_TAG = "HandleSearchTask";
   private final Context _ctx;
   /**
    * Written on the worker thread by the callback branches or by handleError, then returned from
    * HandleSearch; it stays null if none of them runs.
    */
   private SearchResult _searchResult = null;
   private final Listener _listener;
   /**
    * Read in onPostExecute; when true, the finished search triggers no listener call and no
    * navigation.
    */
   private boolean _cancelSearch = false;

   public HandleSearchTask(Context ctx, Listener listener) {
      super();
      this._ctx = ctx;
      this._listener = listener;
   }

   @Override
   protected SearchResult doInBackground(Intent... params) {
      _cancelSearch = false;
      // Only the first intent is used. Publishing it here makes onProgressUpdate run on the UI
      // thread before the search starts, so the listener can show its progress view.
      publishProgress(params[0]);
      return HandleSearch(params[0]);
   }

   private SearchResult HandleSearch(final Intent refinementIntent) {
      // The mode flags must match the ones the suggestion provider was set up with.
      // DATABASE_MODE_2LINES is why saveRecentQuery also passes a second line, the recent-terms
      // label.
      final SearchRecentSuggestions suggestions = new SearchRecentSuggestions(_ctx,
            HSNSearch.getSearchSuggestionProviderAuthority(),
            SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES | SearchRecentSuggestionsProvider.DATABASE_MODE_2LINES);

      try {
         // HandleSearch returns whatever _searchResult holds once this call finishes, so the
         // callbacks must assign it before returning.
         ProductHlpr.redirectOnProductCountBackground(refinementIntent, new ProductHlpr.CheckProductCountCallback() {

            @Override
            public void actionForZeroCount(final Intent refinementIntent) {
               try {
                  // Blocks the worker thread for 3 seconds (3 * 1000 ms) before reporting no
                  // results. An interrupt, for example from cancel(true), is only logged and the
                  // branch carries on.
                  Thread.sleep(3 * 1000);
               } catch (InterruptedException ex) {
                  HSNLog.logErrorMessage2(LOG_TAG, ex);
               }
               RefinementIntentHelper refinementIntentHelper = new RefinementIntentHelper(refinementIntent);
               saveSearchTerm(refinementIntentHelper.getSearchTermDisplayValue(_ctx), 0);
               _searchResult = new SearchResult(SearchResult.SearchResultEnum.NoResults, refinementIntent, null);
            }

            @Override
            public void actionForOneCount(final Intent refinementIntent, SimpleProduct simpleProduct) {
               RefinementIntentHelper refinementIntentHelper = new RefinementIntentHelper(refinementIntent);
               saveSearchTerm(refinementIntentHelper.getSearchTermDisplayValue(_ctx), 1);
               _searchResult = new SearchResult(SearchResult.SearchResultEnum.Single, refinementIntent, simpleProduct);
            }

            @Override
            public void actionForMoreThanOneCount(int count, final Intent refinementIntent, final SearchResponse searchResponse) {
               RefinementIntentHelper refinementIntentHelper = new RefinementIntentHelper(refinementIntent);
               saveSearchTerm(refinementIntentHelper.getSearchTermDisplayValue(_ctx), count);
               // Cloned so the referrer and search response are set on a copy, leaving the intent
               // passed in unchanged.
               Intent newRefinementIntent = (Intent) refinementIntent.clone();

               new RefinementIntentHelper(newRefinementIntent).setReferrer(CoreMetricsHlpr.REFFER_SEARCH);

               // The copy is cleared first and then given this search's response, which reaches
               // the products view through onPostExecute.
               HSNRefinement.clearSearchResponse(newRefinementIntent);
               HSNRefinement.addSearchResponse(searchResponse, newRefinementIntent);
               _searchResult = new SearchResult(SearchResult.SearchResultEnum.MoreThanOne, newRefinementIntent, null);

            }

            private void saveSearchTerm(String searchTerm, int productCount) {
               // The placeholder term "none", compared ignoring case, is neither sent to metrics
               // nor added to recent suggestions.
               if (!searchTerm.equalsIgnoreCase(SearchHlpr.SEARCH_CONSTANT_DEFAULT_TERM_VALUE)) {
                  // The count is sent as text, so 12 becomes "12", and a zero-result search is
                  // still recorded with "0".
                  CoreMetricsHlpr.recordCoreMetricsSearch(_ctx, CoreMetricsHlpr.TID_PAGE_VIEW, CoreMetricsHlpr.PI_SEARCH, CoreMetricsHlpr.CG_SEKW, searchTerm, Integer.toString(productCount));
                  // Html.fromHtml decodes entities, so a display value of "A &amp; B" is saved as
                  // "A & B".
                  suggestions.saveRecentQuery(Html.fromHtml(searchTerm).toString(), SearchHlpr.SEARCH_TERMS_RECENT_TERMS_LABEL_MESSAGE);
               }
            }
         });

      } catch (PathUrlException | DataException e) {
         // Only these two exception types are caught; the result then becomes Error and carries
         // the original intent.
         handleError(refinementIntent);
      }

      return _searchResult;
   }

   private void handleError(final Intent refinementIntent) {
      try {
         // Uses the same 3-second pause as the zero-count branch, so errors are reported after the
         // same delay.
         Thread.sleep(3 * 1000);
      } catch (InterruptedException ex) {
         HSNLog.logErrorMessage2(LOG_TAG, ex);
      }

      _searchResult = new SearchResult(SearchResult.SearchResultEnum.Error, refinementIntent, null);
   }

   @Override
   protected void onProgressUpdate(Intent... values) {
      _listener.onSearching(values[0]);
   }

   @Override
   protected void onPostExecute(SearchResult result) {
      super.onPostExecute(result);
      // When cancel(true) takes effect, AsyncTask calls onCancelled instead of this method. The
      // flag also suppresses the result when only cancelSearch was called.
      if (!_cancelSearch) {
         switch (result.getSearchResultEnum()) {
            case Error:
               _listener.onSearchError(result.getRefinementIntent());
               break;
            case NoResults:
               _listener.onSearchNoResult(result.getRefinementIntent());
               break;
            case MoreThanOne:
               // For MoreThanOne the result carries the cloned intent with the attached response,
               // which is opened as a products view.
               LinkHlpr.processLink(_ctx, LinkType.ProductsViewLink, false, result.getRefinementIntent());
               _listener.onSearchResult();
               break;
            case Single:
               // getSimpleProduct is non-null only for the Single kind.
               ProductHlpr.goToProduct(_ctx, result.getSimpleProduct(), null);
               _listener.onSearchResult();
               break;
         }
      }
   }

   /**
    * Sets only the flag and does not stop the background work; SearchHlpr pairs this call with
    * cancel(true).
    */
   public void cancelSearch() {
      _cancelSearch = true;
   }

   /**
    * All callbacks run on the UI thread: onSearching from onProgressUpdate, the rest from
    * onPostExecute. onSearchResult is called after navigating to one product or to a product list.
    */
   public interface Listener {
      void onSearching(Intent refinementIntent);
      void onSearchError(Intent refinementIntent);
      void onSearchNoResult(Intent refinementIntent);
      void onSearchResult();
   }
}
