/*
 * Fragment showing a fixed list of filter labels with checkboxes through FilterListAdapter.
 * onCreateView fills items before constructing the adapter, because the adapter's constructor
 * takes filterFragment.items as its backing list and getView uses filterFragment.context to
 * inflate rows.
 */
package com.normevo.store183.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;

import com.normevo.store183.R;

public class FilterFragment extends Fragment {

    Context context = null;
    FilterListAdapter adapter = null;

    ArrayList<String> items = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_filter, container, false);

        // Set here because FilterListAdapter inflates rows and shows toasts with this context.
        context = getActivity();

        items = new ArrayList<String>();

        items.add("Aspen (11)");
        items.add("Adidas original (8)");
        items.add("Adian (58)");
        items.add("Aveiro (16)");
        items.add("Baywatch (12)");
        items.add("Casio (182)");
        items.add("Cat (36)");

        // Labels repeat from here on; checked state is kept per label text, so ticking one "Cat
        // (36)" row shows every such row ticked.
        items.add("Aspen (11)");
        items.add("Adidas original (8)");
        items.add("Adian (58)");
        items.add("Aveiro (16)");
        items.add("Baywatch (12)");
        items.add("Casio (182)");
        items.add("Cat (36)");
        items.add("Cat (36)");
        items.add("Cat (36)");
        items.add("Cat (36)");
        items.add("Cat (36)");
        items.add("Cat (36)");
        items.add("Cat (36)");

        adapter = new FilterListAdapter(this,getActivity());

        ListView lv = (ListView)view.findViewById(R.id.listView_filter);
        lv.setAdapter(adapter);

        return view;
    }
}
