package privaza.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;

import privaza.android.baselib.BaseFragment;
import privaza.android.baselib.R;
import privaza.android.baselib.model.ContactGroup;
import privaza.android.baselib.util.ExceptionTask;
import privaza.android.contacts.ContactListAdapter;

/**
 * Base of the feature module screens that AppServiceBridge builds: it finds the feature's JSON and
 * shows the feature name over its elements.
 */
public abstract class FeatureFragment extends BaseFragment {
    /**
     * The layout id of the feature config. Hosts replace the arguments, so it is kept here; errors
     * are reported under it.
     */
    protected String layoutId = "";

    /**
     * A new fragment of the same class that keeps the layout id.
     */
    public android.support.v4.app.Fragment newInstance(String layoutId) {
        try {
            // The subclass needs an accessible no-argument constructor. Otherwise the reflective
            // failure becomes an IllegalStateException.
            FeatureFragment fragment = getClass().getDeclaredConstructor().newInstance();
            fragment.layoutId = layoutId;
            return fragment;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The "feature_details" argument a container activity passes, or in the main tabs the menu item
     * at "page_position".
     */
    protected JSONObject findFeature() throws JSONException {
        // Arguments must be set. A missing Bundle throws inside onCreateView's try and is
        // reported.
        Bundle args = getArguments();
        // "feature_details" wins when both keys are present.
        if (args.containsKey("feature_details")) {
            return new JSONObject(args.getString("feature_details"));
        }
        // A missing "page_position" reads as 0, which is the first menu item.
        return tracker.getFeaturesArray().getJSONObject(args.getInt("page_position"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated before the try, so a page is returned even when the feature cannot be read.
        View page = inflater.inflate(R.layout.feature_page, container, false);
        try {
            JSONObject feature = findFeature();
            ((TextView) page.findViewById(R.id.feature_page_name)).setText(feature.optString("feature_name"));
            ((ViewGroup) page.findViewById(R.id.feature_page_elements)).addView(showElements(feature));
        } catch (Exception e) {
            // Catches anything a subclass's showElements throws as well. The name may already be
            // set when the elements fail.
            report(e);
        }
        return page;
    }

    /**
     * Each key of elements_json becomes an open group whose lines are its value, or the entries of
     * an array or object value.
     */
    protected View showElements(JSONObject feature) throws JSONException {
        ArrayList<ContactGroup> groups = new ArrayList<ContactGroup>();
        // A missing or non-object elements_json gives an empty list, not an error.
        JSONObject elements = feature.optJSONObject("elements_json");
        if (elements != null) {
            for (Iterator<String> keys = elements.keys(); keys.hasNext(); ) {
                String key = keys.next();
                groups.add(new ContactGroup(key, lines(elements.get(key))));
            }
        }
        ExpandableListView list = new ExpandableListView(context);
        list.setAdapter(new ContactListAdapter(context, groups));
        // Expanded after setAdapter, because the adapter must already hold the groups.
        for (int i = 0; i < groups.size(); i++) {
            list.expandGroup(i);
        }
        return list;
    }

    /**
     * For example, ["a", 2] gives "a" and "2"; {"tel": "123"} gives "tel: 123". A JSON null gives
     * "null". Nested values print as JSON text.
     */
    private static ArrayList<String> lines(Object value) throws JSONException {
        ArrayList<String> lines = new ArrayList<String>();
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) {
                lines.add(String.valueOf(array.get(i)));
            }
        } else if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                lines.add(key + ": " + object.get(key));
            }
        } else {
            lines.add(String.valueOf(value));
        }
        return lines;
    }

    protected void report(Exception e) {
        // layoutId is "" unless the fragment came from newInstance.
        new ExceptionTask(context, e, getString(R.string.app_id), getString(R.string.api_key), layoutId).execute();
    }
}
