/*
 * Pager adapter for the product details image carousel. Each page inflates pager_item and loads
 * its image URL into the ImageView, with ProductImageLoadCallback receiving the result. Tapping a
 * page opens the full-screen gallery through ProductImageClickListener. A product with no images
 * gets a single placeholder with an empty URL, so the pager has at least one page. Each page also
 * sets the activity's indicator visibility from the image count.
 */
package com.normevo.store183.activities;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.normevo.store183.R;

import java.util.ArrayList;

import privaza.android.baselib.model.ProductImage;

class ProductImagePagerAdapter extends PagerAdapter {
    final ProductDetailsActivity activity;
    Context context;
    LayoutInflater inflater;
    com.c.b.ak imageLoader;
    ArrayList<ProductImage> images = null;

    public ProductImagePagerAdapter(ProductDetailsActivity activity, Context context) {
        this.activity = activity;
        this.context = context;

        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.imageLoader = com.c.b.ak.a(this.context);

        // A null list and an empty list both become one placeholder page that shows the no-image
        // drawable.
        if (activity.product.getImages() == null || activity.product.getImages().size() == 0) {
            ProductImage dummy = new ProductImage();
            dummy.setImageUrl("");
            this.images = new ArrayList<>();
            this.images.add(dummy);
        } else {
            // The product's own list is used as it is, so getCount follows its size.
            this.images = activity.product.getImages();
        }
    }

    @Override
    public int getCount() {
        return this.images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page View itself as the key, so the two are compared by
        // identity.
        return view == ((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View itemView = inflater.inflate(R.layout.pager_item, container,
                false);

        final ImageView imageView = (ImageView) itemView.findViewById(R.id.pager_item_imageView);
        final ProgressBar progressBar = (ProgressBar) itemView.findViewById(R.id.pager_item_progressBar);
        final ProductImage image = images.get(position);

        // A null entry leaves its page without an image but still tagged and clickable.
        if (image != null) {
            // if images contain only one image, hide page indicator
            if (images.size() == 1) {
                activity.indicatorContainer.setVisibility(View.INVISIBLE);
            } else {
                activity.indicatorContainer.setVisibility(View.VISIBLE);
            }

            // display image if url is available
            if (!TextUtils.isEmpty(image.getImageUrl())) {

                String photoUrl = image.getImageUrl();

                // Clears any earlier drawable before the asynchronous load fills the view.
                imageView.setImageResource(0);
                int width = activity.getResources().getDisplayMetrics().widthPixels;
                int height = (int) activity.getResources().getDimension(R.dimen.pdp_img_height);
                int area = width * height;

                // The square root of the page area, rounded up, is passed as both arguments to a.
                // For example, width 1080 and height 600 give an area of 648000 and a value of
                // 805.
                int radius = (int) Math.ceil(Math.sqrt(area));

                final String finalPhotoUrl = photoUrl;

                imageLoader.a(photoUrl)
                        .a(radius, radius)
                        .a(new ru.truba.touchgallery.a_2(width, height))
                        .d()
                        .a(imageView, new ProductImageLoadCallback(this, progressBar, finalPhotoUrl, width, height, imageView));
            } else {
                imageView
                        .setImageResource(R.drawable.icon_product_no_image);
            }
        }

        imageView.setTag(position);

        imageView.setOnClickListener(new ProductImageClickListener(this, position));

        // Inflate was called with false, so the page is attached here, and destroyItem removes it
        // again.
        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
