/*
 * Shows products one at a time in a full-width gallery and always records Image as the refinement
 * view type. inflateProductView creates the gallery with click and selection listeners.
 * populateProductView then builds an image adapter and attaches it. Selecting the last item
 * requests the next page through loadProductsInBackground, and nextClick and prevClick move the
 * selection one step either way.
 */
package com.melnetro.android.library.activities.shared.products;

import android.content.res.Configuration;
import android.view.View;
import android.widget.AdapterView;

import com.melnetro.android.library.adapters.products.SimpleProdsImageAdpt;
import com.melnetro.android.library.enumerator.ImageRecipe;
import com.melnetro.android.library.enumerator.ProductViewType;
import com.melnetro.android.library.enumerator.ScreenSize;
import com.melnetro.android.library.helpers.prefs.HSNPrefsRefinement;
import com.melnetro.android.library.helpers.screen.HSNResHlpr;
import com.melnetro.android.library.models.products.SimpleProduct;
import com.melnetro.android.library.widgets.FullParentWidthGalWidget;

import java.util.ArrayList;

public class SimpleProdsImageAct extends SimpleProdsBaseAct {

    /**
     * Image recipe handed to the adapter, scaled by the multiplier for VIEW_DESIGN_SIZE.
     */
    private static final ImageRecipe MDPI_IMAGE_RECEIPE = ImageRecipe.pd300;
    private static final ScreenSize VIEW_DESIGN_SIZE = ScreenSize.PHONE_BASE;

    private FullParentWidthGalWidget _productListGallery = null;

    // /////////////////////////////////////////////////////////////////////////////
    //
    // Overrides
    //
    // /////////////////////////////////////////////////////////////////////////////
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (SimpleProdAdpt != null) {
            SimpleProdAdpt.notifyDataSetChanged();
        }
    }

    @Override
    protected View inflateProductView() {
        _productListGallery = new FullParentWidthGalWidget(SimpleProdsImageAct.this);
        _productListGallery.setOnItemClickListener(getOnItemClickListener());
        _productListGallery.setOnItemSelectedListener(getOnItemSelectedListener());

        return _productListGallery;
    }

    @Override
    protected void populateProductView(ArrayList<SimpleProduct> simpleProducts) {

        // Image is stored whatever view type the intent carries.
        HSNPrefsRefinement.setProductView(ProductViewType.Image);

        // If inflateProductView has not created the gallery, no adapter is built and
        // SimpleProdAdpt keeps its previous value.
        if (_productListGallery != null) {
            SimpleProdAdpt = new SimpleProdsImageAdpt(SimpleProdsImageAct.this, simpleProducts,
                    MDPI_IMAGE_RECEIPE, true, true,
                    HSNResHlpr.getDesignScreenSizeMultipler2(VIEW_DESIGN_SIZE));
            _productListGallery.setAdapter(SimpleProdAdpt);
        }
    }

    public void nextClick(View view) {
        // The selected item id is taken as the current position and cast to int for setSelection.
        long curItem = _productListGallery.getSelectedItemId();
        _productListGallery.setSelection((int) (curItem + 1));
    }

    public void prevClick(View view) {
        long curItem = _productListGallery.getSelectedItemId();
        // The cast binds before the subtraction, so this is the int id minus one.
        _productListGallery.setSelection((int) curItem - 1);
    }

    private AdapterView.OnItemSelectedListener getOnItemSelectedListener() {
        AdapterView.OnItemSelectedListener listener = new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Load the next page when the last item becomes selected
                if (SimpleProdAdpt != null) {
                    // Matches only the last position; on an empty adapter getCount() - 1 is -1 and
                    // nothing matches. Every later selection of the last item requests a load
                    // again.
                    if (pos == (SimpleProdAdpt.getCount() - 1)) {
                        loadProductsInBackground();
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };

        return listener;
    }

}
