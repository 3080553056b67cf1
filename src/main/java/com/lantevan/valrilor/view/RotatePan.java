/*
 * Derives the sector size and a half-sector offset from the prize count once, at construction, and
 * draws every sector and title inside one canvas rotation by rotateDegree. positionAt inverts that
 * drawing by mapping any angle to the prize under the pointer. Spin code moves rotateDegree while
 * the pan turns and currentAngle when it rests, and reads the prize with getSelectAwardItem or
 * getCurrentPosition.
 */
package com.lantevan.valrilor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.prize.data.PrizeList;

/**
 * The turning part of the wheel: PrizeList.prizes as equal sectors with their titles, drawn turned
 * clockwise by rotateDegree. The pointer is at the top. Sector i starts itemAngle before the top
 * plus i items clockwise, so turning the pan one item clockwise brings the previous prize under
 * the pointer; the prize under the pointer at angle a is (-(a / itemAngle)) mod count.
 */
public final class RotatePan extends View {
    /**
     * Number of sectors, one per prize.
     */
    private final int itemCount;
    /**
     * Angle of one sector, e.g. 45 for 8 prizes.
     */
    public final int itemAngle;
    /**
     * Added to the stop angle so the pan stops with the pointer in the middle of a sector.
     */
    public final int offsetAngle;
    /**
     * Angle the pan is drawn at, 0..359, set while it turns.
     */
    public int rotateDegree;
    /**
     * Angle the pan rests at; the next spin starts here.
     */
    public int currentAngle;

    private final Paint sectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public RotatePan(Context context) {
        this(context, null);
    }

    public RotatePan(Context context, AttributeSet attrs) {
        super(context, attrs);
        // PrizeList.prizes must hold at least one prize before the pan is built, since the sector
        // angle divides by the count. The count is fixed here.
        itemCount = PrizeList.prizes.size();
        itemAngle = 360 / itemCount;
        // Integer halving, so 45 gives 22.
        offsetAngle = itemAngle / 2;
        // Starts with prize 0 centred under the pointer.
        rotateDegree = offsetAngle;
        currentAngle = offsetAngle;
        textPaint.setColor(Color.rgb(0xE5, 0x3E, 0x30));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Prize position under the pointer when the pan is at angle.
     */
    private int positionAt(int angle) {
        // Negative angles are normalized too, so -30 becomes 330.
        int normalized = (angle % 360 + 360) % 360;
        // Example with 8 prizes: angle 22 gives 8 - 0, which is prize 0; 67 gives 8 - 1 = 7; 330
        // gives 8 - 7 = 1.
        return ((itemCount - normalized / itemAngle) % itemCount + itemCount) % itemCount;
    }

    /**
     * Prize position under the pointer at the resting angle, where the next spin starts.
     */
    public final int getCurrentPosition() {
        return positionAt(currentAngle);
    }

    /**
     * Prize position under the pointer as the pan is drawn now.
     */
    public static int getSelectAwardItem(RotatePan pan) {
        return pan.positionAt(pan.rotateDegree);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        // Skipped until the view has a size.
        if (radius <= 0) {
            return;
        }
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        textPaint.setTextSize(radius / 8f);
        canvas.save();
        // One rotation covers the whole pan, so sectors and titles turn together.
        canvas.rotate(rotateDegree, cx, cy);
        for (int i = 0; i < itemCount; i++) {
            // Angle 0 is at the right and -90 at the top. Example with 8 prizes: sector 0 spans
            // -135 to -90, and rotateDegree 22 moves it to -113 to -68, centred on the pointer.
            float startAngle = -90 - itemAngle + i * itemAngle;
            // Alternating colours; an odd count gives the last sector a third one so that it
            // differs from the first.
            if (i % 2 == 0) {
                sectorPaint.setColor(i == itemCount - 1 ? Color.rgb(0xFF, 0xE0, 0x82) : Color.rgb(0xFF, 0xF4, 0xD6));
            } else {
                sectorPaint.setColor(Color.rgb(0xFF, 0xD5, 0x4F));
            }
            canvas.drawArc(oval, startAngle, itemAngle, true, sectorPaint);
            // Title upright along the sector's middle, near the rim.
            canvas.save();
            // Turns the sector's middle to straight up, so the title drawn above the centre lands
            // inside it. Example: sector 0 of 8 turns by -135 + 22.5 + 90 = -22.5.
            canvas.rotate(startAngle + itemAngle / 2f + 90, cx, cy);
            canvas.drawText(PrizeList.prizes.get(i).title, cx, cy - radius * 0.7f, textPaint);
            canvas.restore();
        }
        canvas.restore();
    }
}
