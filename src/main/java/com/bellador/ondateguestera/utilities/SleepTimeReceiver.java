package com.bellador.ondateguestera.utilities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bellador.ondateguestera.services.RadioManager;

/** Fired by the sleep timer's alarm: stops the radio and clears the timer. */
public class SleepTimeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // In a fresh process with() makes a new manager with no service, so only the timer is
        // cleared.
        RadioManager.with().stopServices();
        new SharedPref(context).setSleepTime(false, 0, 0);
    }
}
