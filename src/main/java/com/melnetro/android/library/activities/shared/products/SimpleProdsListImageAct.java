/*
 * Shows products in a vertical list, as images or as a list, chosen by the view type in the
 * launching intent. inflateProductView computes the size multiplier and builds the ListView with
 * padding and a colored divider. populateProductView uses _listView without a null check, so it
 * needs inflateProductView first. It saves the view type as a refinement preference, picks the
 * adapter, and attaches it along with a scroll listener that requests the next page when the list
 * end is visible.
 */
package com.melnetro.android.library.activities.shared.products;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridLayout;
import android.widget.ListView;

import com.melnetro.android.library.adapters.products.SimpleProdListViewAdpt;
import com.melnetro.android.library.adapters.products.SimpleProdsImageAdptV2;
import com.melnetro.android.library.constants.ColorConstants;
import com.melnetro.android.library.enumerator.ImageRecipe;
import com.melnetro.android.library.enumerator.ProductViewType;
import com.melnetro.android.library.enumerator.ScreenSize;
import com.melnetro.android.library.helpers.prefs.HSNPrefsRefinement;
import com.melnetro.android.library.helpers.screen.HSNResHlpr;
import com.melnetro.android.library.intents.RefinementIntentHelper;
import com.melnetro.android.library.models.products.SimpleProduct;
import com.melnetro.android.library.widgets.product.altimages.AltImageListViewWidget;

import java.util.ArrayList;

public class SimpleProdsListImageAct extends SimpleProdsBaseAct {

    // ///////////////////////////////////////////////////////////////////////////
    //
    // Private
    //
    // ///////////////////////////////////////////////////////////////////////////

    private ListView _listView;

    /**
     * Phone-base design multiplier, set in inflateProductView and used by the List adapter.
     */
    private float _screenSizeMultiple = 1.0f;

    // /////////////////////////////////////////////////////////////////////////////
    //
    // Private Static
    //
    // /////////////////////////////////////////////////////////////////////////////
    private static final ScreenSize VIEW_DESIGN_SIZE = ScreenSize.PHONE_BASE;

    // ///////////////////////////////////////////////////////////////////////////
    //
    // Overrides
    //
    // ///////////////////////////////////////////////////////////////////////////

    @Override
    protected View inflateProductView() {

        _screenSizeMultiple = HSNResHlpr
                .getDesignScreenSizeMultipler2(VIEW_DESIGN_SIZE);

        int gridSpacing = HSNResHlpr.getDensityOnlyLayoutDimenInt(5);

        GradientDrawable dividerDrawable = new GradientDrawable();
        dividerDrawable.setColor(ColorConstants.GENERAL_LIST_VIEW_DIVIDER_COLOR);

        // ListView takes the divider height from the drawable's intrinsic height, so each divider
        // is gridSpacing tall.
        dividerDrawable.setSize(GridLayout.LayoutParams.FILL_PARENT, gridSpacing);

        _listView = new AltImageListViewWidget(SimpleProdsListImageAct.this);
        _listView.setDivider(dividerDrawable);
        _listView.setDrawSelectorOnTop(true);
        // Background, cache hint and drawing cache all use the divider color, so gaps and padding
        // show one color.
        _listView.setBackgroundColor(ColorConstants.GENERAL_LIST_VIEW_DIVIDER_COLOR);
        _listView.setCacheColorHint(ColorConstants.GENERAL_LIST_VIEW_DIVIDER_COLOR);
        _listView.setDrawingCacheBackgroundColor(ColorConstants.GENERAL_LIST_VIEW_DIVIDER_COLOR);
        _listView.setDrawingCacheEnabled(true);
        // Padding equals the divider height, giving the same gap at the edges as between rows.
        _listView.setPadding(gridSpacing, gridSpacing, gridSpacing, gridSpacing);
        _listView.setOnItemClickListener(getOnItemClickListener());
        return _listView;
    }

    @Override
    protected void populateProductView(ArrayList<SimpleProduct> simpleProducts) {

        RefinementIntentHelper hlp = new RefinementIntentHelper(getIntent());
        ProductViewType productViewType = hlp.getProductView();

        HSNPrefsRefinement.setProductView(productViewType);

        // Image gets the pd300 recipe; List and any other view type fall back to the list adapter
        // with icn126.
        switch (productViewType) {
            case Image:
                // PHONE_BASE is also VIEW_DESIGN_SIZE, so this multiplier equals
                // _screenSizeMultiple.
                SimpleProdAdpt = new SimpleProdsImageAdptV2(this, simpleProducts, ImageRecipe.pd300,
                        HSNResHlpr.getDesignScreenSizeMultipler2(ScreenSize.PHONE_BASE));
                break;

            case List:
            default:
                SimpleProdAdpt = new SimpleProdListViewAdpt(this, simpleProducts,
                        ImageRecipe.icn126, _screenSizeMultiple);
                break;
        }

        _listView.setAdapter(SimpleProdAdpt);
        _listView.setOnScrollListener(getOnScrollListener());

    }

    // ///////////////////////////////////////////////////////////////////////////
    //
    // Private methods
    //
    // ///////////////////////////////////////////////////////////////////////////
    private AbsListView.OnScrollListener getOnScrollListener() {
        AbsListView.OnScrollListener listener = new AbsListView.OnScrollListener() {
            // First visible position at the last load request; -1 means none yet.
            private int priorFirst = -1;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                // Load the next page once the end of the list is reached
                if ((firstVisibleItem + visibleItemCount) == totalItemCount) {

                    if (priorFirst != firstVisibleItem) {
                        // There is no scroll-state gate here, so a first callback with all items
                        // already on screen loads at once. After that, a load needs the first
                        // visible item to pass the last trigger by more than a screenful. For
                        // example, priorFirst 20 with 8 visible items needs a first visible item
                        // above 28.
                        if ((priorFirst == -1)
                                || (firstVisibleItem > (priorFirst + visibleItemCount))) {
                            priorFirst = firstVisibleItem;
                            loadProductsInBackground();
                        }
                    }

                }
            }
        };
        return listener;
    }

}
