/*
 * Keeps the sleep timer in the private setting preferences as three values: whether it is on, its
 * end time in epoch milliseconds, and an id. It also reads the two theme colors from resources.
 * setSleepTime writes all three values together, so clearing uses false, 0, 0.
 */
package com.bellador.ondateguestera.utilities;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.content.ContextCompat;

import com.bellador.ondateguestera.R;

public class SharedPref {

    private final Context context;
    private final SharedPreferences sharedPreferences;

    public SharedPref(Context context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
    }

    /** Clears a sleep timer whose time has already passed. */
    public void setCheckSleepTime() {
        // A timer ending at 1000 ms that is read at 2000 ms is switched off; a timer whose end is
        // still in the future stays on.
        if (isSleepTimeOn() && getSleepTime() < System.currentTimeMillis()) {
            setSleepTime(false, 0, 0);
        }
    }

    public boolean isSleepTimeOn() {
        return sharedPreferences.getBoolean("isTimerOn", false);
    }

    public long getSleepTime() {
        return sharedPreferences.getLong("sleepTime", 0);
    }

    public int getSleepID() {
        return sharedPreferences.getInt("sleepTimeID", 0);
    }

    public void setSleepTime(boolean on, long time, int id) {
        // apply writes to disk asynchronously, but reads through these preferences see the new
        // values at once.
        sharedPreferences.edit()
                .putBoolean("isTimerOn", on)
                .putLong("sleepTime", time)
                .putInt("sleepTimeID", id)
                .apply();
    }

    public int getFirstColor() {
        return ContextCompat.getColor(context, R.color.colorPrimary);
    }

    public int getSecondColor() {
        return ContextCompat.getColor(context, R.color.colorAccent);
    }
}
