/*
 * Builds one list row as a RelativeLayout: an icon pinned to the right edge and single-line black
 * text to its left, both centred vertically, on the selectable-item background. Adapters fill a
 * row through getRowText and getRightImage. setDefaultColor and setDefaultBGColor put back the
 * text colour and background set here, so a reused row that was given custom colours can be reset
 * before it is bound again.
 */
package com.melnetro.android.library.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.melnetro.android.library.helpers.screen.HSNResHlpr;
import com.melnetro.android.library.helpers.screen.HSNScreen;
import com.melnetro.android.library.models.Dimen;
import com.melnetro.android.library.widgets.images.HSNImage;
import com.melnetro.android.library.widgets.images.IconImage;
import com.melnetro.android.library.widgets.text.SansTextView;

public class RowViewTextWithRightImage extends RelativeLayout {
    private static final int IMAGE_ID = 1;
    private static final int IMAGE_RIGHT_PADDING = 2;
    /**
     * Edge size of the icon, given to setDimen for both its width and its height.
     */
    private static final int MDPI_RIGHT_IMAGE_SIZE = 20;
    private static final int MDPI_TEXT_SIZE = 16;
    private static final int ROW_TEXT_COLOR = Color.BLACK;
    private static final int TEXT_LEFT_PADDING = 2;
    private static final int TEXT_RIGHT_PADDING = 1;
    private static final int TEXT_TOP_BOTTOM_PADDING = 10;
    private HSNImage _rightImage = null;
    private SansTextView _rowText = null;

    public RowViewTextWithRightImage(Context ctx, int minViewWidth) {
        super(ctx);
        setBackgroundResource(HSNScreen.getSelectabletItemBackgroundRes());
        // Caller-given minimum, so rows with short text are still at least this wide.
        setMinimumWidth(minViewWidth);
        // Paddings are density-scaled from the mdpi padding constants above.
        int textLeftPadding = HSNResHlpr.getDensityOnlyLayoutDimenInt(TEXT_LEFT_PADDING);
        int textTopBottomPadding = HSNResHlpr.getDensityOnlyLayoutDimenInt(TEXT_TOP_BOTTOM_PADDING);
        int textRightPadding = HSNResHlpr.getDensityOnlyLayoutDimenInt(TEXT_RIGHT_PADDING);
        int imageRightPadding = HSNResHlpr.getDensityOnlyLayoutDimenInt(IMAGE_RIGHT_PADDING);
        this._rightImage = new IconImage(ctx, true, -1.0f);
        // The text's LEFT_OF rule refers to IMAGE_ID. It only needs to be unique within this layout.
        this._rightImage.setId(IMAGE_ID);
        // Padding on the image's right side only, which keeps the icon off the row's right edge.
        this._rightImage.setPadding(0, 0, imageRightPadding, 0);
        LayoutParams relParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        relParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        relParams.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(this._rightImage, relParams);
        this._rightImage.setDimen(new Dimen((float) MDPI_RIGHT_IMAGE_SIZE, (float) MDPI_RIGHT_IMAGE_SIZE));
        // Hidden until an adapter binds an image. Every adapter here sets it back to VISIBLE
        // when binding.
        this._rightImage.setVisibility(View.GONE);
        this._rowText = new SansTextView(ctx, true);
        this._rowText.setVisibility(View.VISIBLE);
        this._rowText.setTextColor(ROW_TEXT_COLOR);
        this._rowText.setTextSize(MDPI_TEXT_SIZE);
        // Single line, so a long title does not wrap and grow the row's height.
        this._rowText.setSingleLine(true);
        this._rowText.setGravity(Gravity.LEFT);
        this._rowText.setPadding(textLeftPadding, textTopBottomPadding, textRightPadding, textTopBottomPadding);
        LayoutParams relParams1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // With both ALIGN_PARENT_LEFT and LEFT_OF, the text is bounded between the left edge and
        // the image and cannot run under it.
        relParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // keep the text to the left of the right image (IMAGE_ID)
        relParams1.addRule(RelativeLayout.LEFT_OF, IMAGE_ID);
        relParams1.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(this._rowText, relParams1);
    }

    public HSNImage getRightImage() {
        return this._rightImage;
    }

    public SansTextView getRowText() {
        return this._rowText;
    }

    /**
     * Restores the text colour set at construction, for callers that recolour some rows and then
     * reuse them.
     */
    public void setDefaultColor() {
        this._rowText.setTextColor(ROW_TEXT_COLOR);
    }

    /**
     * Restores the selectable background after a plain colour has replaced it through
     * setBackgroundColor.
     */
    public void setDefaultBGColor() {
        setBackgroundResource(HSNScreen.getSelectabletItemBackgroundRes());
    }
}
