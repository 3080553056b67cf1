/*
 * Base for factories that hold a Context and return an ad loader for a given AdItem.
 */
package app.ads.model;

import ad.manager.AdViewHolder;
import android.content.Context;

/*广告管理
 * */

public abstract class AdProvider {
    public AdProvider(Context context) {
        this.context = context;
    }

    public Context context;

    //实现子类用于创建对应的广告加载器
    public abstract AdLoader<AdViewHolder> createLoader(AdItem adItem);
}
