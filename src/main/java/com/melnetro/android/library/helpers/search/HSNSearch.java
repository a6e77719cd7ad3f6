/*
 * Holds a static, replaceable activity class for search redirects, defaulting to SearchableAct,
 * and reads the search-suggestion provider authority from the application object.
 */
package com.melnetro.android.library.helpers.search;

import com.melnetro.android.library.HSNShopApp2;
import com.melnetro.android.library.activities.shared.SearchableAct;
import com.melnetro.android.library.helpers.base.HSNBase;

public class HSNSearch extends HSNBase {
   private static Class<?> _searchRedirectAct = SearchableAct.class;

   public HSNSearch() {
      super();
   }

   public static void clearSearchRedirectAct() {
      _searchRedirectAct = SearchableAct.class;
   }

   public static void setSearchRedirectAct(Class<?> searchRedirectAct) {
      _searchRedirectAct = searchRedirectAct;
   }

   public static Class<?> getSearchRedirectAct() {
      return _searchRedirectAct;
   }

   public static String getSearchSuggestionProviderAuthority() {
      // getApp() must return an HSNShopApp2, or the cast throws ClassCastException.
      return ((HSNShopApp2)getApp()).getSearchSuggestionProviderAuthority2();
   }
}
