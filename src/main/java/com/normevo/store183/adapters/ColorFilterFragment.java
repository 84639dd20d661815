/*
 * Fragment that lists seven fixed colour labels in a ListView through ColorFilterAdapter, which
 * receives this fragment and the activity. The labels and colors are fields set up before the
 * adapter is built.
 */
package com.normevo.store183.adapters;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;

import com.normevo.store183.R;

public class ColorFilterFragment extends Fragment
{
    Context context = null;
    ColorFilterAdapter adapter = null;
    ArrayList<String> items = null;

    /**
     * Seven entries, the same count as the labels added in onCreateView.
     */
    int[] colors = {0xFFFFFF66,0xFFFF9900,Color.RED,0xFFA9A9A9,Color.GREEN,Color.BLUE,0xFF800080};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_filter, container, false);

        // context and items are set before the adapter is created, since the adapter is handed
        // this fragment.
        context = getActivity();

        items = new ArrayList<String>();
        // Each label carries its count in parentheses as plain display text.
        items.add("Yellow (1)");
        items.add("Orange (8)");
        items.add("Red (58)");
        items.add("Charcoal (16)");
        items.add("Green (12)");
        items.add("Blue (182)");
        items.add("Purple (36)");

        adapter = new ColorFilterAdapter(this,getActivity());

        ListView lv = (ListView)view.findViewById(R.id.listView_filter);
        lv.setAdapter(adapter);

        return view;
    }
}
