package app.account;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import ad.manager.AdManager;
import app.ads.model.StubAdLoader;
import app.wechat.login.WxLoginManager;
import app.game.main.Ids;

import b.e.a.i;
import b.f.d.a.m$d;

import com.tapapk.puffer.R;
import com.dratevio.network.data.UserInfo;

import h.k;
import h.p.b.l;
import h.p.c.h_2;

import java.util.HashMap;

/**
 * Account page showing the login manager's avatar, nickname and balance, an ad, and six menu rows
 * whose clicks go through MenuClickListener indices 0 to 5.
 */
public final class MineFragment extends Fragment {

    public UserInfo userInfo;
    public View rootView;
    public HashMap _$_findViewCache;

    public MineFragment() {
        // The login manager is created on first use here, so this works whether or not anything
        // else created it first.
        if (WxLoginManager.instance == null) {
            WxLoginManager.instance = new WxLoginManager();
        }
        WxLoginManager loginManager = WxLoginManager.instance;
        // This is only a snapshot; refreshUserInfo reads it again every time it runs.
        userInfo = loginManager != null ? loginManager.getUserInfo() : null;
        rootView = F;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my, container, false);
    }

    @Override
    public void K() {
        D = true;
        // drop cached views of the destroyed view hierarchy
        HashMap map = _$_findViewCache;
        // The cache is keyed by id alone, so entries kept past this point would be handed back for
        // a newer view.
        if (map != null) {
            map.clear();
        }
    }

    @Override
    public void N() {
        D = true;
    }

    /**
     * Repeats the onViewCreated setup and reloads user info, so a nickname or balance changed
     * elsewhere shows when this runs again.
     */
    @Override
    public void O() {
        D = true;

        m$d.q0(o(), (TextView) findCachedView(Ids.logo_title));

        m$d.m0(o());

        refreshUserInfo();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        m$d.q0(o(), (TextView) findCachedView(Ids.logo_title));

        m$d.m0(o());

        // Must be set before refreshUserInfo, which does nothing while rootView is null.
        rootView = view;

        refreshUserInfo();

        if (AdManager.instance == null) {
            AdManager.instance = new AdManager();
        }
        AdManager adManager = AdManager.instance;
        if (adManager != null) {
            // shows the loaded ad inside the ad container
            final class AdLayoutCallback extends h_2 implements l<StubAdLoader, k> {
                @Override
                public Object c(Object o) {
                    StubAdLoader loader = (StubAdLoader) o;
                    // A null loader means there is nothing to show, and the ad container is left
                    // as it was.
                    if (loader != null) {
                        FrameLayout layout = (FrameLayout) MineFragment.this.findCachedView(Ids.adLayout);
                        loader.show(layout);
                    }
                    return k.a;
                }

                public AdLayoutCallback() {
                    super(1);
                }
            }
            adManager.requestAd("005", new AdLayoutCallback());
        }

        ((LinearLayout) findCachedView(Ids.addressManager)).setOnClickListener(new MenuClickListener(0, this));

        ((LinearLayout) findCachedView(Ids.feedback)).setOnClickListener(new MenuClickListener(1, this));

        ((LinearLayout) findCachedView(Ids.about)).setOnClickListener(new MenuClickListener(2, this));

        ((LinearLayout) findCachedView(Ids.privacy)).setOnClickListener(new MenuClickListener(3, this));

        ((LinearLayout) findCachedView(Ids.backpack)).setOnClickListener(new MenuClickListener(4, this));

        ((LinearLayout) view.findViewById(Ids.member)).setOnClickListener(new MenuClickListener(5, this));

    }

    /**
     * Builds the id cache lazily. Returns null without caching while F is null. An id that finds
     * no view stores null and is searched again on the next call.
     */
    public View findCachedView(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(i);
        if (view == null) {
            View view2 = this.F;
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            this._$_findViewCache.put(i, view);
        }
        return view;
    }

    public final void refreshUserInfo() {
        if (rootView == null) return;
        if (WxLoginManager.instance == null) {
            WxLoginManager.instance = new WxLoginManager();
        }
        WxLoginManager loginManager = WxLoginManager.instance;
        this.userInfo = loginManager != null ? loginManager.getUserInfo() : null;
        Context context = s();
        if (context == null) {
            // s() must be non-null here, or this throws before any view is updated.
            throw new NullPointerException();
        }
        i requestManager = b.e.a.b_2.d(context);
        UserInfo userInfo2 = this.userInfo;
        b.e.a.h_2<Drawable> request = requestManager.l(userInfo2 != null ? userInfo2.getAvatar() : null)
                .a((b.e.a.q.e) new b.e.a.q.e().m(new b.e.a.m.w.c.k(), true));
        View view = this.rootView;
        ImageView imageView = view == null ? null : (ImageView) view.findViewById(Ids.avatar);
        // The avatar view is required. The name and balance views are skipped when missing.
        if (imageView == null) {
            throw new NullPointerException();
        }
        request.s(imageView);

        View view2 = this.rootView;
        TextView textView;

        if (!(view2 == null || (textView = (TextView) view2.findViewById(Ids.userName)) == null)) {
            UserInfo userInfo3 = this.userInfo;
            textView.setText(userInfo3 == null ? null : userInfo3.getNickname());
        }

        View view3 = this.rootView;
        TextView textView2;

        if (!(view3 == null || (textView2 = (TextView) view3.findViewById(Ids.coinSize)) == null)) {
            UserInfo userInfo4 = this.userInfo;
            // Shows the balance as digits, so 120 becomes "120". With no user info the text is the
            // string "null".
            textView2.setText(String.valueOf(userInfo4 == null ? null : Integer.valueOf(userInfo4.getBalance())));
        }
    }

}
