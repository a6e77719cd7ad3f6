/*
 * Shows a running search and its outcome in one dialog, and converts search terms between raw
 * characters, tokens and an API-ready form. The constructor reads the display term, builds the
 * dialog and starts a HandleSearchTask at once. The task's listener first makes the dialog a
 * cancellable progress view. It then either dismisses the dialog on success or reuses it as an
 * error or no-results message. Cancelling during the search stops the task and reports onCancel,
 * while any closing of the error view reports onErrorNoResult. The static helpers share the token
 * table and need no instance.
 */
package com.melnetro.android.library.helpers.search;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.melnetro.android.library.helpers.screen.HSNResHlpr;
import com.melnetro.android.library.intents.RefinementIntentHelper;
import com.melnetro.android.library.widgets.api.HSNDialog;
import com.melnetro.android.library.widgets.text.SansTextView;

public class SearchHlpr {
   private static final String SEARCH_ERROR_RESULTS_TITLE_MESSAGE = "Search Error";
   private static final String SEARCH_NO_RESULTS_TITLE_MESSAGE = "No results";
   public static final String SEARCH_TERMS_RECENT_TERMS_LABEL_MESSAGE = "Your Recent Search Term";
   /**
    * Placeholder meaning no specific term. The progress, error and no-result messages, the metrics
    * step and getApiSearchTerm all check for it, ignoring case.
    */
   public static final String SEARCH_CONSTANT_DEFAULT_TERM_VALUE = "none";
   public static final String SEARCH_NO_RESULTS_FOUND_MESSAGE = "Unable to retrieve any results";
   private static final String SEARCH_NO_RESULTS_FOUND_WITH_SEARCH_TERM_FORMAT = "No results found for your search '%s'";
   private static final String SEARCH_ERROR_RESULTS_FOUND_MESSAGE = "Error trying to obtain search results. Please try again";
   private static final String SEARCH_ERROR_RESULTS_FOUND_WITH_SEARCH_TERM_FORMAT = "Error trying to obtain search results. Please try your search '%s' again";
   private static final String SEARCHING_GENERAL_MESSAGE = "Retrieving ...";
   private static final String SEARCHING_TITLE_MESSAGE = "Retrieving";
   private static final String SEARCHING_FOR_FORMAT = "Searching for %s";
   /**
    * Each entry is "character|token", split on the pipe. Order matters: forward replacement
    * applies entries bottom to top, so "&amp;" is replaced before "&". In reverse the first entry
    * for a token wins, so TokenAND always comes back as "&" and TokenQUOTE as "'".
    */
   private static final String[] SEARCH_TERM_TOKENS_VALUES = new String[] {"&|TokenAND", "&amp;|TokenAND", "-|TokenDASH", "'|TokenQUOTE", "&apos;|TokenQUOTE", "\"|TokenDQUOTE"};
   /**
    * Set by runSearch and kept so that cancelSearch can reach the running task.
    */
   private HandleSearchTask _handleSearchTask = null;
   /**
    * One dialog is reused for the progress view and for the later error or no-result view; each
    * phase replaces its listeners and content.
    */
   private HSNDialog _hsnDialog = null;

   public interface SearchActivityListener {
      void onSearchResult();
      void onErrorNoResult();
      void onCancel();
   }

