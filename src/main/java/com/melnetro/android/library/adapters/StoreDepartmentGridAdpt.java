/*
 * Shows NavItem departments as grid tiles. Each tile is a white RelativeLayout holding a centred
 * image, a translucent dark strip with the department name along its bottom, and a full-size
 * selector overlay drawn above both. The image recipe and screen-size multiplier come in through
 * the constructor, and every tile reads them from the enclosing adapter. getView reuses tiles
 * through convertView, starts a lazy load of the item's image and sets its name; a failed load
 * swaps in a missing-image drawable chosen by the recipe.
 */
package com.melnetro.android.library.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melnetro.android.library.enumerator.ImageRecipe;
import com.melnetro.android.library.helpers.image.HSNImageHlpr;
import com.melnetro.android.library.helpers.screen.HSNResHlpr;
import com.melnetro.android.library.helpers.screen.HSNScreen;
import com.melnetro.android.library.models.refinements.NavItem;
import com.melnetro.android.library.widgets.images.BaseImageWidget;
import com.melnetro.android.library.widgets.images.HSNImage;
import com.melnetro.android.library.widgets.images.ProductImageWidget;
import com.melnetro.android.library.widgets.text.SansTextView;

import java.util.ArrayList;

public class StoreDepartmentGridAdpt extends ArrayAdapter<NavItem> {
    /**
     * Image recipe applied to every tile's image view, and also used to pick the fallback drawable
     * when a load fails.
     */
    private final ImageRecipe _mdpiDeptImage;
    /**
     * Scale factor passed to the image widget and used for the name strip's padding.
     */
    private final float _screenSizeMultiplier;

    /**
     * Inner rather than static, so each tile reads the adapter's recipe and multiplier while it
     * builds itself.
     */
    private class StoreDepartmentGridLayout extends RelativeLayout {
        private static final int MDPI_TEXT_SIZE = 30;
        private HSNImage _departmentImageView;
        private SansTextView _departmentNameView;

        public StoreDepartmentGridLayout(Context ctx) {
            super(ctx);
            inflateView(ctx);
        }

        private void inflateView(Context ctx) {
            setBackgroundColor(Color.WHITE);
            this._departmentImageView = new ProductImageWidget(ctx, new BaseImageWidget.ImageCallback() {
                // Runs when a load fails and fills the view with a missing-image drawable that
                // matches the view's current recipe.
                public void imageFailedLoad(String imageUrl) {
                    StoreDepartmentGridLayout.this._departmentImageView.setImageDrawable2(HSNImageHlpr.loadMissingImageDrawable_5_8_0(StoreDepartmentGridLayout.this._departmentImageView.getImageReceipe()));
                }
            }, false, StoreDepartmentGridAdpt.this._screenSizeMultiplier);
            this._departmentImageView.setBackgroundColor(Color.TRANSPARENT);
            RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            relParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(this._departmentImageView, relParams);
            this._departmentImageView.setImageReceipe(StoreDepartmentGridAdpt.this._mdpiDeptImage);
            this._departmentNameView = new SansTextView(ctx, false);
            this._departmentNameView.setGravity(Gravity.CENTER);
            // Full width and anchored to the parent bottom, with centred text, so the name forms a
            // strip across the tile's bottom.
            RelativeLayout.LayoutParams relParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            relParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // ARGB colour with alpha 0x88 out of 0xFF, giving a semi-transparent dark grey, so the
            // image stays partly visible under the strip.
            this._departmentNameView.setBackgroundColor(0x88222222);
            // Base padding of 5, scaled by the screen-size multiplier and applied on all four
            // sides.
            int padding = HSNResHlpr.getScreenSizeLayoutDimenInt(5, StoreDepartmentGridAdpt.this._screenSizeMultiplier);
            this._departmentNameView.setPadding(padding, padding, padding, padding);
            this._departmentNameView.setTextColor(Color.WHITE);
            this._departmentNameView.setTextSize(MDPI_TEXT_SIZE);
            addView(this._departmentNameView, relParams1);
            // overlay that draws the selectable background over the whole cell
            LinearLayout selector = new LinearLayout(ctx);
            selector.setBackgroundResource(HSNScreen.getSelectabletItemBackgroundRes());
            // Added last, so it is drawn above the image and the name, and its pressed or selected
            // state covers the whole tile.
            addView(selector, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }

        public HSNImage getDepartmentImageView() {
            return this._departmentImageView;
        }

        public SansTextView getDepartmentNameView() {
            return this._departmentNameView;
        }
    }

    public StoreDepartmentGridAdpt(Context ctx, ArrayList<NavItem> navItems, ImageRecipe mdpiDeptImage, float screenSizeMultiplier) {
        super(ctx, -1, navItems);
        this._mdpiDeptImage = mdpiDeptImage;
        this._screenSizeMultiplier = screenSizeMultiplier;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast relies on convertView being a tile this adapter made earlier.
        StoreDepartmentGridLayout storeFrontGridLayout = (StoreDepartmentGridLayout) convertView;
        if (storeFrontGridLayout == null) {
            storeFrontGridLayout = new StoreDepartmentGridLayout(getContext());
        }
        NavItem navItem = getItem(position);
        // For a null item the tile is returned unchanged, so a reused tile keeps the previous
        // item's image and name.
        if (navItem != null) {
            HSNImage deptImage = storeFrontGridLayout.getDepartmentImageView();
            HSNImageHlpr.loadLazyImage_5_8_0(deptImage, navItem.getImageUrl(), navItem.getImageName(), -1);
            SansTextView departmentName = storeFrontGridLayout.getDepartmentNameView();
            if (navItem.getName() != null) {
                departmentName.setText(navItem.getName());
            } else {
                departmentName.setText("");
            }
        }
        return storeFrontGridLayout;
    }
}
