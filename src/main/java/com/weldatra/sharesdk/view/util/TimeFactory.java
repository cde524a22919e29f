/*
 * Keeps one countdown per integer key in a static map, so all callers with the same key share one
 * subject, handler and counter. Start and calcel remove pending callbacks before anything else,
 * and restart clears any tick again, so at most one tick is queued at a time. After that, restart
 * and tick pass control between each other through the main-looper handler.
 */
package com.weldatra.sharesdk.view.util;

import android.os.Handler;
import android.os.Looper;

import com.weldatra.sharesdk.observer.SecondsSubject;
import com.weldatra.sharesdk.observer.SecondsSubjectImpl;
import com.weldatra.sharesdk.utils.MCLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 验证码重发倒计时。creator(key) gives one countdown per key, the same instance every time.
 * Start() notifies "60" at once and then, once a second, "59" ... "0" to the observers of
 * getTimeChange(); after "0" it stops by itself. Start() while running restarts from 60, calcel()
 * stops without a further value. All notifications run on the main looper, because
 * SecondsSubjectImpl is not thread-safe and its observers update views.
 */
public class TimeFactory {
    private static final String TAG = "TimeFactory";
    private static final int START_SECONDS = 60;
    /**
     * Entries are never removed here, so each timer lasts as long as the process.
     */
    private static final Map<Integer, TimeFactory> TIMERS = new HashMap<Integer, TimeFactory>();

    private final SecondsSubject timeChange = new SecondsSubjectImpl();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Read and written only inside restart and tick, which both run on the main looper.
     */
    private int seconds;

    /** Counts from 60 again and schedules the first tick. */
    private final Runnable restart = new Runnable() {
        @Override
        public void run() {
            // A tick that ran between Start and this post could have queued itself again; removing
            // it here stops two ticks from running at once.
            handler.removeCallbacks(tick);
            seconds = START_SECONDS;
            timeChange.notifySeconds(String.valueOf(seconds));
            handler.postDelayed(tick, 1000);
        }
    };

    /** One second passed: notify the new value, go on until "0" has been sent. */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            seconds--;
            timeChange.notifySeconds(String.valueOf(seconds));
            // After "1", seconds drops to 0, "0" is sent and nothing more is queued, which gives
            // 61 values over 60 seconds.
            if (seconds > 0) {
                handler.postDelayed(tick, 1000);
            }
        }
    };

    private TimeFactory() {
    }

    public static TimeFactory creator(int key) {
        // creator may be called from any thread, but TIMERS is a plain HashMap, so the lookup and
        // insert are done under its lock.
        synchronized (TIMERS) {
            TimeFactory timer = TIMERS.get(key);
            if (timer == null) {
                timer = new TimeFactory();
                TIMERS.put(key, timer);
            }
            return timer;
        }
    }

    public SecondsSubject getTimeChange() {
        return timeChange;
    }

    public void Start() {
        MCLog.d(TAG, "fun#Start");
        handler.removeCallbacks(tick);
        handler.removeCallbacks(restart);
        // On the main thread the first value is sent before Start returns; from elsewhere it is
        // queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            restart.run();
        } else {
            handler.post(restart);
        }
    }

    public void calcel() {
        MCLog.d(TAG, "fun#calcel");
        // Removing restart as well cancels a Start from another thread whose first value has not
        // been sent yet.
        handler.removeCallbacks(restart);
        handler.removeCallbacks(tick);
    }
}
