/*
 * Shows the user's avatar, nickname and balance on the account screen, loads an ad into its ad
 * container, and binds the menu rows to MenuClickListener. refreshUserInfo reads user data from
 * the WxLoginManager singleton. It runs in onViewCreated and again on every onResume. rootView is
 * set in onViewCreated and gates refreshUserInfo. findCachedView keeps a per-id map of views from
 * getView(), and onDestroyView empties that map. Window styling from ViewHelper is applied at view
 * creation and on each resume.
 */
package app.account;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import ad.manager.AdManager;
import app.ads.model.StubAdLoader;
import app.wechat.login.WxLoginManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.util.ui.statusbar.ViewHelper;

import com.tapapk.puffer.R;
import com.dratevio.network.data.UserInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.HashMap;

public final class MineFragment extends Fragment {

    /**
     * Replaced on each refreshUserInfo with whatever the login manager currently returns.
     */
    public UserInfo userInfo;
    /**
     * Stays null until onViewCreated stores the view, and refreshUserInfo returns early while it
     * is null.
     */
    public View rootView;
    /**
     * Raw map from a boxed view id to the view found under getView() for that id.
     */
    public HashMap viewCache;

    public MineFragment() {
        if (WxLoginManager.instance == null) {
            WxLoginManager.instance = new WxLoginManager();
        }
        WxLoginManager loginManager = WxLoginManager.instance;
        userInfo = loginManager != null ? loginManager.getUserInfo() : null;
        // A fragment has no view while it is being constructed, so this stores null. onViewCreated
        // sets the real root.
        rootView = getView();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // drop cached views of the destroyed view hierarchy
        // The cache is keyed by id alone, so entries kept past this point would be handed back for
        // a newer view.
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        ViewHelper.setupWindow(getActivity(), findCachedView(R.id.logo_title));

        ViewHelper.updateWindow(getActivity());

        // Reloads user info from the login manager each time the fragment resumes.
        refreshUserInfo();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ViewHelper.setupWindow(getActivity(), findCachedView(R.id.logo_title));

        ViewHelper.updateWindow(getActivity());

        // Must come before refreshUserInfo, which does nothing while rootView is null.
        rootView = view;

        refreshUserInfo();

        if (AdManager.instance == null) {
            AdManager.instance = new AdManager();
        }
        AdManager adManager = AdManager.instance;
        if (adManager != null) {
            // shows the loaded ad inside the ad container
            final class AdLayoutCallback extends Lambda<Unit> implements Function1<StubAdLoader, Unit> {
                @Override
                public Unit invoke(StubAdLoader loader) {
                    // A null loader skips the ad and leaves the container as inflated.
                    if (loader != null) {
                        FrameLayout adLayout = (FrameLayout) MineFragment.this.findCachedView(R.id.adLayout);
                        loader.showAd(adLayout);
                    }
                    return Unit.INSTANCE;
                }

                public AdLayoutCallback() {
                    // 1 is the arity passed to the Kotlin lambda base, for the single loader
                    // parameter.
                    super(1);
                }
            }
            adManager.awaitAd("005", new AdLayoutCallback());
        }

        // Each row gets its own listener with a fixed index that MenuClickListener maps to a
        // destination. The member row is looked up directly on the view instead of through the
        // cache.
        findCachedView(R.id.addressManager).setOnClickListener(new MenuClickListener(0, this));

        findCachedView(R.id.feedback).setOnClickListener(new MenuClickListener(1, this));

        findCachedView(R.id.about).setOnClickListener(new MenuClickListener(2, this));

        findCachedView(R.id.privacy).setOnClickListener(new MenuClickListener(3, this));

        findCachedView(R.id.backpack).setOnClickListener(new MenuClickListener(4, this));

        view.findViewById(R.id.member).setOnClickListener(new MenuClickListener(5, this));

    }

    /**
     * Builds the id cache lazily. Returns null without caching while getView() is null. An id that finds
     * no view stores null and is searched again on the next call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // Keys are boxed Integer ids. The cast holds because only views, or null, are ever stored.
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    public final void refreshUserInfo() {
        // Returns before touching the login manager until onViewCreated has stored the root view.
        if (rootView == null) return;
        if (WxLoginManager.instance == null) {
            WxLoginManager.instance = new WxLoginManager();
        }
        WxLoginManager loginManager = WxLoginManager.instance;
        this.userInfo = loginManager != null ? loginManager.getUserInfo() : null;
        Context context = getContext();
        if (context == null) {
            // getContext() must be non-null here, or this throws before any view is updated.
            throw new NullPointerException();
        }
        // Glide ties the request to this context's lifecycle, and the avatar is cropped to a
        // circle before display.
        RequestManager requestManager = Glide.with(context);
        RequestBuilder<Drawable> request = requestManager.load(userInfo != null ? userInfo.getAvatar() : null)
                .apply(new RequestOptions().transform(new CircleCrop()));
        // The avatar view has to exist in the layout. Otherwise this throws after the request is
        // built, and the name and balance are not set.
        ImageView avatarView = rootView == null ? null : rootView.findViewById(R.id.avatar);
        if (avatarView == null) {
            throw new NullPointerException();
        }
        request.into(avatarView);

        TextView userNameView;

        // The name and balance are skipped quietly when their views are missing, unlike the
        // avatar.
        if (!(rootView == null || (userNameView = rootView.findViewById(R.id.userName)) == null)) {
            userNameView.setText(userInfo == null ? null : userInfo.getNickname());
        }

        TextView coinSizeView;

        if (!(rootView == null || (coinSizeView = rootView.findViewById(R.id.coinSize)) == null)) {
            // The balance is shown as a decimal number. For example, a balance of 120 becomes the
            // text 120.
            coinSizeView.setText(String.valueOf(userInfo == null ? null : Integer.valueOf(userInfo.getBalance())));
        }
    }

}
