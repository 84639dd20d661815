/*
 * Pages through the host fragment's bannerItems. Each page inflates home_pager_item, requests its
 * image sized to the screen width and the home item height, tags the image with its position and
 * attaches a BannerClickListener. The inflated page view is itself the key object, so
 * isViewFromObject compares by identity and destroyItem removes that same view.
 */
package com.normevo.store183.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.normevo.store183.R;
import privaza.android.baselib.model.ProductImage;

public class BannerPagerAdapter extends PagerAdapter {

    Context context;
    LayoutInflater inflater = null;
    private com.c.b.ak imageLoader;

    final HomeFragment host;

    public BannerPagerAdapter(HomeFragment homeFragment,Context context) {
        super();
        host = homeFragment;

        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = com.c.b.ak.a(context);
    }

    @Override
    public int getCount() {
        // The host list is read on each call, so the pager has to be notified through
        // PagerAdapter's change notification whenever bannerItems changes.
        return host.bannerItems.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View viewLayout = inflater.inflate(R.layout.home_pager_item, container, false);
        ImageView imageView = (ImageView) viewLayout.findViewById(R.id.pager_item_imageView);
        ProgressBar progressBar = (ProgressBar) viewLayout.findViewById(R.id.pager_item_progressBar);
        ProductImage bannerImage = host.bannerItems.get(position).getImage();

        // A banner with no image object keeps the image view as inflated; one with an empty URL
        // shows the no-image drawable without any request.
        if (bannerImage != null) {
            if (!TextUtils.isEmpty(bannerImage.getImageUrl())) {
                int width = host.getResources().getDisplayMetrics().widthPixels;
                int height = (int) host.getResources().getDimension(R.dimen.home_page_item_height);
                // The page's progress bar is handed to BannerImageCallback, which is the only code
                // that hides it.
                imageLoader.a(bannerImage.getImageUrl()).a(width, height).d().a(imageView, new BannerImageCallback(this, progressBar, imageView));
            } else {
                imageView.setImageResource(R.drawable.icon_product_no_image);
            }
        }
        // BannerClickListener parses this position tag to find the tapped banner.
        imageView.setTag(position);
        imageView.setOnClickListener(new BannerClickListener(this));
        // The view has to be added to the container here; the returned view is the key later
        // passed to isViewFromObject and destroyItem.
        container.addView(viewLayout);
        return viewLayout;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView((View) view);
    }

}
