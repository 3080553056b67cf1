/*
 * Builds the home screen: a two-tab pager of product lists, a coin button guarded by a
 * three-minute cooldown, and a wheel dialog. onViewCreated wires the pager and buttons, requests
 * an ad for the "004" placement with this fragment as listener, and calls startCoinCountdown.
 * startCoinCountdown compares the current time with a timestamp kept in the "user" shared
 * preferences, then either sets coinReady or runs a CountDownTimer that retitles the coin button
 * each second. Tapping the coin while coinReady is true shows an ad; a rewarded onRewardVerify
 * stores a new timestamp and restarts the countdown. The fragment's callbacks share coinReady,
 * countDownTimer and pages.
 */
package app.account;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.valrilor.dialog.LuckPanDialog;
import app.valrilor.dialog.LuckPanResultHandler;
import app.valrilor.dialog.LuckyDrawClickListener;
import ad.manager.AdManager;
import app.ads.listener.NativeAdListener;
import app.ads.model.ExtraParams;
import app.ads.model.StubAdLoader;
import app.wechat.login.WxLoginManager;
import com.util.ui.statusbar.ViewHelper;

import com.google.android.material.tabs.TabLayout;
import com.lantevan.valrilor.view.LuckPanLayout;
import com.lantevan.winner.view.TitleImageView;
import com.tapapk.puffer.R;
import com.dratevio.network.data.UserInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Implements NativeAdListener so the ad requests it makes with itself as listener report back
 * through the on* callbacks below.
 */
public final class HomeFragment extends Fragment implements NativeAdListener {


    /**
     * Passed to the StartProductFragment built for the first tab; advancedDifficulty goes to the
     * second.
     */
    public final int newbieDifficulty = 1;

    public final int advancedDifficulty = 2;

    //专门用来判断收集金币是否已经超过规定时间
    public final String prefsName = "user";

    /**
     * onRewardVerify writes epoch milliseconds under this key. getLastCollectTime reads it with a
     * default of 0, so a user who never collected is far past the cooldown and the coin starts
     * ready.
     */
    public final String lastCollectKey = "lastcollectcoinstime";

    /**
     * Lives on the fragment rather than the view, so it survives view recreation and is filled
     * only once.
     */
    public final ArrayList<Fragment> pages = new ArrayList();

    /**
     * Assigned only on the cooldown branch of startCoinCountdown and cancelled in onDestroyView.
     */
    public CountDownTimer countDownTimer;

    /**
     * Gates the coin click listener; set true when the cooldown has already passed or when the
     * timer finishes.
     */
    public boolean coinReady = false;

    /**
     * Built once per fragment instance and reused for every ad load of placement "004".
     */
    public final ExtraParams placementRequest;

    /**
     * Creates the WxLoginManager singleton if needed and reads the user id once; with no user info
     * the id is null and ExtraParams is built with null.
     */
    public HomeFragment() {
        if (WxLoginManager.instance == null) {
            WxLoginManager.instance = new WxLoginManager();
        }
        WxLoginManager wxLoginManager = WxLoginManager.instance;
        UserInfo info;
        Integer userId;
        if (wxLoginManager != null && (info = wxLoginManager.getUserInfo()) != null) {
            userId = info.getId();
        } else {
            userId = null;
        }
        placementRequest = new ExtraParams(userId);
    }

    /**
     * 只有当页面变化的时候才会同步,不一定是滚动动画一起执行 .
     */
    public static final class PagerSyncListener implements ViewPager.OnPageChangeListener {

        /**
         * Root view of the fragment; the pager is looked up from it on each selection.
         */
        public final View view;

