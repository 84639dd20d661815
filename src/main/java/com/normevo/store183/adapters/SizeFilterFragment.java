/*
 * Inflates fragment_filter and lists seven fixed size labels through a SizeFilterAdapter, each
 * ending in a count in parentheses that is part of the text. The fields are package-private
 * because the adapter and click listener read context and filterLabels directly.
 */
package com.normevo.store183.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.normevo.store183.R;

import java.util.ArrayList;

/**
 * Fragment displaying list of checkboxes for filtering size.
 */
public class SizeFilterFragment extends Fragment {

  Context context = null;
  ArrayList<String> filterLabels = null;
  SizeFilterAdapter adapter = null;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_filter,
        container, false);

    // Stored before the adapter is built, since its getView reads fragment.context to inflate
    // rows.
    context = i();

    // Filled before the adapter is built, since the adapter is constructed on this same list.
    filterLabels = new ArrayList<String>();
    filterLabels.add("28 (1)");
    filterLabels.add("30 (8)");
    filterLabels.add("32 (58)");
    filterLabels.add("34 (16)");
    filterLabels.add("36 (12)");
    filterLabels.add("38 (18)");
    filterLabels.add("40 (36)");

    adapter = new SizeFilterAdapter(this, i());
    ListView listView = (ListView) rootView.findViewById(R.id.listView_filter);
    listView.setAdapter(adapter);

    return rootView;
  }
}
