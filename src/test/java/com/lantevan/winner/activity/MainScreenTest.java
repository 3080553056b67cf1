/*
 * Builds MainActivity with the 005 entry cleared from AdManager.loadedAds. It switches the
 * ViewPager between the home and mine pages through the bottom navigation, and checks that 005 was
 * loaded again. It then detaches and reattaches the home fragment so its view is built a second
 * time, and checks its two product pages and tabs are neither doubled nor lost.
 */
package com.lantevan.winner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import ad.manager.AdManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.tapapk.puffer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Home and mine pages switched by the bottom navigation; banner 005 loaded. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void bottomNavigationSwitchesPagesAndBannerLoads() {
        // Removing the key first makes the final containsKey check prove that the load happened
        // during this test.
        AdManager.instance.loadedAds.remove("005");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        BottomNavigationView nav = activity.findViewById(R.id.bottomNavigation);
        assertEquals(activity.homeFragment, activity.pagerAdapter.getItem(pager.getCurrentItem()));
        nav.setSelectedItemId(R.id.item_my);
        shadowOf(Looper.getMainLooper()).idle();
        // Pager item 1 is the mine page and item 0 the home page.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(activity.mineFragment.isVisible());
        nav.setSelectedItemId(R.id.item_home);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());
        assertTrue(AdManager.instance.loadedAds.containsKey("005"));

        // The home page's view made again keeps its two product tabs.
        FragmentManager fragments = activity.getSupportFragmentManager();
        // commitNow runs each transaction at once, so the view is destroyed and created again
        // before the asserts run.
        fragments.beginTransaction().detach(activity.homeFragment).commitNow();
        fragments.beginTransaction().attach(activity.homeFragment).commitNow();
        assertEquals(2, activity.homeFragment.pages.size());
        assertEquals(2, ((TabLayout) activity.homeFragment.getView().findViewById(R.id.tabLayout)).getTabCount());
        assertTrue(activity.homeFragment.pages.get(0).isAdded());
    }
}
