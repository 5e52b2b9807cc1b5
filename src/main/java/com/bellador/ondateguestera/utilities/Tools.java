/*
 * Keeps a static list of EventListeners and fans RadioService's status, audio session and metadata
 * calls out to each registered listener. It also converts sleep-timer strings to milliseconds.
 */
package com.bellador.ondateguestera.utilities;

import android.content.Context;
import android.graphics.Bitmap;

import com.bellador.ondateguestera.R;
import com.bellador.ondateguestera.services.metadata.Metadata;

import java.util.ArrayList;
import java.util.List;

public class Tools {

    public static final int BACKGROUND_IMAGE_BG = R.drawable.bg_radio;
    public static final int BACKGROUND_IMAGE_MINI = R.drawable.bg_radio_mini;
    public static final int BACKGROUND_IMAGE_ID = R.drawable.bg_radio_main;

    private static final List<EventListener> listeners = new ArrayList<>();

    public Tools(Context context) {
    }

    public interface EventListener {
        void onEvent(String status);

        void onAudioSessionId(int i);

        void onMetaDataReceived(Metadata meta, Bitmap image);
    }

    public static void registerAsListener(EventListener listener) {
        // Each listener is held once; registering it again has no effect.
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public static void unregisterAsListener(EventListener listener) {
        listeners.remove(listener);
    }

    public static void onEvent(String status) {
        // Iterates over a copy, so a listener may register or unregister during the callback
        // without a ConcurrentModificationException.
        for (EventListener l : new ArrayList<>(listeners)) l.onEvent(status);
    }

    public static void onAudioSessionId(int i) {
        for (EventListener l : new ArrayList<>(listeners)) l.onAudioSessionId(i);
    }

    public static void onMetaDataReceived(Metadata meta, Bitmap image) {
        for (EventListener l : new ArrayList<>(listeners)) l.onMetaDataReceived(meta, image);
    }

    /** "A:B" as built by openTimeSelectDialog from N minutes (A = N / 60, B = N % 60) → N minutes in ms. */
    public long convertToMilliSeconds(String s) {
        String[] parts = s.split(":");
        // "1:30" gives 1 * 60 + 30 = 90 minutes, or 5400000 ms. A string without a colon throws
        // ArrayIndexOutOfBoundsException, and non-numeric parts throw NumberFormatException.
        long minutes = Long.parseLong(parts[0].trim()) * 60 + Long.parseLong(parts[1].trim());
        return minutes * 60 * 1000;
    }
}
