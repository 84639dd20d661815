/*
 * Shows a swipeable full-screen gallery of image URLs passed in the launching Intent, with a
 * scrollable caption and a share control. onCreate reads the extras "position", "shareMessage",
 * "captionText" and "imageUrls", then binds views from the ui_full_image layout. It attaches the
 * pager adapter only when the URL list is non-empty. Page changes go to FullImagePageListener and
 * share taps go to ShareClickListener, each given this activity.
 */
package privaza.android.contacts;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import java.util.List;

import privaza.android.baselib.network.AnalyticsHelper;
import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;

public class FullImageActivity extends Activity {
	protected SharedPreferences preferences;
	protected SharedPreferences.Editor editor;
	String shareMessage;
	private GalleryViewPager pager;
	private List<String> imageUrls;
	private int position;
	private String  captionText;
	private TextView captionView, shareView;
    private AnalyticsHelper helper;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.ui_full_image);
		Intent intent = getIntent();
		// Defaults to 0, the first image, when the extra is absent.
		position = intent.getIntExtra("position",0);
		shareMessage = intent.getStringExtra("shareMessage");
		captionText = intent.getStringExtra("captionText");
		captionView = (TextView) findViewById(IdRes.ui_full_image_caption_textView);
        shareView = (TextView) findViewById(IdRes.ui_full_image_share_textView);
        captionView.setMovementMethod(new ScrollingMovementMethod());
		imageUrls = intent.getStringArrayListExtra("imageUrls");
		// Mode 0 is Context.MODE_PRIVATE, and the preferences file is named after the package.
		preferences = getSharedPreferences(getPackageName(), 0);
		editor = preferences.edit();
        helper = AnalyticsHelper.getInstance(FullImageActivity.this);
		pager = (GalleryViewPager) findViewById(IdRes.ui_full_image_pager);
        captionView.setText(captionText);
		// With a null or empty list, the pager gets no adapter and the start position is never
		// applied.
		if (imageUrls != null && imageUrls.size() > 0) {
			ru.truba.touchgallery.GalleryWidget.c adapter = new ru.truba.touchgallery.GalleryWidget.c(FullImageActivity.this, imageUrls);
			pager.setAdapter(adapter);
			// Keeps three pages built on each side of the current one.
			pager.setOffscreenPageLimit(3);
			pager.setCurrentItem(position);
		}
		pager.setOnPageChangeListener(new FullImagePageListener(this));
        shareView.setOnClickListener(new ShareClickListener(this));
	}
}
