/*
 * Repeats a task on a Handler: ExecuteRunnable runs the task and then reposts itself
 * intervalMillis later for as long as the running flag is set. start, delayStart and stop set that
 * flag and clear any pending post.
 */
package com.belsatra.repository.utils;

import android.os.Handler;

/**
 * 定时执行任务的计时器
 *
 */
public class LoopTimer {
    private Handler handler;
    private ExecuteRunnable executeRunnable;
    private int intervalMillis;
    private boolean running;

    public LoopTimer(Handler handler, Runnable runnable, int intervalMillis) {
        this.handler = handler;
        this.intervalMillis = intervalMillis;
        this.executeRunnable = new ExecuteRunnable(runnable);
    }

    public LoopTimer(Runnable runnable, int intervalMillis) {
        // new Handler() binds to the Looper of the calling thread, so this constructor must be
        // called on a thread that has one.
        this(new Handler(), runnable, intervalMillis);
    }

    /**
     * 立刻执行
     */
    public void start() {
        running = true;
        // Removing pending posts first keeps repeated start calls from scheduling two chains of
        // runs.
        handler.removeCallbacks(executeRunnable);
        handler.post(executeRunnable);
    }

    /**
     * 延时intervalMillis毫秒后执行
     */
    public void delayStart() {
        running = true;
        handler.removeCallbacks(executeRunnable);
        handler.postDelayed(executeRunnable, intervalMillis);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(executeRunnable);
    }

    public int getIntervalMillis() {
        return intervalMillis;
    }

    public void setIntervalMillis(int intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    public boolean isRunning() {
        return running;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setRunnable(Runnable runnable) {
        this.executeRunnable.setRunnable(runnable);
    }

    private class ExecuteRunnable implements Runnable {
        private Runnable runnable;

        public ExecuteRunnable(Runnable runnable) {
            this.runnable = runnable;
        }

        @Override
        public void run() {
            if (running && runnable != null) {
                runnable.run();
            }
            if (running) {
                // The next run is scheduled after the task finishes and reads intervalMillis each
                // time, so with 1000 ms and a 200 ms task, runs start about 1200 ms apart; stop
                // called inside the task ends the chain here.
                handler.postDelayed(this, intervalMillis);
            }
        }

        public void setRunnable(Runnable runnable) {
            this.runnable = runnable;
        }
    }
}
