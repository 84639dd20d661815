// Stands in for TouchGallery's UrlPagerAdapter under its obfuscated name
// ru.truba.touchgallery.GalleryWidget.c: one page per image URL, each showing a spinner until
// Picasso has loaded the image.
package ru.truba.touchgallery.GalleryWidget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import ru.truba.touchgallery.image.ImageHolder;

public class c extends PagerAdapter {
    private final Context context;
    private final List<String> urls;

    public c(Context context, List<String> urls) {
        this.context = context;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageHolder holder = new ImageHolder(context);
        container.addView(holder.view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        holder.setUrl(urls.get(position));
        return holder.view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
