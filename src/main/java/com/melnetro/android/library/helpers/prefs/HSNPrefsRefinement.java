package com.melnetro.android.library.helpers.prefs;

import com.melnetro.android.library.enumerator.ProductViewType;
import com.melnetro.android.library.enumerator.SortType;

/**
 * A simple class that handles storing/retrieving preferences related to product view and sort.
 */
public class HSNPrefsRefinement extends HSNPrefs {

    private static final String PREFERENCES_CONSTANT_PRODUCT_VIEW = "PREF::PRODUCT_VIEW::5303";
    private static final String PREFERENCES_CONSTANT_SORT_TYPE = "PREF::SORT_TYPE::5317";

    /**
     * Gets the user chosen product view.
     */
    public static ProductViewType getProductView() {
        // When nothing is stored, "" is passed on; what that maps to is up to
        // ProductViewType.fromString.
        String viewType = getStringPrefernce(PREFERENCES_CONSTANT_PRODUCT_VIEW, "");
        return ProductViewType.fromString(viewType);
    }

    /**
     * Sets the user chosen product view.
     */
    public static void setProductView(ProductViewType productViewType) {
        setStringPreference(PREFERENCES_CONSTANT_PRODUCT_VIEW, productViewType.toString(), true);
    }

    /**
     * The sort is stored as its toString() text and read back through SortType.fromString, so the
     * two must round-trip; "" is passed when unset.
     */
    public static SortType getSort2() {
        String sortType = getStringPrefernce(PREFERENCES_CONSTANT_SORT_TYPE, "");
        return SortType.fromString(sortType);
    }

    public static void setSort2(SortType sortType) {
        setStringPreference(PREFERENCES_CONSTANT_SORT_TYPE, sortType.toString(), true);
    }
}
