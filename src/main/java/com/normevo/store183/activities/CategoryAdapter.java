/*
 * Feeds the filter screen's category list. Every bind reads FilterActivity2's categories and
 * selectedCategoryIndex afresh, so callers change that state first and then call
 * notifyDataSetChanged or refreshItemView. getView recycles rows through a CategoryViewHolder kept
 * in the view tag. It styles the selected row white with green text and badge, and every other row
 * gray with a visible shadow strip. refreshItemView re-runs getView on one on-screen row, so its
 * count badge updates without redrawing the whole list.
 */
package com.normevo.store183.activities;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.normevo.store183.R;
import privaza.android.baselib.model.FilterCategory;
import privaza.android.baselib.util.ExceptionTask;

public class CategoryAdapter extends BaseAdapter {

    final FilterActivity2 activity;

    public CategoryAdapter(FilterActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The count follows the activity's live list, so adding or removing categories needs
        // notifyDataSetChanged before the list view asks for rows again.
        return activity.categories.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    // Re-binds the row at the given position if it is currently visible
    final void refreshItemView(int position) {
        try {
            int first = activity.categoryListView.getFirstVisiblePosition();
            // ListView children are indexed from the first visible row, so position 7 with first
            // visible row 5 gives child 2. For an off-screen position getChildAt returns null,
            // getView inflates a detached row, and nothing on screen changes.
            int wantedChild = position - first;
            View wantedView = activity.categoryListView.getChildAt(wantedChild);
            ListAdapter adapter = activity.categoryListView.getAdapter();
            // The returned view is dropped because getView restyles the passed view in place
            // through the holder in its tag.
            adapter.getView(position, wantedView, activity.categoryListView);
        } catch (Exception e) {
            // A failure is reported through ExceptionTask with the app id, the API key and this
            // class name, and is not rethrown to the click handler.
            new ExceptionTask(activity, e, activity.getResources().getString(R.string.app_id), activity.getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        CategoryViewHolder viewHolder;
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        if (view == null) {
            view = layoutInflater.inflate(R.layout.filter_2_category_item, null);
            viewHolder = new CategoryViewHolder(this);
            viewHolder.countView = (TextView) view.findViewById(R.id.filter2_category_item_count_tv);
            viewHolder.textView = (TextView) view.findViewById(R.id.filter2_category_item_text_tv);
            viewHolder.shadowView = (TextView) view.findViewById(R.id.filter2_category_shadow_item_tv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (CategoryViewHolder) view.getTag();
        }

        FilterCategory category = activity.categories.get(position);
        int count = category.getSelectedCount();
        // INVISIBLE rather than GONE keeps the badge's space, so category names stay aligned
        // whether or not a count shows.
        if (count > 0) {
            viewHolder.countView.setText(String.valueOf(count));
            viewHolder.countView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.countView.setVisibility(View.INVISIBLE);
        }
        viewHolder.textView.setText(category.getName());
        Drawable background = activity.getResources().getDrawable(R.drawable.black_circle_border);
        int normalColor = activity.getResources().getColor(R.color.gray_icon);
        // Both branches set the row background, the shadow visibility, both text colors and the
        // badge background, because a recycled view may still carry the other state's styling.
        if (activity.selectedCategoryIndex == position) {
            background.setColorFilter(activity.getResources().getColor(R.color.blackish_green), PorterDuff.Mode.SRC_ATOP);
            view.setBackgroundColor(Color.WHITE);
            viewHolder.shadowView.setVisibility(View.GONE);
            viewHolder.textView.setTextColor(activity.getResources().getColor(R.color.blackish_green));
            viewHolder.countView.setTextColor(activity.getResources().getColor(R.color.blackish_green));
            viewHolder.countView.setBackground(background);
        } else {
            viewHolder.shadowView.setVisibility(View.VISIBLE);
            background.setColorFilter(normalColor, PorterDuff.Mode.SRC_ATOP);
            view.setBackgroundColor(activity.getResources().getColor(R.color.list_divider_gray_color));
            viewHolder.textView.setTextColor(normalColor);
            viewHolder.countView.setTextColor(normalColor);
            viewHolder.countView.setBackground(background);
        }

        return view;
    }
}
