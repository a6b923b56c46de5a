/*
 * A FrameLayout that inflates the progress-bar layout into itself at construction and keeps the
 * bar found by the id progressBar2.
 */
package com.gartalix.haryanvistatus.model;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.gartalix.haryanvistatus.R;

public class ProgressBarItem extends FrameLayout {

    ProgressBar mProgressBar;

    public ProgressBarItem(Context context) {
        super(context);

        inflate(context, R.layout.item_progress_bar, this);
        mProgressBar = findViewById(R.id.progressBar2);
    }

    public void bind(String url) {
    }
}
