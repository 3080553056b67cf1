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

/**
 * One click handler for the six account menu rows. owner must be a MineFragment, since every case
 * casts it. Index 0 is address, 1 feedback, 2 about, 3 the privacy page, 4 backpack and 5 member
 * coins.
 */
public final class MenuClickListener implements View.OnClickListener {
    public final int index;
    public final Object owner;

    public MenuClickListener(int index, Object owner) {
        this.index = index;
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        switch (index) {
            case 0:
                Intent intent = new Intent(((MineFragment) owner).getContext(), AddressActivity.class);
                Context context = ((MineFragment) owner).getContext();
                // The activity is started only when getContext() returns non-null. Otherwise the click is
                // dropped.
                if (context != null) {
                    context.startActivity(intent);
                }
                return;
            case 1:
                Intent intent2 = new Intent(((MineFragment) owner).getContext(), FeedBackActivity.class);
                Context context2 = ((MineFragment) owner).getContext();
                if (context2 != null) {
                    context2.startActivity(intent2);
                }
                return;
            case 2:
                Intent intent3 = new Intent(((MineFragment) owner).getContext(), AboutActivity.class);
                Context context3 = ((MineFragment) owner).getContext();
                if (context3 != null) {
                    context3.startActivity(intent3);
                }
                return;
            case 3:
                // This is an implicit VIEW intent with no target component. startActivity throws
                // ActivityNotFoundException if no installed app handles the URL.
                Intent intent4 = new Intent();
                intent4.setAction("android.intent.action.VIEW");
                intent4.setData(Uri.parse("http://www.app.example/privacy.html"));

                Activity activity = ((MineFragment) owner).getActivity();
                if (activity != null) {
                    activity.startActivity(intent4);
                }
                return;
            case 4:
                Intent intent5 = new Intent(((MineFragment) owner).getContext(), BackPackActivity.class);
                Context context4 = ((MineFragment) owner).getContext();
                if (context4 != null) {
                    context4.startActivity(intent5);
                }
                return;
            case 5:
                Intent intent6 = new Intent(((MineFragment) owner).getContext(), MemberCoinActivity.class);
                Context context5 = ((MineFragment) owner).getContext();
                if (context5 != null) {
                    context5.startActivity(intent6);
                }
                return;
            default:
                // Any index outside 0 to 5 throws NullPointerException on click.
                throw null;
        }
    }
}
