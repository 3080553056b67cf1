/*
 * Logs in, opens BackPackActivity and checks that both tab fragments fill their grids with a first
 * page of ten items from the server. It then loads more on the pending tab until it holds 25
 * items, the last with id 25, at which point load-more reports End. A pull-to-refresh then brings
 * the tab back to ten items.
 */
package com.lantevan.winner.activity;

import static testsupport.AppTest.loadMore;
import static testsupport.AppTest.pull;
import static org.junit.Assert.assertEquals;

import app.account.BackpackFragment;

import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.google.android.material.tabs.TabLayout;
import com.tapapk.puffer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppTest;

/** Two backpack tabs, each a paged product grid from the server. */
@RunWith(RobolectricTestRunner.class)
public class BackPackActivityServerTest {

    @Test
    public void bothTabsShowTheirGridWhichLoadsMoreToTheLastPageAndRefreshes() throws Exception {
        AppTest.login("t3-backpack");
        BackPackActivity activity = Robolectric.buildActivity(BackPackActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals("未发货", tabs.getTabAt(0).getText());
        assertEquals("已发货", tabs.getTabAt(1).getText());
        BackpackFragment pending = (BackpackFragment) activity.fragments.get(0);
        BackpackFragment sent = (BackpackFragment) activity.fragments.get(1);
        AppTest.until(() -> pending.adapter.getData().size() == 10 && sent.adapter.getData().size() == 10);

        BaseLoadMoreModule more = pending.adapter.getLoadMoreModule();
        // Two more loads: 10 to 20, then 20 to 25; the short last page is followed by the End
        // status checked next.
        loadMore(more, () -> pending.adapter.getData().size(), 20, 25);
        assertEquals(LoadMoreStatus.End, more.getLoadMoreStatus());
        assertEquals(25, pending.adapter.getData().get(24).getId());

        pull(pending.getView().findViewById(R.id.swipe));
        AppTest.until(() -> pending.adapter.getData().size() == 10);
        // The refresh resets paging: with ten items loaded the page counter reads 2, and load-more
        // is back to Complete so it can run again.
        assertEquals(2, pending.pageState.page);
        assertEquals(LoadMoreStatus.Complete, more.getLoadMoreStatus());
    }
}
