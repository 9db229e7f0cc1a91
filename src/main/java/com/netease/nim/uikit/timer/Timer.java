/*
 * Counts down a shared remaining duration in milliseconds on an Android Handler. On each tick it
 * sends a minute or hour label to a TimerListener, and it calls timeOver once a minute or less
 * remains. Callers set the duration with setTimelang, register a listener, then call startTimer;
 * distroy cancels pending ticks. NimStaticSign.familyOrVisit decides the label format and, in
 * visit mode, the starting value.
 */
package com.netease.nim.uikit.timer;

import android.os.Handler;
import android.os.Message;

import com.netease.nim.uikit.NimStaticSign;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class Timer {
    public final long minute5 = 300000L;//5分钟
    public final long minute15 = 900000L;//15分钟
    public final long minute10 = 600000L;//10分钟
    public final long minute60 = 3600000L;//60分钟
    /**
     * Remaining time in milliseconds; each tick of runnable subtracts the step it just used.
     */
    private long Timelang = 0L;
    private long TIME = 60000L;
    private static Timer timer;
    private TimerListener timerListener;

    private Timer() {
        if (NimStaticSign.familyOrVisit == NimStaticSign.ACTION_P2P_Family_type) {
            TIME = minute60;
        }
    }

    /**
     * When familyOrVisit is ACTION_P2P_visit, values above 5 minutes lose 5 minutes, so 720000
     * (12 min) becomes 420000 (7 min).
     */
    public void setTimelang(long timelang) {
        this.Timelang = timelang;
        if (NimStaticSign.familyOrVisit == NimStaticSign.ACTION_P2P_visit) {
            if (timelang > minute5) {
                this.Timelang = minute10 - (minute15 - timelang);
            }
        }
    }

    public long getTimelang() {
        return Timelang;
    }

    public String getInitTimee() {
        String time;
        // Formatting in GMT makes the mm and HH fields read the duration directly, e.g. 1800000
        // gives 30分钟 and 5400000 gives 01小时.
        if (Timelang < minute60) {
            SimpleDateFormat formatter = new SimpleDateFormat("mm");
            formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
            time = formatter.format(Timelang) + "分钟";
        } else {
            SimpleDateFormat formatter = new SimpleDateFormat("HH");
            formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
            time = formatter.format(Timelang) + "小时";
        }
        return time;
    }

    public static Timer getInstance() {
        if (timer == null) {
            timer = new Timer();
        }
        return timer;
    }

    public void setTimerListener(TimerListener timerListener) {
        this.timerListener = timerListener;
    }

    public void startTimer() {
        handler.post(runnable);
    }

    public void distroy() {
        handler.removeCallbacks(runnable);
    }

    /**
     * Created at construction with no Looper argument, so it runs on the thread that first calls
     * getInstance, which must have a Looper.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // This also cancels the postDelayed that run issues after simperFormatTime queued
                // this message, because this message is handled before that delayed post fires.
                distroy();
                timerListener.timeOver();
            }
        }
    };

    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // Reports before subtracting, so the first report shows the full duration: 120000
            // reports 02分钟, drops to 60000, and a minute later reports 0分钟 and ends.
            try {
                if (timerListener != null) {
                    timerListener.timerMonitor(simperFormatTime());
                }
                // Steps one minute at a time while under an hour and one hour at a time above it,
                // matching the unit shown.
                if (Timelang < minute60) {
                    TIME = 60000L;
                } else {
                    TIME = minute60;
                }
                Timelang = Timelang - TIME;
                handler.postDelayed(this, TIME);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private String simperFormatTime() {
        String time;
        // One minute or less counts as finished: the queued message makes the handler stop the
        // timer and call timeOver.
        if (Timelang <= 60000L) {
            time = "0" + "分钟";
            Message msg = handler.obtainMessage();
            msg.what = 1;
            handler.sendMessage(msg);
            distroy();
        } else if (NimStaticSign.ACTION_P2P_Family_type == NimStaticSign.familyOrVisit) {
            if (Timelang < minute60) {
                SimpleDateFormat formatter = new SimpleDateFormat("mm");
                formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
                time = formatter.format(Timelang) + "分钟";
            } else {
                SimpleDateFormat formatter = new SimpleDateFormat("HH");
                formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
                time = formatter.format(Timelang) + "小时";
            }
        } else {
            SimpleDateFormat formatter = new SimpleDateFormat("mm");
            formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
            time = formatter.format(Timelang) + "分钟";
        }

        return time;
    }

    public interface TimerListener {
        void timeOver();

        void timerMonitor(String time);
    }
}
