package privaza.android.reservation.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.c.b.aq;
import com.c.b.bi;

/**
 * Image-load callback for a single row; a loaded bitmap is passed through the adapter's ApiHelper
 * before it is shown, while the row still shows the URL it was asked for.
 */
class ReservationImageCallback implements bi {
    final ReservationListAdapter adapter;
    final ReservationViewHolder holder;
    final String url;

    ReservationImageCallback(ReservationListAdapter adapter, ReservationViewHolder holder, String url) {
        this.adapter = adapter;
        this.holder = holder;
        this.url = url;
    }

    @Override
    public void b(Drawable drawable) {
    }

    @Override
    public void a(Bitmap bitmap, aq from) {
        if (url.equals(holder.userImage.getTag()))
            holder.userImage.setImageBitmap(adapter.apiHelper.toCircleBitmap(bitmap));
    }

    // falls back to the default user image
    @Override
    public void a(Drawable drawable) {
        if (url.equals(holder.userImage.getTag()))
            holder.userImage.setImageBitmap(adapter.apiHelper.getDefaultUserImage());
    }
}
