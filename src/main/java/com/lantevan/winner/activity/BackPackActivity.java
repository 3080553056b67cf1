/*
 * Shows two tabs, each backed by its own BackpackFragment, in a ViewPager linked to a TabLayout.
 * onCreate adds the fragments to the fragments list, which the pager adapter reads by position,
 * then links the tabs and sets their titles. The toolbar's up button finishes the activity.
 */
package com.lantevan.winner.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.account.BackpackFragment;
import com.util.ui.statusbar.ViewHelper;

import com.google.android.material.tabs.TabLayout;
import com.tapapk.puffer.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class BackPackActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backpack);
        Toolbar toolbar = (Toolbar) findCachedView(R.id.toolbar);
        setSupportActionBar(toolbar);
        ViewHelper.setupStatusBar(this);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(true);
        ((Toolbar) findCachedView(R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                BackPackActivity.this.finish();
            }
        });

        // Both pages are built with the same no-argument constructor; their order in fragments
        // decides which tab each one sits under.
        BackpackFragment pendingPage = new BackpackFragment();

        BackpackFragment sentPage = new BackpackFragment();



        // Order matters: index 0 is the first tab and index 1 the second, matching getTabAt(0) and
        // getTabAt(1) below.
        this.fragments.add(pendingPage);
        this.fragments.add(sentPage);

        ViewPager productViewPager = (ViewPager) findCachedView(R.id.productViewPager);
        // With two pages and a limit equal to the page count, the page not on screen is kept alive
        // rather than destroyed.
        productViewPager.setOffscreenPageLimit(this.fragments.size());
        // This behaviour resumes only the current page. getItem returns the prebuilt instances and is
        // only asked for pages not already in the fragment manager.
        ((ViewPager) findCachedView(R.id.productViewPager)).setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return BackPackActivity.this.fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return BackPackActivity.this.fragments.get(position);
            }
        });

        TabLayout tabLayout = (TabLayout) findCachedView(R.id.tabLayout);
        // setupWithViewPager builds the tabs from the adapter, so titles can only be set after
        // this call; the adapter supplies no page titles, which is why they are set by hand below.
        tabLayout.setupWithViewPager((ViewPager) findCachedView(R.id.productViewPager));
        ((ViewPager) findCachedView(R.id.productViewPager)).addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                ViewPager viewPager = (ViewPager) BackPackActivity.this.findCachedView(R.id.productViewPager);
                viewPager.setCurrentItem(position);
            }
        });

        TabLayout.Tab pendingTab = ((TabLayout) findCachedView(R.id.tabLayout)).getTabAt(0);
        // getTabAt returns null for an index that has no tab, hence the checks on both tabs.
        if (pendingTab != null)
            pendingTab.setText("未发货");
        TabLayout.Tab sentTab = ((TabLayout) findCachedView(R.id.tabLayout)).getTabAt(1);
        if (sentTab != null)
            sentTab.setText("已发货");


    }

    /**
     * Filled once in onCreate; getCount and getItem read it directly, so its size is the page
     * count.
     */
    public final ArrayList<Fragment> fragments = new ArrayList<>();
    public HashMap viewCache;

    /**
     * Cached view lookup; an id that is not found is searched again on each call, because a stored
     * null reads the same as a miss.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = BackPackActivity.this.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }
}
