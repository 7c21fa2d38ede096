/*
 * Countdown TextView that acts as its own Runnable: once started it counts hours, minutes and
 * seconds down, shows them as HH:MM:SS and reposts itself every second until the time runs out,
 * then calls the finish listener.
 */
package com.evtetec.better.discover.friend.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class RemainTimeView extends TextView implements Runnable{

    private int hours;
    private int minutes;
    private int seconds;

    private OnFinishListener finishListener;
    private boolean running = false;

    public RemainTimeView(Context context) {
        super(context);
    }

    public RemainTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RemainTimeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setFinishListener(OnFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    public void setTimes(long remainTime) {
        // Whole hours wrap at 24, so days are dropped; 3,725,000 ms gives 1 hour, 2 minutes and 5
        // seconds, shown as 01:02:05.
        this.seconds = (int) (remainTime / 1000) % 60;
        this.minutes = (int) ((remainTime / (1000 * 60)) % 60);
        this.hours = (int) ((remainTime / (1000 * 60 * 60)) % 24);
    }

    public String formatTime() {
        return new StringBuilder().append(hours >= 10 ? hours : ("0" + hours)).append(":").append(minutes >= 10 ? minutes : ("0" + minutes)).append(":").append(seconds >= 10 ? seconds : ("0" + seconds)).toString();
    }

    private void tick() {
        // Borrows like a clock: at 0 seconds a minute, or else an hour, is taken and seconds reset
        // to 60, so the decrement below leaves 59.
        if (seconds == 0) {
            if (minutes == 0) {
                if (hours == 0) {
                    finish();
                    return;
                } else {
                    hours -= 1;
                    minutes = 59;
                }
            } else {
                minutes -= 1;
            }
            seconds = 60;
        }
        seconds--;
    }

    public boolean isRunning() {
        return running;
    }

    public void start() {
        if (!running) {
            running = true;
            // Clears any pending post so only one chain of ticks runs.
            removeCallbacks(this);
            run();
        }
    }

    public void finish() {
        running = false;
        if(finishListener != null) {
            finishListener.onFinish();
        }
    }

    @Override
    public void run() {
        // The tick after 00:00:00 is shown calls finish, still redraws 00:00:00 and posts once
        // more; that run sees running false and stops.
        if (running) {
            tick();
            setText(formatTime());
            postDelayed(this, 1000);
        } else {
            removeCallbacks(this);
        }
    }
}
