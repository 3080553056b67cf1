/*
 * Mutable holder for a single ad View.
 */
package ad.manager;

import android.view.View;

/**
 *  持有广告视图的结构体
 */

public final class AdViewHolder {
    public View view;
}
