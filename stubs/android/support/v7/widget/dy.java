// Stands in for the Android support library: RecyclerView.Adapter (obfuscated name dy), for
// adapters written with the obfuscated method names.
package android.support.v7.widget;

import android.view.ViewGroup;

public abstract class dy<VH extends ey> extends RecyclerView.Adapter<VH> {

    /** onCreateViewHolder */
    public abstract VH a(ViewGroup parent, int viewType);

    /** onBindViewHolder */
    public abstract void a(VH holder, int position);

    /** getItemCount */
    public abstract int a();

    /** getItemViewType */
    @Override
    public int a(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return a(position);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return a(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        a(holder, position);
    }

    @Override
    public int getItemCount() {
        return a();
    }
}
