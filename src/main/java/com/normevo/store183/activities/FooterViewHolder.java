/*
 * Holder for the adapter's single footer row; it wraps the given view, keeps the adapter and binds
 * nothing itself.
 */
package com.normevo.store183.activities;

import android.view.View;

public class FooterViewHolder extends android.support.v7.widget.ey {
        final ProductListAdapter adapter;
        public FooterViewHolder(ProductListAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;

        }
    }
