// Stands in for TouchGallery's image page holder, ru.truba.touchgallery.image.ImageHolder: the view of
// one gallery page (an image with a spinner over it) and the loading of its URL into it.
package ru.truba.touchgallery.image;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.c.b.ak;

public class ImageHolder {
    public final PageView view;

    public ImageHolder(Context context) {
        view = new PageView(context);
    }

    // Shows the spinner and loads the URL; PlaceholderCallback hides the spinner when loading ends
    // and shows the no-image icon if it fails (an empty URL fails at once).
    public void setUrl(String url) {
        view.progress.setVisibility(View.VISIBLE);
        PlaceholderCallback callback = new PlaceholderCallback(this);
        if (TextUtils.isEmpty(url)) {
            callback.b();
            return;
        }
        ak.a(view.getContext()).a(url).a(view.image, callback);
    }

    // A page: the image filling it, and a spinner in its centre.
    public static class PageView extends FrameLayout {
        public final ImageView image;
        public final ProgressBar progress;

        public PageView(Context context) {
            this(context, null);
        }

        public PageView(Context context, AttributeSet attrs) {
            super(context, attrs);
            image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            progress = new ProgressBar(context);
            addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }
}
