/*
 * Shows HeaderWidgetSpinnerData items as spinner rows, each with the item's text on the left and a
 * grey right arrow on the right. Rows are reused through convertView, and each bind makes the
 * arrow visible and sets its drawable again.
 */
package com.melnetro.android.library.adapters.header;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.melnetro.android.library.R;
import com.melnetro.android.library.adapters.RowViewTextWithRightImage;
import com.melnetro.android.library.models.headers.HeaderWidgetSpinnerData;
import com.melnetro.android.library.widgets.images.HSNImage;

import java.util.ArrayList;

public class HSNHeaderSpinnerAdapter extends ArrayAdapter<HeaderWidgetSpinnerData> {
    private static final int MIN_VIEW_WIDTH = 350;

    public HSNHeaderSpinnerAdapter(Context ctx, ArrayList<HeaderWidgetSpinnerData> inputData) {
        // No layout resource is given, since getView builds every row itself.
        super(ctx, -1, inputData);
    }

    public RowViewTextWithRightImage getView(int position, View convertView, ViewGroup parent) {
        RowViewTextWithRightImage rowView = (RowViewTextWithRightImage) convertView;
        if (rowView == null) {
            // MIN_VIEW_WIDTH is passed as raw pixels here, whereas HSNHeaderSectionAdapter
            // density-scales the same width.
            rowView = new RowViewTextWithRightImage(getContext(), MIN_VIEW_WIDTH);
        }
        HSNImage image = rowView.getRightImage();
        image.setVisibility(View.VISIBLE);
        // Only the item's text is shown; nothing else from the item is read here.
        rowView.getRowText().setText(getItem(position).getText());
        image.setImageDrawable2(getContext().getResources().getDrawable(R.drawable.gray_arrow_right));
        return rowView;
    }
}
