/*
 * Row view for one shayari: it inflates its own layout, shows the text rendered from HTML, and
 * offers copy and share buttons. The buttons do nothing until bind is called, and because bind
 * replaces both click listeners each time, a recycled row always acts on the model most recently
 * bound.
 */
package com.gartalix.haryanvistatus.model;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.gartalix.haryanvistatus.R;

public class ShayariData extends FrameLayout {

     AppCompatTextView tvShayari;
     AppCompatButton copy, shareId;
    Context mContext;

    public ShayariData(Context context) {
        super(context);
        // Inflating with this as the root returns this view, so the RecyclerView layout params
        // give each row the full list width and a height that fits its text.
        inflate(context, R.layout.item_shayari, this).setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        tvShayari = findViewById(R.id.tvShayari);
        copy = findViewById(R.id.copy);
        shareId = findViewById(R.id.shareId);
        mContext = context;
    }

    public void bind(final ShayariDataModel model) {
        tvShayari.setText(Html.fromHtml(model.getPostData()));

        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clipboard and the share text use the raw post data, so any HTML tags in it
                // are copied as written rather than rendered.
                ClipData clip = ClipData.newPlainText("label", model.getPostData());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(mContext, "Copied : " + model.getPostData(), Toast.LENGTH_SHORT).show();
            }
        });
        shareId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                String shareSubject = "Haryanvi Swag";
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
                // The shared text is the post, then a blank line, then a fixed app link.
                shareIntent.putExtra(Intent.EXTRA_TEXT, model.getPostData() + "\n\n" + "https://play.google.com/store/apps/details?id=com.gartalix.haryanvistatus");
                mContext.startActivity(Intent.createChooser(shareIntent, "Share via"));

            }
        });
    }

}
