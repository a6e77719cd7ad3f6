/*
 * Turns a list of strings into single-line rows, each with an image on the right. In check-mark
 * mode only the row at the selected index shows a black check, and the other rows hide their
 * image; otherwise every row shows a grey right arrow. Rows are reused through convertView, and
 * updateCheckMarkView moves the check and makes the list bind its rows again.
 */
package com.melnetro.android.library.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.melnetro.android.library.R;
import com.melnetro.android.library.widgets.images.HSNImage;

import java.util.ArrayList;

public class CheckRightArrowMarkListAdapter extends ArrayAdapter<String> {
    private final boolean _isCheckMark;
    private final int _minListWidth;
    /**
     * Position of the checked row; a value that matches no position, such as -1, leaves every
     * check hidden.
     */
    private int _selectedEntry = -1;

    public CheckRightArrowMarkListAdapter(Context ctx, ArrayList<String> inputData, int minListWidth, int selectedEntry, boolean isCheckMark) {
        super(ctx, -1, inputData);
        this._isCheckMark = isCheckMark;
        this._minListWidth = minListWidth;
        this._selectedEntry = selectedEntry;
    }

    public RowViewTextWithRightImage getView(int position, View convertView, ViewGroup parent) {
        RowViewTextWithRightImage stringCheckMark = (RowViewTextWithRightImage) convertView;
        if (stringCheckMark == null) {
            stringCheckMark = new RowViewTextWithRightImage(getContext(), this._minListWidth);
        }
        stringCheckMark.getRowText().setText(getItem(position));
        HSNImage image = stringCheckMark.getRightImage();
        if (this._isCheckMark) {
            if (position == this._selectedEntry) {
                image.setVisibility(View.VISIBLE);
                image.setImageDrawable2(getContext().getResources().getDrawable(R.drawable.black_check_mark));
            } else {
                // INVISIBLE rather than GONE keeps the image's space, so unchecked rows lay out
                // the same as the checked one.
                image.setVisibility(View.INVISIBLE);
            }
        } else {
            image.setVisibility(View.VISIBLE);
            image.setImageDrawable2(getContext().getResources().getDrawable(R.drawable.gray_arrow_right));
        }
        return stringCheckMark;
    }

    public void updateCheckMarkView(int newIndex) {
        this._selectedEntry = newIndex;
        notifyDataSetChanged();
    }
}