        public PagerSyncListener(View view) {
            this.view = view;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * Finds productViewPager under the stored root view on every call and moves it to the
         * selected position.
         */
        @Override
        public void onPageSelected(int position) {
            ViewPager productViewPager = view.findViewById(R.id.productViewPager);
            productViewPager.setCurrentItem(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * Passes false to inflate because the fragment framework attaches the returned view to
     * container itself.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The next onViewCreated starts the cooldown timer again.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Reapplies the window setup on every resume, not only when the view is first created.
     */
    @Override
    public void onResume() {
        super.onResume();
        ViewHelper.setupWindow(getActivity(), null);
        ViewHelper.updateWindow(getActivity());
    }

    /**
     * Runs on each view creation, so the ad request, the pager adapter, the listeners and the
     * countdown are all set up again after a recreated view.
     */
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        ViewHelper.setupWindow(getActivity(), null);

        // Both fragments are constructed on every call, but they are kept only when pages is
        // empty.
        StartProductFragment newbieTabFragment = new StartProductFragment(newbieDifficulty);
        StartProductFragment advancedTabFragment = new StartProductFragment(advancedDifficulty);

        if (AdManager.instance == null) {
            AdManager.instance = new AdManager();
        }
        AdManager adManager = AdManager.instance;
        if (adManager != null) {
            // Ad results come back asynchronously through the NativeAdListener methods of this
            // fragment.
            adManager.loadAdWithListener("004", placementRequest, this);
        }

        // A recreated view keeps the pages made the first time; the pager's fragment manager still
        // holds those.
        if (pages.isEmpty()) {
            pages.add(newbieTabFragment);
            pages.add(advancedTabFragment);
        }

        ViewPager productViewPager = view.findViewById(R.id.productViewPager);

        // With a limit equal to the page count (2), neither tab is destroyed when the user swipes
        // away from it.
        productViewPager.setOffscreenPageLimit(pages.size());

        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible tab reaches RESUMED. getItem
        // and getCount read pages directly, so their indices match the tab order 0 and 1.
        productViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });

        TabLayout tabLayout = view.findViewById(R.id.tabLayout);
        // setupWithViewPager builds the tabs from the adapter; getPageTitle is not overridden, so
        // the labels must be set afterwards, as the lines below do.
        tabLayout.setupWithViewPager(view.findViewById(R.id.productViewPager));
        ((ViewPager) view.findViewById(R.id.productViewPager)).addOnPageChangeListener(new PagerSyncListener(view));

        // Throws NullPointerException when WxLoginManager.appContext is null, because
        // getLastCollectTime then returns null.
        startCoinCountdown();
        // getTabAt returns null for an index with no tab, hence the checks before setting text.
        TabLayout.Tab newbieTab = tabLayout.getTabAt(0);
        if (newbieTab != null) {
            newbieTab.setText("新手区");
        }

        TabLayout.Tab advancedTab = tabLayout.getTabAt(1);
        if (advancedTab != null) {
            advancedTab.setText("高级区");
        }

        TitleImageView coinImageView = view.findViewById(R.id.coin);
        Context coinContext = getContext();
        coinImageView.setImageDrawable(coinContext != null ? coinContext.getDrawable(R.drawable.ic_coin) : null);
        // If a cooldown timer is running, its ticks replace this title with the remaining mm:ss.
        coinImageView.setTitle("金币+10");
        // Taps while coinReady is false do nothing. Showing the ad does not itself reset the
        // cooldown; only a rewarded onRewardVerify does.
        coinImageView.setOnClickListener(clicked -> {
            if (coinReady) {
                if (AdManager.instance == null) {
                    AdManager.instance = new AdManager();
                }
                AdManager coinAdManager = AdManager.instance;
                if (coinAdManager != null) {
                    // A local class implementing the Kotlin Function1 interface, so awaitAd can
                    // call it with the loader; the 1 passed to Lambda is its arity. A null loader
                    // shows nothing, and a detached fragment throws NullPointerException.
                    final class AdLoadedCallback extends Lambda<Unit> implements Function1<StubAdLoader, Unit> {
                        AdLoadedCallback() {
                            super(1);
                        }

                        @Override
                        public Unit invoke(StubAdLoader loader) {
                            if (loader != null) {
                                FragmentActivity activity = HomeFragment.this.getActivity();
                                if (activity != null) {
                                    loader.showAd(activity);
                                } else {
                                    throw new NullPointerException();
                                }
                            }
                            return Unit.INSTANCE;
                        }
                    }
                    // Uses the same placement id that onViewCreated, onAdShow and onAdSkipped
                    // load.
                    coinAdManager.awaitAd("004", new AdLoadedCallback());
                }
            }
        });

        TitleImageView wheelButton = view.findViewById(R.id.ranking);
        Context wheelContext = getContext();
        wheelButton.setImageDrawable(wheelContext != null ? wheelContext.getDrawable(R.drawable.ic_ranking) : null);
        wheelButton.setTitle("幸运转盘");
        // Each tap builds a new LuckPanDialog, so its contents and ticket count reflect the user
        // info at tap time.
        wheelButton.setOnClickListener(clicked -> {
            final FragmentActivity activity = this.getActivity();
            if (activity != null) {
                LuckPanDialog luckPanDialog = new LuckPanDialog(activity);
                // The AlertDialog from create() is stored on the dialog object; setCancelable,
                // setView and show are called on it at the end.
                luckPanDialog.dialog = luckPanDialog.create();

                if (WxLoginManager.instance == null) {
                    WxLoginManager.instance = new WxLoginManager();
                }
                WxLoginManager wxLoginManager = WxLoginManager.instance;
                UserInfo info = null;
                if (wxLoginManager != null) {
                    info = wxLoginManager.getUserInfo();
                }

                // Attaching the no-op listener makes the image clickable, so taps on it are
                // consumed and do nothing.
                ImageView go = luckPanDialog.contentView.findViewById(R.id.go);
                go.setOnClickListener(NoOpClickListener.INSTANCE);

                Button startButton = luckPanDialog.contentView.findViewById(R.id.startButton);
                startButton.setOnClickListener(new LuckyDrawClickListener(luckPanDialog));

                LuckPanLayout luckPanLayout = luckPanDialog.contentView.findViewById(R.id.luckpan_layout);
                luckPanLayout.setAnimationEndListener(new LuckPanResultHandler(luckPanDialog));

                /**
                 * 关闭按钮
                 */
                ImageView closeButton = luckPanDialog.contentView.findViewById(R.id.closeBtn);
                closeButton.setOnClickListener(new ButtonClickListener(0, luckPanDialog));

                /**
                 * 获取转盘卷
                 */
                TextView getTicketButton = luckPanDialog.contentView.findViewById(R.id.getTicket);
                getTicketButton.setOnClickListener(new ButtonClickListener(1, luckPanDialog));


                //转盘卷为0的情况
                if (info != null) {
                    // For example, 0 tickets gives a disabled button reading "转盘券不足", and 3 gives
                    // an enabled "开始". When info is null, the button keeps its layout state.
                    int ticket = info.getTicket();
                    if (ticket <= 0) {
                        Button startButtonState = luckPanDialog.contentView.findViewById(R.id.startButton);
                        startButtonState.setText("转盘券不足");
                        startButtonState.setEnabled(false);
                    } else {
                        Button startButtonState = luckPanDialog.contentView.findViewById(R.id.startButton);
                        startButtonState.setText("开始");
                        startButtonState.setEnabled(true);
                    }
                }

                TextView ticketSize = luckPanDialog.contentView.findViewById(R.id.ticketSize);
                StringBuilder sb = new StringBuilder();
                // With null info, StringBuilder.append(Object) writes "null", giving "转盘券 xnull张".
                sb.append("转盘券 x").append(info != null ? info.getTicket() : null).append('张');
                ticketSize.setText(sb.toString());

                // Non-cancelable, so the back key and taps outside the dialog do not dismiss it.
                luckPanDialog.dialog.setCancelable(false);
                luckPanDialog.dialog.setView(luckPanDialog.contentView);
                luckPanDialog.dialog.show();
            } else {
                throw new NullPointerException();
            }
        });

        // Bound to R.id.turntable with the ranking title; its no-op listener makes taps do
        // nothing.
        TitleImageView rankingButton = view.findViewById(R.id.turntable);
        Activity rankingActivity = this.getActivity();
        rankingButton.setImageDrawable(rankingActivity != null ? rankingActivity.getDrawable(R.drawable.ic_turntable) : null);
        rankingButton.setTitle("排行榜");
        rankingButton.setOnClickListener(NoOpClickListener.INSTANCE);

    }

