/*
 * Feeds a two-level expandable list from a list of Category objects. Each top-level Category is a
 * group, and its getChildren list supplies the child rows. Group rows get a rotated arrow icon
 * only when they have children, and both levels render their titles as HTML.
 */
package com.normevo.store183.adapters2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normevo.store183.R;

import java.util.ArrayList;

import privaza.android.baselib.model.Category;

/**
 * Two-level menu adapter: each group is a Category, and its children come from getChildren.
 */
public class ExpandableMenuAdapter extends BaseExpandableListAdapter {

	private final Context context;
	/**
	 * May be null; getGroupCount then reports zero.
	 */
	private ArrayList<Category> groups;

	public ExpandableMenuAdapter(Context context, ArrayList<Category> groups) {
		this.context = context;
		this.groups = groups;
	}

	public int getGroupCount() {
		// Only the count handles a null list; the other group methods index into groups directly.
		return groups != null ? groups.size() : 0;
	}

	public int getChildrenCount(int groupPosition) {
		Category group = groups.get(groupPosition);
		ArrayList<Category> childArray = group.getChildren();
		// A null or empty children list counts as zero children, so the group shows no rows under
		// it.
		if (childArray != null && childArray.size() > 0) {
			return childArray.size();
		} else
			return 0;
	}

	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	public Object getChild(int groupPosition, int childPosition) {
		// Throws if the group's children list is null; the list only calls this for positions
		// below getChildrenCount.
		return groups.get(groupPosition).getChildren()
				.get(childPosition);
	}

	public long getGroupId(int groupPosition) {
		// Ids are just positions, so they change whenever the groups list is reordered.
		return groupPosition;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public boolean hasStableIds() {
		return true;
	}

	@SuppressWarnings("deprecation")
	public View getGroupView(
			final int groupPosition,
			final boolean isExpanded,
			View convertView,
			ViewGroup parent) {

		// The group row is inflated fresh on every call instead of reusing convertView.
		final Category group = (Category) getGroup(groupPosition);
		String headerText = group.getTitle();

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View rowView = inflater.inflate(R.layout.list_group, null);

		ArrayList<Category> groupItems = group.getChildren();
		if (groupItems != null && groupItems.size() > 0) {
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.arrow);

			Matrix matrix = new Matrix();
			// The arrow bitmap points one way and gets a quarter-turn in either direction: 270
			// degrees when the group is expanded and 90 when it is collapsed.
			if (isExpanded) // rotate
				matrix.postRotate(270);
			else
				matrix.postRotate(90);

			// Filtering is on, so the rotated arrow is smoothed rather than pixel-sampled.
			Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
					bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			ImageView imageView = (ImageView) rowView
					.findViewById(R.id.list_group_imageView);
			imageView.setImageBitmap(rotatedBitmap);
		}

		TextView textView = (TextView) rowView.findViewById(R.id.txtListHeader);
		// Titles may contain HTML markup or entities, which fromHtml renders as styled text.
		textView.setText(Html.fromHtml(headerText));

		return rowView;

	}

	@SuppressWarnings("deprecation")
	public View getChildView(int groupPosition,
			int childPosition,
			boolean isLastChild,
			View convertView,
			ViewGroup parent) {

		Category child = (Category) getChild(
				groupPosition, childPosition);

		String childText = child.getTitle();

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Child rows reuse convertView when the list hands one back, so only the text is reset.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item, null);
		}

		TextView txtListChild = (TextView) convertView
				.findViewById(R.id.txtListItem);
		txtListChild.setText(Html.fromHtml(childText));

		return convertView;
	}

	/**
	 * Every child row can be clicked.
	 */
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
