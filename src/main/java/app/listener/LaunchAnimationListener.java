/*
 * Drives the launch screen from one animation. When the animation starts, the activity's login
 * layout becomes visible, and when it ends, the activity's static helper shows the agreement
 * dialog. Repeats do nothing, so a repeating animation reveals the layout only once and shows the
 * dialog only at its final end.
 */
package app.listener;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.tapapk.puffer.R;

import com.lantevan.winner.activity.LaunchActivity;

public final class LaunchAnimationListener implements Animation.AnimationListener {
    public final LaunchActivity activity;

    public LaunchAnimationListener(LaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        LaunchActivity.showAgreementDialog(this.activity);
    }

    @Override
    public void onAnimationStart(Animation animation) {
        LinearLayout loginLayout = this.activity.findViewById(R.id.loginLayout);
        loginLayout.setVisibility(View.VISIBLE);
    }
}
