/*
 * Lays out and decorates the wheel. onFinishInflate finds the RotatePan and go children, onLayout
 * forces the pan into a centred square, and onDraw paints the rim disc that the children then draw
 * over. The blink task is posted on attach and removed on detach, and delayTime sets the delay of
 * each post. Spin code sets the delay, the go control's enabled state and the end listener, which
 * it can read back through getAnimationEndListener.
 */
package com.lantevan.valrilor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tapapk.puffer.R;

import app.anim.PanBlinkTask;

/**
 * Frame of the wheel: draws the rim with its lights, holds the RotatePan (a direct child, laid out
 * inside the rim) and the centre go control (child with id go). The lights swap colours every
 * delayTime ms while the layout is attached.
 */
public final class LuckPanLayout extends FrameLayout {
    /**
     * Number of lights on the rim.
     */
    private static final int LIGHT_COUNT = 18;

    /**
     * Which light colour is on the even lights; PanBlinkTask flips it.
     */
    public boolean blinkState;
    /**
     * Blink interval in ms: 500 at rest, 100 while the pan turns.
     */
    public int delayTime = 500;
    public RotatePan rotatePan;
    private View go;
    private OnResultListener animationEndListener;
    private final PanBlinkTask blinkTask = new PanBlinkTask(this);
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint lightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LuckPanLayout(Context context) {
        this(context, null);
    }

    public LuckPanLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips onDraw unless told otherwise.
        setWillNotDraw(false);
        rimPaint.setColor(Color.rgb(0xE5, 0x3E, 0x30));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // If several children are RotatePan, the last one wins. go may be any descendant with that
        // id.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof RotatePan) {
                rotatePan = (RotatePan) getChildAt(i);
            }
        }
        go = findViewById(R.id.go);
    }

    /**
     * Width of the rim around the pan.
     */
    private int rimWidth() {
        // Example: a 400 x 500 layout gives 400 / 20 = 20 px.
        return Math.min(getWidth(), getHeight()) / 20;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The pan is a centred square inside the rim, whatever its layout params say.
        if (rotatePan != null) {
            // The pan keeps two rim widths clear on each side. Example: 400 x 500 with a rim of 20
            // gives size 320 at left 40, top 90.
            int size = Math.min(getWidth(), getHeight()) - 4 * rimWidth();
            int panLeft = (getWidth() - size) / 2;
            int panTop = (getHeight() - size) / 2;
            rotatePan.layout(panLeft, panTop, panLeft + size, panTop + size);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        int rim = rimWidth();
        // The rim is a full disc. The pan is drawn after onDraw as a child and covers its middle.
        canvas.drawCircle(cx, cy, radius, rimPaint);
        // Lights on the middle of the rim; even and odd lights swap colours with blinkState.
        float lightRadius = radius - rim;
        for (int i = 0; i < LIGHT_COUNT; i++) {
            // The 18 lights are 20 degrees apart, with light 0 at the right, counting clockwise
            // because screen y grows downward.
            double angle = Math.toRadians(360.0 * i / LIGHT_COUNT);
            // Example: with blinkState true, even lights are yellow and odd ones white; false
            // swaps them.
            lightPaint.setColor((i % 2 == 0) == blinkState ? Color.YELLOW : Color.WHITE);
            canvas.drawCircle(cx + (float) (lightRadius * Math.cos(angle)),
                    cy + (float) (lightRadius * Math.sin(angle)), rim / 2f, lightPaint);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing the task first keeps an attach from queuing a second copy of it.
        removeCallbacks(blinkTask);
        postDelayed(blinkTask, delayTime);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The task is removed before the parent detaches, so no blink runs on a detached view.
        removeCallbacks(blinkTask);
        super.onDetachedFromWindow();
    }

    public final void setDelayTime(int delayTime) {
        // This only stores the value; a post already queued keeps the delay it was given.
        this.delayTime = delayTime;
    }

    /**
     * Enables or disables the centre go control, e.g. off while the pan turns.
     */
    public final void setStartBtnEnable(boolean enable) {
        // Does nothing when no go view was found at inflation.
        if (go != null) {
            go.setEnabled(enable);
        }
    }

    public final void setAnimationEndListener(OnResultListener listener) {
        this.animationEndListener = listener;
    }

    public final OnResultListener getAnimationEndListener() {
        return animationEndListener;
    }

    /**
     * Told the prize position under the pointer when a spin ends.
     */
    public interface OnResultListener {
        void onResult(int position);
    }
}
