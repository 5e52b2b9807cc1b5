/*
 * Keeps one process-wide binding to RadioService and routes play, pause and stop requests to it.
 * The static service field receives an instance only from onServiceConnected. A play that arrives
 * before then is kept in pendingUrl and replayed on connection. bind must run once with a context;
 * after that, play can rebind by itself, including after stopServices has torn the service down.
 */
package com.bellador.ondateguestera.services;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/** Binds RadioService and forwards the activity's play/pause calls to it. */
public class RadioManager {

    private static RadioManager instance;
    private static RadioService service;

    private Context context;
    private boolean bound;
    private String pendingUrl;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = ((RadioService.LocalBinder) binder).getService();
            // A pause or stop made between the request and the connection clears pendingUrl, so
            // that stream is dropped.
            if (pendingUrl != null) {
                service.play(pendingUrl);
                pendingUrl = null;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
            bound = false;
        }
    };

    public static RadioManager with() {
        if (instance == null) instance = new RadioManager();
        return instance;
    }

    public static RadioService getService() {
        return service;
    }

    public void play(String url) {
        if (service != null) service.play(url);
        else {
            pendingUrl = url;
            // Bound again after stopServices(); the pending URL plays on connection.
            if (context != null) bind(context);
        }
    }

    public void pause() {
        pendingUrl = null;
        if (service != null) service.pause();
    }

    /**
     * Pauses only when the same non-null URL is already playing. Any other case goes to play, so
     * tapping a different station switches streams.
     */
    public void playOrPause(String url) {
        if (service != null && service.isPlaying() && url != null && url.equals(service.getStreamUrl())) {
            pause();
        } else {
            play(url);
        }
    }

    /** Starts url unless it is already the stream playing. */
    public void playResume(String url) {
        if (service != null && service.isPlaying() && url != null && url.equals(service.getStreamUrl())) return;
        play(url);
    }

    public void stopServices() {
        pendingUrl = null;
        if (service != null) service.stop();
        if (context != null) {
            unbind(context);
            // The service is both started and bound, so stopService alone would not end it while
            // bound; it is unbound first.
            context.stopService(new Intent(context, RadioService.class));
        }
        service = null;
    }

    public void bind(Context context) {
        // The application context is kept so the binding outlives the activity that asked for it.
        this.context = context.getApplicationContext();
        // A repeated bind only refreshes the stored context.
        if (bound) return;
        Intent intent = new Intent(this.context, RadioService.class);
        // Starting the service as well as binding it lets it outlive unbind until stopServices
        // runs.
        this.context.startService(intent);
        bound = this.context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    public void unbind(Context context) {
        if (!bound) return;
        bound = false;
        // The service is cleared at once, so calls made before the next connection queue their URL
        // rather than reaching the old instance.
        service = null;
        this.context.unbindService(connection);
    }
}
