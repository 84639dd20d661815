/*
 * Caches the child views of one reservation row, so ReservationListAdapter.getView looks them up
 * only once per inflated view. The holder is stored as that view's tag and keeps the adapter that
 * created it.
 */
package privaza.android.reservation.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ReservationViewHolder {
    final ReservationListAdapter adapter;
    RelativeLayout buttonContainer;
    RelativeLayout confirmButton;
    RelativeLayout deniedButton;
    TextView confirmText;
    TextView deniedText;
    TextView dividerText;


    RelativeLayout featureRow;
    ImageView userImage;
    ImageView emoticonImage;
    ImageView expandImage;
    TextView  nameView;
    TextView timeView;
    LinearLayout keyValueContainer;

    ReservationViewHolder(ReservationListAdapter adapter) {
        this.adapter = adapter;
    }
}
