/*
 * Feeds a list of category models into an adapter-backed view, one cell per model, each showing
 * the model's name in the app typeface. Tapping a cell starts HomeActivity for a result with
 * request code 1, passing the category id and name as the extras "catid" and "catname". The list
 * passed in is read directly, so the count and the items follow whatever that list holds.
 */
package com.gartalix.haryanvistatus.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.widget.AppCompatTextView;

import com.gartalix.haryanvistatus.AppController;
import com.gartalix.haryanvistatus.HomeActivity;
import com.gartalix.haryanvistatus.MainActivity;
import com.gartalix.haryanvistatus.R;
import com.gartalix.haryanvistatus.model.ShayariCatModel;

import java.util.ArrayList;

public class CatAdapter extends BaseAdapter {

    private Context mContext;
    LayoutInflater inflater;
    public Integer[] mThumbIds = {
            R.drawable.logo, R.drawable.logo,
            R.drawable.logo
    };
    ArrayList<ShayariCatModel> modelArrayList;

    /**
     * The constructor takes a MainActivity, so mContext is always an Activity, which the cast in
     * the click handler relies on.
     */
    public CatAdapter(MainActivity c, ArrayList<ShayariCatModel> modelArrayList) {
        mContext = c;
        inflater = (LayoutInflater.from(c));
        this.modelArrayList = modelArrayList;
    }

    public int getCount() {
        return this.modelArrayList.size();
    }

    public Object getItem(int position) {
        return this.modelArrayList.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A cell is inflated on every call, and the model is captured as final so that the click
        // handler opens the category shown in this cell.
        convertView = inflater.inflate(R.layout.item_grid_recylerview, null);
        AppCompatTextView textView = convertView.findViewById(R.id.textView1);
        final ShayariCatModel shayariCatModel = this.modelArrayList.get(position);
        textView.setText(shayariCatModel.getName());
        AppController.setTypeFace(mContext, textView);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, HomeActivity.class);
                intent.putExtra("catid",shayariCatModel.getId());
                intent.putExtra("catname",shayariCatModel.getName());
                ((Activity)mContext).startActivityForResult(intent,1);
            }
        });
        return convertView;
    }
}
