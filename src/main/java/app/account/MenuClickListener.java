/*
 * Handles taps on the account screen's menu rows, choosing the destination from the index given at
 * construction. Indexes 0, 1, 2, 4 and 5 start activities through the owner's context. Index 3
 * opens a privacy page with a view intent, started from the owner's activity. The owner is stored
 * as Object and cast to MineFragment on every click, so it must be one.
 */
package app.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lantevan.winner.activity.AboutActivity;
import com.lantevan.winner.activity.AddressActivity;
import com.lantevan.winner.activity.BackPackActivity;
import com.lantevan.winner.activity.FeedBackActivity;
import com.lantevan.winner.activity.MemberCoinActivity;

public final class MenuClickListener implements View.OnClickListener {
    /**
     * Fixed for each listener. MineFragment creates one per menu row, with indexes 0 to 5.
     */
    public final int index;
    public final Object owner;

    public MenuClickListener(int index, Object owner) {
        this.index = index;
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (index) {
            case 0:
                Intent addressIntent = new Intent(((MineFragment) owner).getContext(), AddressActivity.class);
                Context addressContext = ((MineFragment) owner).getContext();
                // The activity is started only when getContext() returns non-null. Otherwise the click is
                // dropped.
                if (addressContext != null) {
                    addressContext.startActivity(addressIntent);
                }
                return;
            case 1:
                Intent feedbackIntent = new Intent(((MineFragment) owner).getContext(), FeedBackActivity.class);
                Context feedbackContext = ((MineFragment) owner).getContext();
                if (feedbackContext != null) {
                    feedbackContext.startActivity(feedbackIntent);
                }
                return;
            case 2:
                Intent aboutIntent = new Intent(((MineFragment) owner).getContext(), AboutActivity.class);
                Context aboutContext = ((MineFragment) owner).getContext();
                if (aboutContext != null) {
                    aboutContext.startActivity(aboutIntent);
                }
                return;
            case 3:
                Intent privacyIntent = new Intent();
                privacyIntent.setAction("android.intent.action.VIEW");
                // The address is parsed as given. No chooser is built, so the system resolves
                // which app handles the view intent.
                privacyIntent.setData(Uri.parse("http://www.app.example/privacy.html"));

                // Started from the activity rather than a context, and dropped when the fragment
                // has no activity.
                Activity activity = ((MineFragment) owner).getActivity();
                if (activity != null) {
                    activity.startActivity(privacyIntent);
                }
                return;
            case 4:
                Intent backpackIntent = new Intent(((MineFragment) owner).getContext(), BackPackActivity.class);
                Context backpackContext = ((MineFragment) owner).getContext();
                if (backpackContext != null) {
                    backpackContext.startActivity(backpackIntent);
                }
                return;
            case 5:
                Intent memberCoinIntent = new Intent(((MineFragment) owner).getContext(), MemberCoinActivity.class);
                Context memberCoinContext = ((MineFragment) owner).getContext();
                if (memberCoinContext != null) {
                    memberCoinContext.startActivity(memberCoinIntent);
                }
                return;
            default:
                // throw null raises NullPointerException for any index outside 0 to 5.
                throw null;
        }
    }
}
