/*
 * Lists the signed-in user's addresses in a RecyclerView inside a SwipeRefreshLayout. onCreate
 * sets up the toolbar, list and refresh styling, turns the spinner on and calls loadAddresses,
 * which posts to the address endpoint with the WeChat login token. The success and failure
 * callbacks both feed the same onResult function, which stops the spinner and shows the list, an
 * empty view or a network error view. The add menu item opens NewAddressActivity, and
 * reloadAddresses gives outside callers a static way to run loadAddresses again.
 */
package com.lantevan.winner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.http.AddressListCallback;
import app.http.FailureCallback;
import app.http.HttpClient;
import app.wechat.login.WxLoginManager;
import app.listener.AddressRefreshListener;
import com.util.ui.statusbar.ViewHelper;

import com.lantevan.winner.adapter.AddressItemAdapter;
import com.tapapk.puffer.R;
import com.dratevio.network.data.Address;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import java.util.HashMap;
import java.util.List;

public final class AddressActivity extends BaseActivity {
    /**
     * Created with the activity; attached to the recycler in onCreate and then filled or given an
     * empty view by onResult.
     */
    public AddressItemAdapter adapter = new AddressItemAdapter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        Toolbar toolbar = (Toolbar) findCachedView(R.id.toolbar);
        setSupportActionBar(toolbar);
        ViewHelper.setupStatusBar(this);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(true);
        ((Toolbar) findCachedView(R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AddressActivity.this.finish();
            }
        });

        ((RecyclerView) findCachedView(R.id.recycler)).setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        ((RecyclerView) findCachedView(R.id.recycler)).setAdapter(adapter);
        // Each of these three steps fetches the swipe layout through the cache and is skipped if
        // it comes back null.
        SwipeRefreshLayout swipeForColours = (SwipeRefreshLayout) findCachedView(R.id.swipe);
        if (swipeForColours != null)
            swipeForColours.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorPrimary));
        SwipeRefreshLayout swipeForOffset = (SwipeRefreshLayout) findCachedView(R.id.swipe);
        if (swipeForOffset != null)
            swipeForOffset.setProgressViewOffset(true, 0, 100);

        SwipeRefreshLayout swipeForListener = (SwipeRefreshLayout) findCachedView(R.id.swipe);
        if (swipeForListener != null)
            swipeForListener.setOnRefreshListener(new AddressRefreshListener(this));
        ((SwipeRefreshLayout) findCachedView(R.id.swipe)).setRefreshing(true);
        // The spinner is turned on first, so it stays visible until onResult turns it off.
        loadAddresses();
    }

    public final void loadAddresses() {
        // Both views are inflated on each load with the recycler as parent for layout params but
        // left unattached; only one of them is handed to the adapter.
        final View emptyView = getLayoutInflater().inflate(R.layout.recycler_empty_view, (RecyclerView) findCachedView(R.id.recycler), false);
        final View errorView = getLayoutInflater().inflate(R.layout.recycler_net_error_view, (RecyclerView) findCachedView(R.id.recycler), false);
        if (WxLoginManager.instance == null) {
            WxLoginManager.instance = new WxLoginManager();
        }
        WxLoginManager loginManager = WxLoginManager.instance;
        // The token read from the login manager is passed to post along with the empty argument
        // map.
        String token = loginManager != null ? loginManager.getToken() : null;

        // Shows the loaded addresses, the empty view or the network error view
        Function2<Boolean, List<? extends Address>, Unit> onResult = new Function2<Boolean, List<? extends Address>, Unit>() {
            @Override
            public Unit invoke(Boolean result, List<? extends Address> addresses) {
                ((SwipeRefreshLayout) findCachedView(R.id.swipe)).setRefreshing(false);
                // Example: true with three addresses calls setList and returns early; true with
                // null or an empty list shows emptyView; false shows errorView. In every case the
                // spinner has already been turned off.
                if (result) {
                    if (addresses != null) {
                        if (!addresses.isEmpty()) {
                            adapter.setList(addresses);
                            return Unit.INSTANCE;
                        }
                    }
                    adapter.setEmptyView(emptyView);
                    adapter.setUseEmpty(true);
                } else {
                    adapter.setEmptyView(errorView);
                    adapter.setUseEmpty(true);
                }
                return Unit.INSTANCE;
            }
        };

        HashMap<String, String> arguments = new HashMap<>();

        // Both callbacks are built around the same onResult, so spinner and empty-view handling
        // live in one place.
        HttpClient.INSTANCE.post(this, "https://api.shop.example/kouhong/user/getUserAddress", arguments, token, new AddressListCallback(onResult), new FailureCallback(onResult));

    }


    /**
     * Static entry point that runs loadAddresses on the given activity.
     */
    public static final void reloadAddresses(AddressActivity activity) {
        activity.loadAddresses();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_address, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The add item opens NewAddressActivity with request code 0; for every item the base
        // class's result is returned.
        if (item.getItemId() == R.id.addAddress)
            startActivityForResult(new Intent(this, NewAddressActivity.class), 0);
        return super.onOptionsItemSelected(item);
    }

    public HashMap viewCache;

    /**
     * Same cached lookup as the other activities: a miss calls findViewById and stores whatever it
     * returns under the id.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = AddressActivity.this.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }
}
