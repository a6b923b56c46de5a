/*
 * Minimal RecyclerView holder that carries the given view as its itemView.
 */
package com.gartalix.haryanvistatus.express;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ViewWrapper<V extends View> extends RecyclerView.ViewHolder {
    public ViewWrapper(V itemView) {
        super(itemView);
    }
}
