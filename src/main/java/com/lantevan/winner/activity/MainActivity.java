/*
 * Holds the app's two main pages, a HomeFragment and a MineFragment, in a NoScrollViewPager driven
 * by a BottomNavigationView. onCreate requests the ad under key "005", fills fragments, then
 * attaches the navigation listener and the pager adapter; selecting a navigation item moves the
 * pager to the matching page.
 */
package com.lantevan.winner.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import ad.manager.AdManager;
import app.account.HomeFragment;
import app.account.MineFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lantevan.winner.view.NoScrollViewPager;
import com.tapapk.puffer.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class MainActivity extends BaseActivity implements BottomNavigationView.OnNavigationItemSelectedListener {
    /**
     * Filled in onCreate before the adapter is attached; getCount and getItem read it by position.
     */
    public final ArrayList<Fragment> fragments = new ArrayList<>();

    public final HomeFragment homeFragment = new HomeFragment();
    public final MineFragment mineFragment = new MineFragment();

    /**
     * getItem hands back the prebuilt fragments instead of creating new ones, and this behaviour
     * resumes only the page on screen.
     */
    public FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        @Override
        public int getCount() {
            return MainActivity.this.fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return MainActivity.this.fragments.get(position);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (AdManager.instance == null) {
            AdManager.instance = new AdManager();
        }
        AdManager adManager = AdManager.instance;
        if (adManager != null) {
            // Key "005" is the banner slot list registered in AppInit's onCreate.
            adManager.loadAd("005");
        }


        this.fragments.add(homeFragment);
        this.fragments.add(mineFragment);
        ((BottomNavigationView) findCachedView(R.id.bottomNavigation)).setOnNavigationItemSelectedListener(this);
        ((NoScrollViewPager) findCachedView(R.id.viewPager)).setAdapter(this.pagerAdapter);
        ((NoScrollViewPager) findCachedView(R.id.viewPager)).setOffscreenPageLimit(2);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // item_home maps to page 0 and item_my to page 1; the item_my case runs on into default,
        // which only breaks. Returning true for every id marks the tapped item as selected.
        switch (item.getItemId()) {
            case R.id.item_home:
                ((NoScrollViewPager) findCachedView(R.id.viewPager)).setCurrentItem(0);
                break;
            case R.id.item_my:
                ((NoScrollViewPager) findCachedView(R.id.viewPager)).setCurrentItem(1);
            default:
                break;
        }
        return true;
    }

    public HashMap viewCache;

    /**
     * Lazily creates the cache; a miss calls findViewById and stores the result, so a null result
     * is looked up again next time.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = MainActivity.this.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }
}
