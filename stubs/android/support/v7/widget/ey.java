// Stands in for the Android support library: RecyclerView.ViewHolder (obfuscated name ey).
package android.support.v7.widget;

import android.view.View;

public abstract class ey extends RecyclerView.ViewHolder {

    public ey(View itemView) {
        super(itemView);
    }
}
