/*
 * Lists the values of one FilterCategory as rows, each with a checkbox and a label, and reuses row
 * views through a ViewHolder stored in the view tag. Each bind attaches new CheckBoxClickListener
 * and RowClickListener objects that carry the row position and holder. Both click paths therefore
 * toggle the same value model and report back to the owning FilterActivity2.
 */
package com.normevo.store183.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.normevo.store183.R;

import privaza.android.baselib.model.FilterCategory;
import privaza.android.baselib.util.ExceptionTask;

public class CategoryValuesAdapter extends BaseAdapter {

	final FilterActivity2 activity;
	FilterCategory categoryValues;

	public CategoryValuesAdapter(FilterActivity2 activity, FilterCategory categoryValues) {
		this.activity = activity;
		this.categoryValues = categoryValues;
	}

	@Override
	public int getCount() {
		// A null value list counts as zero rows, so a category without values renders nothing.
		if (categoryValues.getValues() != null)
			return categoryValues.getValues().size();
		else
			return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = activity.getLayoutInflater();
		ViewHolder holder;
		// Child views are inflated and looked up only for a new row; a recycled row takes its
		// holder back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.filter_2_category_values_item, null);
			holder = new ViewHolder(this);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.filter2_category_values_item_select_cb);
			holder.textView = (TextView) convertView.findViewById(R.id.filter2_category_values_item_text_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		try {
			holder.textView.setText(categoryValues.getValues().get(position).getName());
			holder.checkBox.setChecked(categoryValues.getValues().get(position).isSelected());
		} catch (Exception e) {
			new ExceptionTask(activity,e,activity.getResources().getString(R.string.app_id),activity.getResources().getString(R.string.api_key),this
					.getClass().getSimpleName()).execute();
		}

		// Listeners are replaced on every bind because a recycled view may have shown a different
		// position before.
		holder.checkBox.setOnClickListener(new CheckBoxClickListener(this, position, holder));
		convertView.setOnClickListener(new RowClickListener(this, position, holder));

		return convertView;
	}
}