    /**
     * Acts only when rewarded is true; placement, rewardAmount and customData are ignored.
     */
    @Override
    public void onRewardVerify(String placement, boolean rewarded, int rewardAmount, String customData) {
        if (rewarded) {
            if (WxLoginManager.instance == null) {
                WxLoginManager.instance = new WxLoginManager();
            }
            WxLoginManager wxLoginManager = WxLoginManager.instance;
            if (wxLoginManager != null) {
                wxLoginManager.fetchUserInfo();
            }
            // Wall-clock time, so changing the device clock shifts the cooldown.
            long collectTime = System.currentTimeMillis();
            SharedPreferences sharedPreferences = null;
            Context context = WxLoginManager.appContext;
            if (context != null)
                sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = null;
            if (sharedPreferences != null)
                editor = sharedPreferences.edit();
            if (editor != null)
                editor.putLong(lastCollectKey, collectTime);
            // apply writes to disk asynchronously but updates the in-memory preferences at once,
            // so startCoinCountdown below already reads the new time.
            if (editor != null)
                editor.apply();
            // Elapsed is about 0 here, so coinReady becomes false and a full 180,000 ms timer
            // starts. If appContext is null, nothing was stored and this call throws
            // NullPointerException.
            startCoinCountdown();
        }
    }

    /**
     * Returns null only when WxLoginManager.appContext is null, and 0 when the key has never been
     * written.
     */
    public final Long getLastCollectTime() {
        SharedPreferences sharedPreferences = null;
        Context context = WxLoginManager.appContext;
        if (context != null)
            sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        if (sharedPreferences != null)
            return sharedPreferences.getLong(lastCollectKey, 0);
        else
            return null;
    }

