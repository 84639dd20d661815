/*
 * Lays out a gallery feature's images one under another inside a ScrollView, and opens
 * FullImageActivity at the tapped image. showElements fills imageUrls and caption, and onClick
 * later reads both, so taps depend on the page having been built. Each image view's tag is its
 * index in imageUrls, which ties a view in the column to a position in the full screen pager.
 */
package privaza.android.gallery;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.c.b.ak;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import privaza.android.baselib.R;
import privaza.android.contacts.FullImageActivity;
import privaza.android.fragments.FeatureFragment;

/**
 * The gallery: the feature name over its images, one under another; a tapped image opens in
 * FullImageActivity, which pages through all of them. The images are those of the gallery entry a
 * container passes, or of every entry of elements_json.gallery in the main tabs.
 */
public class GalleryFragment extends FeatureFragment implements View.OnClickListener {
    private ArrayList<String> imageUrls;
    private String caption;

    @Override
    protected View showElements(JSONObject feature) throws JSONException {
        caption = feature.getString("feature_name");
        imageUrls = new ArrayList<String>();
        // With elements_json, the gallery array may hold several entries. Without it, the feature
        // itself is wrapped as a one-entry array, so a single passed entry must carry its own
        // images array.
        JSONArray entries = feature.has("elements_json")
                ? feature.getJSONObject("elements_json").getJSONArray("gallery")
                : new JSONArray().put(feature);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < entries.length(); i++) {
            JSONArray images = entries.getJSONObject(i).getJSONArray("images");
            for (int j = 0; j < images.length(); j++) {
                ImageView image = (ImageView) context.getLayoutInflater().inflate(R.layout.feature_gallery_image, column, false);
                // The tag is set before the URL is added, so it equals that URL's index across all
                // entries. For example, with two entries of two images each, the fourth view gets
                // 3.
                image.setTag(imageUrls.size());
                image.setOnClickListener(this);
                imageUrls.add(images.getString(j));
                ak.a(context).a(images.getString(j)).a(image, null);
                column.addView(image);
            }
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(column);
        return scroll;
    }

    @Override
    public void onClick(View view) {
        // The tag was set from an int in showElements, so the cast unboxes that same index into
        // imageUrls.
        int position = (Integer) view.getTag();
        Intent intent = new Intent(context, FullImageActivity.class);
        intent.putStringArrayListExtra("imageUrls", imageUrls);
        intent.putExtra("position", position);
        intent.putExtra("captionText", caption);
        // The share message is the caption, a newline, then the URL of the tapped image only, not
        // of the whole gallery.
        intent.putExtra("shareMessage", caption + "\n" + imageUrls.get(position));
        startActivity(intent);
    }
}
