package app.anim;

import android.animation.ValueAnimator;

import androidx.core.view.ViewCompat;

import com.lantevan.valrilor.view.RotatePan;

public class RotateUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final RotatePan pan;

    public RotateUpdateListener(RotatePan pan) {
        this.pan = pan;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int value = (int) animation.getAnimatedValue();
        // Folds any value into 0..359, negatives included: -30 gives 330, 725 gives 5.
        pan.rotateDegree = (value % 360 + 360) % 360;
        // The pan rests where the last frame left it, so the next spin starts there.
        pan.currentAngle = pan.rotateDegree;
        ViewCompat.postInvalidateOnAnimation(pan);
    }
}