    /**
     * Decides whether the coin can be collected now, or else starts a timer for the rest of the
     * cooldown.
     */
    public final void startCoinCountdown() {

        long now = System.currentTimeMillis();

        Long lastTime = getLastCollectTime();
        if (lastTime == null) {
            throw new NullPointerException();
        }

        long elapsed = now - lastTime;
        // Three minutes: 3 × 60 × 1000 = 180,000 ms.
        long cooldownMillis = 3 * 60 * 1000;
        // The comparison is strict: at exactly 180,000 ms elapsed the timer branch runs with 0 ms
        // left, and CountDownTimer.start calls onFinish at once, which sets coinReady.
        if (elapsed > cooldownMillis) {
            // message is built but not printed
            String message = new StringBuilder("Now:").append(System.currentTimeMillis()).append(" Last:").append(getLastCollectTime()).append(" minus:").append((System.currentTimeMillis() - getLastCollectTime()) / 1000).toString();
            // This branch leaves countDownTimer and the coin title unchanged.
            coinReady = true;
        } else {
            // message is built but not printed
            String message = new StringBuilder("Now:").append(System.currentTimeMillis()).append(" Last:").append(getLastCollectTime()).append(" minus:").append((System.currentTimeMillis() - getLastCollectTime()) / 1000).toString();
            coinReady = false;
            // Runs only for the time left, ticking once a second. Collected 60,000 ms ago gives a
            // timer of 120,000 ms. If the clock moved backwards, elapsed is negative and the timer
            // runs longer than three minutes.
            countDownTimer = new CountDownTimer(cooldownMillis - elapsed, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // getView is null after the view is destroyed, so ticks from a timer still
                    // running then update nothing.
                    View root = getView();
                    if (root != null) {
                        TitleImageView coinImageView = root.findViewById(R.id.coin);
                        if (coinImageView != null) {
                            // Worked example: 125,400 ms left gives secondsLeft = 125, shown as "02:05".
                            // The DecimalFormat "00" keeps both fields two digits wide.
                            long secondsLeft = millisUntilFinished / 1000;
                            DecimalFormat decimalFormat = new DecimalFormat("00");
                            String minutes = decimalFormat.format((secondsLeft % 3600) / 60);
                            String seconds = decimalFormat.format(secondsLeft % 60);
                            String countdown = minutes + ":" + seconds;
                            coinImageView.setTitle(countdown);
                        }
                    }
                }

                @Override
                public void onFinish() {
                    // Set even when the view is gone, so the next tap after recreation is
                    // accepted.
                    coinReady = true;
                    View root = getView();
                    if (root != null) {
                        TitleImageView coinView = root.findViewById(R.id.coin);
                        if (coinView != null) {
                            coinView.setTitle("金币+10");
                        }
                    }
                }
            }.start();
        }
    }

    @Override
    public void onAdClose(String placement) {
    }

    /**
     * Requests the next ad for the same placement as soon as one is displayed.
     */
    @Override
    public void onAdShow(String placement, View adView) {
        //加载下一轮广告
        if (AdManager.instance == null) {
            AdManager.instance = new AdManager();
        }
        AdManager adManager = AdManager.instance;
        if (adManager != null) {
            adManager.loadAdWithListener("004", placementRequest, this);
        }
    }

    @Override
    public void onAdClick(String placement, View adView) {
    }

    @Override
    public void onAdViewed(String placement, View adView) {
    }

    /**
     * A skipped ad also triggers a new load; onAdClose, onAdClick, onAdViewed and onAdVideoError
     * do nothing.
     */
    @Override
    public void onAdSkipped(String placement) {
        if (AdManager.instance == null) {
            AdManager.instance = new AdManager();
        }
        AdManager adManager = AdManager.instance;
        if (adManager != null) {
            adManager.loadAdWithListener("004", placementRequest, this);
        }
    }

    @Override
    public void onAdVideoError(String placement) {
    }


    /**
     * A shared stateless listener; the go image and the ranking button both use INSTANCE.
     */
    public static final class NoOpClickListener implements View.OnClickListener {

        public static final NoOpClickListener INSTANCE = new NoOpClickListener();

        @Override
        public final void onClick(View view) {
        }
    }
}
