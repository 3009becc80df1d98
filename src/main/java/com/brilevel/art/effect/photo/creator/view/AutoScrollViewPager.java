/*
 * Runs its own timer with a self-reposting Runnable: startAutoScroll posts it once, and each run
 * advances one page and posts itself again until stopAutoScroll or detaching removes it.
 * dispatchTouchEvent pauses and resumes that loop around a touch, and the stoppedByTouch flag
 * makes sure a touch restarts only scrolling that was already running.
 */
package com.brilevel.art.effect.photo.creator.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that moves to the next page every interval; with cycle it goes back to the first
 * page after the last, and with stopScrollWhenTouch a touch pauses it until the finger lifts.
 */
public class AutoScrollViewPager extends ViewPager {
    private long interval = 1500L;
    private boolean cycle = true;
    private boolean stopScrollWhenTouch = true;
    private boolean autoScroll;
    private boolean stoppedByTouch;
    /**
     * The task reposts itself after each run, so removeCallbacks is the only thing that ends the
     * loop.
     */
    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            scrollOnce();
            postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        autoScroll = true;
        // Removing the pending task before posting it again keeps repeated starts from running two
        // loops at twice the rate.
        removeCallbacks(scrollTask);
        postDelayed(scrollTask, interval);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        removeCallbacks(scrollTask);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
        this.stopScrollWhenTouch = stopScrollWhenTouch;
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        // With no adapter or fewer than two pages there is nowhere to move, but the loop keeps
        // running.
        if (adapter == null || adapter.getCount() <= 1) {
            return;
        }
        int next = getCurrentItem() + 1;
        if (next >= adapter.getCount()) {
            // Without cycle, the last page stays put on each later tick instead of the loop
            // stopping.
            if (!cycle) {
                return;
            }
            next = 0;
        }
        setCurrentItem(next, true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (stopScrollWhenTouch) {
            int action = event.getActionMasked();
            // Only a pager that is scrolling is marked as stopped by touch, so a touch on a
            // stopped pager never starts it.
            if (action == MotionEvent.ACTION_DOWN && autoScroll) {
                stoppedByTouch = true;
                stopAutoScroll();
            } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && stoppedByTouch) {
                stoppedByTouch = false;
                startAutoScroll();
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching removes the pending task, but autoScroll stays true.
        removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }
}
