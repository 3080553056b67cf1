/*
 * When the pan's spin animation ends, this re-enables the start button on the parent
 * LuckPanLayout, sets its delay to 500, and hands the pan's selected award item to the layout's
 * end listener.
 */
package app.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.lantevan.valrilor.view.LuckPanLayout;
import com.lantevan.valrilor.view.RotatePan;

public class RotateEndListener extends AnimatorListenerAdapter {

    public final RotatePan pan;

    public RotateEndListener(RotatePan pan) {
        this.pan = pan;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // The cast requires the pan's direct parent to be a LuckPanLayout; any other parent throws
        // ClassCastException.
        final LuckPanLayout parent = (LuckPanLayout) pan.getParent();
        // With no listener registered, nothing is reset and the start button keeps its current
        // state.
        if (parent.getAnimationEndListener() != null) {
            parent.setStartBtnEnable(true);
            parent.setDelayTime(500);
            parent.getAnimationEndListener().onResult(RotatePan.getSelectAwardItem(pan));
        }
    }
}
