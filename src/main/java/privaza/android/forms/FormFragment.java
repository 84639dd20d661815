/*
 * Turns a form feature's submitted entries into Reservation rows in a ListView, replacing the
 * grouped element list that FeatureFragment would show. Each item of elements_json.entries becomes
 * one Reservation. Its fields array becomes Feature objects built from key, type and value, which
 * ReservationListAdapter then draws.
 */
package privaza.android.forms;

import android.view.View;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import privaza.android.baselib.model.Feature;
import privaza.android.fragments.FeatureFragment;
import privaza.android.reservation.model.Reservation;
import privaza.android.reservation.ui.ReservationListAdapter;

/**
 * The reservation and enquiry forms: the feature name over the entries sent through the form
 * (elements_json.entries), each with its status and the fields filled in.
 */
public class FormFragment extends FeatureFragment {

    @Override
    protected View showElements(JSONObject feature) throws JSONException {
        ArrayList<Reservation> entries = new ArrayList<Reservation>();
        // getJSONObject and getJSONArray throw JSONException when elements_json or entries is
        // absent; onCreateView catches it, reports it and leaves only the feature name on the
        // page.
        JSONArray array = feature.getJSONObject("elements_json").getJSONArray("entries");
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            Reservation entry = new Reservation();
            entry.setName(object.getString("name"));
            // time and image_url use optString and do not throw when absent, while name, status,
            // fields and each field's key and value are required.
            entry.setTime(object.optString("time"));
            entry.setStatus(object.getString("status"));
            entry.setImageUrl(object.optString("image_url"));
            ArrayList<Feature> fields = new ArrayList<Feature>();
            JSONArray fieldArray = object.getJSONArray("fields");
            for (int j = 0; j < fieldArray.length(); j++) {
                JSONObject field = fieldArray.getJSONObject(j);
                fields.add(new Feature(field.getString("key"), field.optString("type"), field.getString("value")));
            }
            entry.setFeatures(fields);
            entries.add(entry);
        }
        // The list is added under the feature name by the base class's onCreateView.
        ListView list = new ListView(context);
        list.setAdapter(new ReservationListAdapter(context, entries));
        return list;
    }
}