   public SearchHlpr(final Context ctx, final Intent refinementIntent, final SearchActivityListener searchActivityListener) {

      //create refinement intent helper to read the search term
      RefinementIntentHelper refinementIntentHelper = new RefinementIntentHelper(refinementIntent);

      // Read once and captured by the callbacks below to choose general or term-specific text; for
      // example, the term "lamp" gives "Searching for lamp".
      final String searchTermDisplauValue = refinementIntentHelper.getSearchTermDisplayValue(ctx);

      _hsnDialog = HSNDialog.newInstance(ctx);

      // Window features must be requested before setContentView, which happens later in
      // onSearching or showErrorNoResult; the icon itself is set afterwards with
      // setFeatureDrawableResource.
      _hsnDialog.requestWindowFeature(android.view.Window.FEATURE_LEFT_ICON);

      // The search starts inside the constructor, so creating a SearchHlpr is enough to run it;
      // outcomes arrive later through this listener.
      runSearch(ctx, refinementIntent, new HandleSearchTask.Listener() {

         @Override
         public void onSearchNoResult(Intent searchIntent) {

            // Example: "NONE" matches the placeholder ignoring case and gets the generic message,
            // while "boots" gives "No results found for your search 'boots'".
            if (searchTermDisplauValue.equalsIgnoreCase(SearchHlpr.SEARCH_CONSTANT_DEFAULT_TERM_VALUE)) {
               showErrorNoResult(SEARCH_NO_RESULTS_TITLE_MESSAGE, SEARCH_NO_RESULTS_FOUND_MESSAGE);
            } else {
               showErrorNoResult(SEARCH_NO_RESULTS_TITLE_MESSAGE, String.format(SEARCH_NO_RESULTS_FOUND_WITH_SEARCH_TERM_FORMAT, searchTermDisplauValue));
            }
         }

         @Override
         public void onSearchError(Intent searchIntent) {
            if (searchTermDisplauValue.equalsIgnoreCase(SearchHlpr.SEARCH_CONSTANT_DEFAULT_TERM_VALUE)) {
               showErrorNoResult(SEARCH_ERROR_RESULTS_TITLE_MESSAGE, SEARCH_ERROR_RESULTS_FOUND_MESSAGE);
            } else {
               showErrorNoResult(SEARCH_ERROR_RESULTS_TITLE_MESSAGE, String.format(SEARCH_ERROR_RESULTS_FOUND_WITH_SEARCH_TERM_FORMAT, searchTermDisplauValue));
            }
         }

         @Override
         public void onSearching(Intent searchIntent) {

            //set dialog listener
            _hsnDialog.setListener(new HSNDialog.Listener() {

               @Override
               public void onBackPressed(HSNDialog hsnDialog) {
                  // Setting the cancel flag before the result arrives means no navigation follows
                  // a reported onCancel.
                  SearchHlpr.this.cancelSearch();
                  hsnDialog.dismiss();
                  if (searchActivityListener != null) {
                     searchActivityListener.onCancel();
                  }
               }
            });

            //set cancel listener
            _hsnDialog.setCanceledOnTouchOutside(true);
            // Touching outside the dialog or cancelling it runs the same cleanup as pressing back.
            _hsnDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

               @Override
               public void onCancel(DialogInterface dialog) {
                  SearchHlpr.this.cancelSearch();
                  dialog.dismiss();
                  if (searchActivityListener != null) {
                     searchActivityListener.onCancel();
                  }
               }
            });

            _hsnDialog.setTitle(SEARCHING_TITLE_MESSAGE);
            SansTextView searchingText = new SansTextView(ctx, true);
            if (searchTermDisplauValue.equalsIgnoreCase(SearchHlpr.SEARCH_CONSTANT_DEFAULT_TERM_VALUE)) {
               searchingText.setText(SEARCHING_GENERAL_MESSAGE);
            } else {
               searchingText.setText(String.format(SEARCHING_FOR_FORMAT, searchTermDisplauValue));
            }

            searchingText.setTextSize(20);
            searchingText.setTextColor(Color.BLACK);
            searchingText.setBackgroundColor(Color.WHITE);
            searchingText.setGravity(Gravity.CENTER);
            int padding = HSNResHlpr.getDensityOnlyLayoutDimenInt(20);
            searchingText.setPadding(padding, padding, padding, padding);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);

            // Replaces any earlier content, and the text is laid out to fill the dialog.
            _hsnDialog.setContentView(searchingText, params);
            _hsnDialog.setFeatureDrawableResource(android.view.Window.FEATURE_LEFT_ICON, android.R.drawable.ic_dialog_info);

            // Reached from onProgressUpdate, so the dialog appears only after the task has begun
            // its background work.
            _hsnDialog.show();
         }

