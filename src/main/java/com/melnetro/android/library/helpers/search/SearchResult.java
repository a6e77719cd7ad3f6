/*
 * Immutable record of one search outcome: its kind, the intent to act on, and the product for a
 * single match. HandleSearchTask builds it in the background and reads it again in onPostExecute.
 */
package com.melnetro.android.library.helpers.search;

import android.content.Intent;

import com.melnetro.android.library.models.products.SimpleProduct;

public class SearchResult {
   public enum SearchResultEnum {Error, NoResults, MoreThanOne, Single}
   private final SearchResultEnum _searchResultEnum;
   private final Intent _refinementIntent;
   /**
    * Non-null only for Single in HandleSearchTask; every other kind passes null.
    */
   private final SimpleProduct _simpleProduct;

   public SearchResultEnum getSearchResultEnum() {
      return _searchResultEnum;
   }

   public Intent getRefinementIntent() {
      return _refinementIntent;
   }

   public SimpleProduct getSimpleProduct() {
     return _simpleProduct;
   }

   public SearchResult(SearchResultEnum searchResultEnum, Intent refinementIntent, SimpleProduct simpleProduct) {
      this._searchResultEnum = searchResultEnum;
      this._refinementIntent = refinementIntent;
      this._simpleProduct = simpleProduct;
   }
}
