/*
 * Stand-in for the ad adapter library (com.clockbyte:admobadapter), which no registry here serves.
 * It shows every row of the wrapped adapter, in order, and puts ad rows among them: the first after
 * firstAdIndex rows, then one after every noOfDataBetweenAds rows, no more than limitOfAds. An ad
 * row is a plain placeholder, since no ad service is reached.
 */
package com.clockbyte.admobadapter;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class AdmobRecyclerAdapterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int AD_VIEW_TYPE = Integer.MIN_VALUE;

    private final Context context;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private int limitOfAds;
    private int noOfDataBetweenAds;
    private int firstAdIndex;

    /**
     * The adUnitId is ignored in this stub, whereas the library's wrapper uses it to request ads.
     */
    public AdmobRecyclerAdapterWrapper(Context context, String adUnitId) {
        this.context = context;
    }

    public void setAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        this.adapter = adapter;
    }

    public void setLimitOfAds(int limitOfAds) {
        this.limitOfAds = limitOfAds;
    }

    public void setNoOfDataBetweenAds(int noOfDataBetweenAds) {
        this.noOfDataBetweenAds = noOfDataBetweenAds;
    }

    public void setFirstAdIndex(int firstAdIndex) {
        this.firstAdIndex = firstAdIndex;
    }

    /**
     * No ad views are loaded, so there is nothing to release.
     */
    public void destroyAds() {
    }

    private int adCount() {
        int rows = adapter.getItemCount();
        if (rows < firstAdIndex) {
            return 0;
        }
        return Math.min(limitOfAds, (rows - firstAdIndex) / noOfDataBetweenAds + 1);
    }

    private boolean isAd(int position) {
        int offset = position - firstAdIndex;
        int step = noOfDataBetweenAds + 1;
        return offset >= 0 && offset % step == 0 && offset / step < adCount();
    }

    /**
     * The wrapped adapter's position for a row that is not an ad.
     */
    private int rowPosition(int position) {
        int offset = position - firstAdIndex;
        int adsBefore = offset <= 0 ? 0 : Math.min(adCount(), (offset - 1) / (noOfDataBetweenAds + 1) + 1);
        return position - adsBefore;
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount() + adCount();
    }

    @Override
    public int getItemViewType(int position) {
        return isAd(position) ? AD_VIEW_TYPE : adapter.getItemViewType(rowPosition(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != AD_VIEW_TYPE) {
            return adapter.onCreateViewHolder(parent, viewType);
        }
        TextView placeholder = new TextView(context);
        placeholder.setText("Ad");
        placeholder.setTextColor(Color.BLACK);
        placeholder.setBackgroundColor(Color.LTGRAY);
        placeholder.setPadding(24, 24, 24, 24);
        placeholder.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(placeholder) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!isAd(position)) {
            adapter.onBindViewHolder(holder, rowPosition(position));
        }
    }
}
