/*
 * Checks LoopTimer on Robolectric's paused main looper, where idleFor advances fake time and runs
 * the messages that fall due.
 */
package com.belsatra.repository.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * 定时器：按间隔反复执行，停止后不再执行
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoopTimerTest {

    @Test
    public void startRunsTheTaskEveryIntervalUntilStopped() {
        final int[] runs = {0};
        LoopTimer timer = new LoopTimer(new Runnable() {
            @Override
            public void run() {
                runs[0]++;
            }
        }, 100);
        timer.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
        // Runs at 0, 100, 200 and 300 ms within 350 ms make 4, so start runs the task at once and
        // then every 100 ms.
        assertEquals(4, runs[0]);
        timer.stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // After stop, 500 more milliseconds add no runs.
        assertEquals(4, runs[0]);
    }
}
