/*
 * Checks the shared Timer: how setTimelang adjusts the length by the familyOrVisit flag, how
 * getInitTimee formats it, and what a running timer reports to its listener. reset calls distroy
 * and clears the flag, since the instance and the flag outlive each test.
 */
package com.netease.nim.uikit.timer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.netease.nim.uikit.NimStaticSign;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimerTest {
    private final Timer timer = Timer.getInstance();

    @After
    public void reset() {
        timer.distroy();
        NimStaticSign.familyOrVisit = 0;
    }

    @Test
    public void visitLosesFiveMinutesAboveFive() {
        NimStaticSign.familyOrVisit = 1;
        // With the flag at 1, 720000 ms (12 minutes) loses 300000 and becomes 420000, while 300000
        // (5 minutes) is kept; with the flag at 0, nothing is taken off.
        timer.setTimelang(720000);
        assertEquals(420000, timer.getTimelang());
        timer.setTimelang(300000);
        assertEquals(300000, timer.getTimelang());
        NimStaticSign.familyOrVisit = 0;
        timer.setTimelang(720000);
        assertEquals(720000, timer.getTimelang());
    }

    @Test
    public void initialTimeInMinutesOrHours() {
        timer.setTimelang(420000);
        assertEquals("07分钟", timer.getInitTimee());
        timer.setTimelang(5400000);
        // 5400000 ms is 90 minutes, shown in whole hours as "01小时".
        assertEquals("01小时", timer.getInitTimee());
    }

    @Test
    public void ticksEachMinuteThenTimeOver() {
        final List<String> reports = new ArrayList<String>();
        timer.setTimerListener(new Timer.TimerListener() {
            @Override
            public void timeOver() {
                reports.add("timeOver");
            }

            @Override
            public void timerMonitor(String time) {
                reports.add(time);
            }
        });
        timer.setTimelang(180000);
        timer.startTimer();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        // Idling ten simulated minutes runs the whole countdown: the minutes left are reported as
        // text, then timeOver, with no report after it.
        assertEquals(List.of("03分钟", "02分钟", "0分钟", "timeOver"), reports);
    }
}
