/*
 * Flips the layout's blink flag, redraws it, then reposts itself, so each run schedules the next
 * one.
 */
package app.anim;

import com.lantevan.valrilor.view.LuckPanLayout;

public class PanBlinkTask implements Runnable {

    public final LuckPanLayout layout;

    public PanBlinkTask(LuckPanLayout layout) {
        this.layout = layout;
    }

    /**
     * 切换状态并重绘，然后延时再次执行
     */
    @Override
    public void run() {
        layout.blinkState = !layout.blinkState;
        layout.invalidate();
        // delayTime is read on every run, so changing it alters the very next interval.
        layout.postDelayed(this, layout.delayTime);
    }
}