         private void showErrorNoResult(String title, String message) {
            // Switched on only for the error view; the progress view never sets it.
            _hsnDialog.setRemoveOnTouch(true);
            _hsnDialog.setListener(new HSNDialog.Listener() {

               @Override
               public void onBackPressed(HSNDialog hsnDialog) {
                  // The dismiss listener below reports onErrorNoResult.
                  hsnDialog.dismiss();
               }
            });
            _hsnDialog.setCanceledOnTouchOutside(true);
            // Cancel only dismisses here; reporting is left to the dismiss listener, so back,
            // outside touch and cancel each end in onErrorNoResult.
            _hsnDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

               @Override
               public void onCancel(DialogInterface dialog) {
                  dialog.dismiss();
               }
            });

            // Fires on every dismissal of the error view, whatever its cause.
            _hsnDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

               @Override
               public void onDismiss(DialogInterface dialog) {
                  if (searchActivityListener != null) {
                     searchActivityListener.onErrorNoResult();
                  }
               }

            });

            _hsnDialog.setTitle(title);
            SansTextView searchingText = new SansTextView(ctx, true);
            searchingText.setText(message);
            searchingText.setTextSize(20);
            searchingText.setBackgroundColor(Color.WHITE);
            searchingText.setTextColor(Color.BLACK);
            searchingText.setGravity(Gravity.CENTER);
            int padding = HSNResHlpr.getDensityOnlyLayoutDimenInt(20);
            searchingText.setPadding(padding, padding, padding, padding);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);

            _hsnDialog.setContentView(searchingText, params);
            _hsnDialog.setFeatureDrawableResource(android.view.Window.FEATURE_LEFT_ICON, android.R.drawable.ic_dialog_alert);

            _hsnDialog.show();
         }

         @Override
         public void onSearchResult() {
            // No dismiss listener is set by this point, because showErrorNoResult runs only for
            // error and no-result outcomes, so closing the progress view here does not report
            // onErrorNoResult.
            if (_hsnDialog != null) {
               _hsnDialog.dismiss();
            }

            if (searchActivityListener != null) {
               searchActivityListener.onSearchResult();
            }
         }
      });
   }

   private void runSearch(Context ctx, Intent refinementIntent, HandleSearchTask.Listener listener) {
      // A new task is created unless the current one is RUNNING. Only the constructor calls this,
      // and the field starts null, so each SearchHlpr starts exactly one task.
      if (_handleSearchTask == null || _handleSearchTask.getStatus() != AsyncTask.Status.RUNNING) {
         _handleSearchTask = new HandleSearchTask(ctx, listener);
         _handleSearchTask.execute(refinementIntent);
      }
   }

   public void cancelSearch() {
      if (_handleSearchTask != null) {
         // The flag suppresses onPostExecute handling. cancel(true) may interrupt the worker
         // thread, cutting short HandleSearchTask's 3-second sleeps, whose interrupt is only
         // logged.
         _handleSearchTask.cancelSearch();
         _handleSearchTask.cancel(true);
      }

      if (_hsnDialog != null) {
         // Dismisses whichever view the dialog is showing at the time.
         _hsnDialog.dismiss();
      }
   }

   public static String parseSpecialCharTerm(String searchTerm) {

      // Null and empty input are returned unchanged.
      if (searchTerm != null && !searchTerm.equalsIgnoreCase("")) {

         // Example: "Tom & Jerry's" becomes "Tom TokenAND JerryTokenQUOTEs", "-" becomes
         // "TokenDASH" and a double quote becomes "TokenDQUOTE".
         for (int i = SEARCH_TERM_TOKENS_VALUES.length - 1; i >= 0; i--) {
            // split takes a regex, so the pipe sits in a character class to be matched literally.
            String[] tokenValues = SEARCH_TERM_TOKENS_VALUES[i].split("[|]");
            searchTerm = searchTerm.replace(tokenValues[0], tokenValues[1]);
         }
      }

      return searchTerm;
   }

   public static String parseTokensTerm(String searchTerm) {

      if (searchTerm != null && !searchTerm.equalsIgnoreCase("")) {

         // Example: "Tom TokenAND JerryTokenQUOTEs" decodes to "Tom & Jerry's", and "a &amp; b",
         // encoded as "a TokenAND b", comes back as "a & b".
         for (String searchTermToken : SEARCH_TERM_TOKENS_VALUES) {
            String[] tokenValues = searchTermToken.split("[|]");
            searchTerm = searchTerm.replace(tokenValues[1], tokenValues[0]);
         }
      }

      return searchTerm;
   }

   public static String getApiSearchTerm(String searchTerm) {
      // searchTerm must be non-null, since trim is called on it directly. The placeholder check
      // runs after trimming, so " none " is returned as "none".
      String apiSearchTerm = searchTerm.trim();

      if (!apiSearchTerm.equalsIgnoreCase(SearchHlpr.SEARCH_CONSTANT_DEFAULT_TERM_VALUE)) {
         //replace all tokens with expected values
         apiSearchTerm = SearchHlpr.parseSpecialCharTerm(apiSearchTerm);
         // Tokens are plain letters and survive this strip, while characters outside the table,
         // such as "!" or "?", are removed.
         apiSearchTerm = apiSearchTerm.replaceAll("[^a-zA-Z0-9 ]+", "");
         // Trimmed again because stripping can leave edge spaces; for example, "hi !" becomes "hi
         // " and then "hi".
         apiSearchTerm = apiSearchTerm.trim();
         // Example: "  rock & roll-music  " ends as "rock%20TokenAND%20rollTokenDASHmusic". The
         // %20 is added after stripping, so its % is kept.
         apiSearchTerm = apiSearchTerm.replace(" ", "%20");
      }

      return apiSearchTerm;
   }
}
