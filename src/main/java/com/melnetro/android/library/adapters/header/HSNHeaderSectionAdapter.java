/*
 * Backs an expandable list in which each Section is a group and each of its Rows is a child. Group
 * headers use an inner view with a black background and white single-line text; children are
 * RowViewTextWithRightImage rows with a grey right arrow. Each lookup checks the section list and
 * the row list against the position and yields null or zero when the position is out of range.
 * When binding, both kinds of view first reset to their default colours and then apply the item's
 * own background and text colour only where they are nonzero. The minimum width is density-scaled
 * once in the constructor and shared by headers and rows.
 */
package com.melnetro.android.library.adapters.header;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RelativeLayout;

import com.melnetro.android.library.R;
import com.melnetro.android.library.adapters.RowViewTextWithRightImage;
import com.melnetro.android.library.helpers.screen.HSNResHlpr;
import com.melnetro.android.library.models.settings.Row;
import com.melnetro.android.library.models.settings.Section;
import com.melnetro.android.library.widgets.images.HSNImage;
import com.melnetro.android.library.widgets.text.SansTextView;

import java.util.ArrayList;

public class HSNHeaderSectionAdapter extends BaseExpandableListAdapter {
    private static final int HEADER_BACKGROUND_COLOR = Color.BLACK;
    private static final int HEADER_TEXT_COLOR = Color.WHITE;
    private static final int MDPI_TEXT_SIZE = 16;
    private static final int MIN_VIEW_WIDTH = 350;
    /**
     * Starts at the raw constant, but the constructor replaces it with the scaled width before any
     * view is made.
     */
    private int _minViewWidth = MIN_VIEW_WIDTH;
    private final ArrayList<Section> _sections;
    private final Context _ctx;

    private class SectionHeaderView extends RelativeLayout {
        private static final int SECTION_ROW_TEXT_LEFT_PADDING = 2;
        private static final int SECTION_ROW_TEXT_TOP_BOTTOM_PADDING = 10;
        private SansTextView _sectionText = null;

        public SectionHeaderView(Context ctx) {
            super(ctx);
            setMinimumWidth(HSNHeaderSectionAdapter.this._minViewWidth);
            int sectionRowTextLeftPadding = HSNResHlpr.getDensityOnlyLayoutDimenInt(SECTION_ROW_TEXT_LEFT_PADDING);
            int sectionRowTextTopBottomPadding = HSNResHlpr.getDensityOnlyLayoutDimenInt(SECTION_ROW_TEXT_TOP_BOTTOM_PADDING);
            LayoutParams relParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            setBackgroundColor(HEADER_BACKGROUND_COLOR);
            this._sectionText = new SansTextView(ctx, true);
            this._sectionText.setVisibility(View.VISIBLE);
            this._sectionText.setTextColor(HEADER_TEXT_COLOR);
            this._sectionText.setTextSize(MDPI_TEXT_SIZE);
            this._sectionText.setSingleLine(true);
            this._sectionText.setGravity(Gravity.LEFT);
            this._sectionText.setPadding(sectionRowTextLeftPadding, sectionRowTextTopBottomPadding, 0, sectionRowTextTopBottomPadding);
            addView(this._sectionText, relParams);
        }

        public void setDefaultBGColor() {
            setBackgroundColor(HEADER_BACKGROUND_COLOR);
        }

        public void setDefaultColor() {
            this._sectionText.setTextColor(HEADER_TEXT_COLOR);
        }

        public SansTextView getSectionText() {
            return this._sectionText;
        }
    }

    public HSNHeaderSectionAdapter(Context ctx, ArrayList<Section> sections) {
        this._ctx = ctx;
        // Scaled from the mdpi constant; for example, at a density factor of 2 the 350 becomes
        // about 700 pixels.
        this._minViewWidth = HSNResHlpr.getDensityOnlyLayoutDimenInt(MIN_VIEW_WIDTH);
        this._sections = sections;
    }

    public Row getChild(int groupPosition, int childPosition) {
        // Both the section and its row list are checked, so a position past the end or a null list
        // yields null rather than an exception.
        if (this._sections != null && this._sections.size() > groupPosition) {
            ArrayList<Row> rows = this._sections.get(groupPosition).getRows();
            if (rows != null && rows.size() > childPosition) {
                return rows.get(childPosition);
            }
        }
        return null;
    }

    /**
     * Ids are positions within the group, so they change when rows move; hasStableIds reports
     * false to match.
     */
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Rows are reused through convertView, and the cast assumes the view was made by this method.
     */
    public RowViewTextWithRightImage getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        RowViewTextWithRightImage sectionRowView = (RowViewTextWithRightImage) convertView;
        if (sectionRowView == null) {
            sectionRowView = new RowViewTextWithRightImage(this._ctx, this._minViewWidth);
        }
        HSNImage image = sectionRowView.getRightImage();
        image.setVisibility(View.VISIBLE);
        Row row = getChild(groupPosition, childPosition);
        sectionRowView.getRowText().setText(row.getUncovertedTitle());
        // Resets first, because a reused view may still carry the previous row's custom colours.
        sectionRowView.setDefaultColor();
        sectionRowView.setDefaultBGColor();
        // A colour of 0 counts as unset and keeps the default. For example, a row with a
        // background colour but fgColor 0 gets the custom background and black text.
        if (row.getBgColor() != 0) {
            sectionRowView.setBackgroundColor(row.getBgColor());
        }
        if (row.getFgColor() != 0) {
            sectionRowView.getRowText().setTextColor(row.getFgColor());
        }
        image.setImageDrawable2(image.getContext().getResources().getDrawable(R.drawable.gray_arrow_right));
        return sectionRowView;
    }

    public int getChildrenCount(int groupPosition) {
        // A null section list, or a position past its end, counts as an empty group.
        if (this._sections == null || this._sections.size() <= groupPosition) {
            return 0;
        }
        ArrayList<Row> rows = this._sections.get(groupPosition).getRows();
        // A section whose row list is null also has no children.
        return rows != null ? rows.size() : 0;
    }

    public Section getGroup(int groupPosition) {
        return (this._sections == null || this._sections.size() <= groupPosition) ? null : this._sections.get(groupPosition);
    }

    public int getGroupCount() {
        // A null section list means there are no groups.
        return this._sections != null ? this._sections.size() : 0;
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public SectionHeaderView getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        SectionHeaderView sectionHeaderView = (SectionHeaderView) convertView;
        if (sectionHeaderView == null) {
            sectionHeaderView = new SectionHeaderView(this._ctx);
        }
        Section sec = getGroup(groupPosition);
        SansTextView textView = sectionHeaderView.getSectionText();
        // Same order as for child rows: defaults first, then the section's nonzero colours.
        sectionHeaderView.setDefaultColor();
        sectionHeaderView.setDefaultBGColor();
        textView.setText(sec.getUncovertedTitle());
        if (sec.getBgColor() != 0) {
            sectionHeaderView.setBackgroundColor(sec.getBgColor());
        }
        if (sec.getFgColor() != 0) {
            textView.setTextColor(sec.getFgColor());
        }
        // Not clickable, so touches on the header are left to the list instead of being taken by
        // the view.
        sectionHeaderView.setClickable(false);
        return sectionHeaderView;
    }

    public boolean hasStableIds() {
        return false;
    }

    /**
     * Every child row is selectable, whatever its section or position.
     */
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
