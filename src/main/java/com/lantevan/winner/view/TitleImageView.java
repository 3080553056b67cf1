/*
 * Compound view that inflates view_title_image into this LinearLayout and exposes its image and
 * title children through two setters.
 */
package com.lantevan.winner.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tapapk.puffer.R;

public final class TitleImageView extends LinearLayout {
    public ImageView imageView;
    public TextView titleView;

    public TitleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this as the root attaches the inflated children to this layout, so the
        // findViewById calls below must run after this line to find them.
        LayoutInflater.from(context).inflate(R.layout.view_title_image, this);
        imageView = findViewById(R.id.imageView);
        titleView = findViewById(R.id.logo_title);
    }

    /**
     * Forwards to the inner ImageView; both child views are also public for direct access.
     */
    public final void setImageDrawable(Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }

    public final void setTitle(String title) {
        titleView.setText(title);
    }
}
