/*
 * When the user pulls to refresh, reloads the address list of the given AddressActivity by passing
 * that activity to its static reloadAddresses method.
 */
package app.listener;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lantevan.winner.activity.AddressActivity;

public final class AddressRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final AddressActivity activity;

    public AddressRefreshListener(AddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        AddressActivity.reloadAddresses(this.activity);
    }
}
