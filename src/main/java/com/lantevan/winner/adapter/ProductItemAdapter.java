/*
 * Binds Product records into recycler rows, showing the name, coin cost and market price as text
 * and loading the cover image into the row's image view through Glide. Each text label is built by
 * joining the product value with a fixed label string.
 */
package com.lantevan.winner.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tapapk.puffer.R;
import com.dratevio.network.data.Product;

public final class ProductItemAdapter extends BaseQuickAdapter<Product, BaseViewHolder> implements LoadMoreModule {

    public ProductItemAdapter() {
        super(R.layout.recycler_lipstick_item);
    }

    @Override
    public void convert(BaseViewHolder holder, Product item) {
        View itemView = holder.itemView;

        ((TextView) itemView.findViewById(R.id.logo_title)).setText(item.getName());
        ((TextView) itemView.findViewById(R.id.coinSize)).setText(item.getMoney() + "金币获取");
        ((TextView) itemView.findViewById(R.id.marketPrice)).setText("市场价 ¥" + item.getMarket_price());

        // Glide is scoped to the adapter's context, and into() cancels any earlier load on the
        // reused image view, so a recycled row does not show the previous item's cover.
        Glide.with(getContext())
            .load(item.getCover())
            .into((ImageView) itemView.findViewById(R.id.lipstick_img));
    }
}
