/*
 * Shows a list of shayari models in a RecyclerView; each row is a ShayariData view wrapped in a
 * ViewWrapper holder and filled by its bind method.
 */
package com.gartalix.haryanvistatus.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.gartalix.haryanvistatus.express.ViewWrapper;
import com.gartalix.haryanvistatus.model.ShayariData;
import com.gartalix.haryanvistatus.model.ShayariDataModel;

import java.util.ArrayList;
import java.util.List;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<ShayariDataModel> items;

    public RecyclerAdapter(Context context, ArrayList<ShayariDataModel> items) {
        this.mContext = context;
        this.items = items;
    }

    @Override
    public ViewWrapper<ShayariData> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every holder is built the same way whatever the viewType, so each holder's itemView is a
        // ShayariData.
        return new ViewWrapper<>(new ShayariData(mContext));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder only ever wraps ShayariData views.
        ShayariData shayariData = (ShayariData) holder.itemView;
        ShayariDataModel shayariDataModel = getItem(position);
        shayariData.bind(shayariDataModel);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * A position outside the list throws IndexOutOfBoundsException from the list.
     */
    public ShayariDataModel getItem(int position) {
        return items.get(position);
    }
}
