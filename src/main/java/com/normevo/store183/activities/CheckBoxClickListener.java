/*
 * Toggles the selected flag of the category value at a fixed row position when its checkbox is
 * clicked. It then passes the new state to the filter activity for the activity's current
 * selectedCategoryIndex and sets the checkbox from the model.
 */
package com.normevo.store183.activities;

import android.view.View;

import com.normevo.store183.R;

import privaza.android.baselib.model.FieldModel;
import privaza.android.baselib.util.ExceptionTask;

class CheckBoxClickListener implements View.OnClickListener {

	final CategoryValuesAdapter adapter;
	final int position;
	final ViewHolder holder;

	CheckBoxClickListener(CategoryValuesAdapter adapter, int position, ViewHolder holder) {
		this.adapter = adapter;
		this.position = position;
		this.holder = holder;

	}

	@Override
	public void onClick(View v) {
		try {
			FieldModel categoryValue = adapter.categoryValues.getValues().get(position);

			boolean isChecked = categoryValue.isSelected();
			categoryValue.setSelected(!isChecked);

			boolean addCategory = false;
			if (categoryValue.isSelected()) {
				addCategory = true;
			} else {
				addCategory = false;
			}
			// The flipped flag is passed as addCategory, so a value that is now selected reports
			// true and one that was just cleared reports false.
			adapter.activity.updateSelection(adapter.activity.selectedCategoryIndex, addCategory);
			holder.checkBox.setChecked(categoryValue.isSelected());
		} catch (Exception e) {
			// Any failure, such as a position no longer in the value list, is reported through
			// ExceptionTask rather than thrown.
			new ExceptionTask(adapter.activity,e,adapter.activity.getResources().getString(R.string.app_id),adapter.activity.getResources().getString(R.string.api_key),this
					.getClass().getSimpleName()).execute();
		}
	}
}
