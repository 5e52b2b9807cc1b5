/*
 * A bound and started service that plays one network stream through a single reused MediaPlayer.
 * Once playback begins, it opens a second HTTP connection to the same URL to read the ICY titles.
 * State changes go out through Tools as LOADING, PLAYING, PAUSED, STOPPED or ERROR. The playing
 * flag records intent: play sets it, pause, stop or an error clear it, and onPrepared starts the
 * player only while it is still set. The icyReader field holds the current reader; stopIcy clears
 * and cancels it, and a reader posts a title only while it is still that field.
 */
package com.bellador.ondateguestera.services;

import android.app.Service;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.bellador.ondateguestera.services.metadata.Metadata;
import com.bellador.ondateguestera.utilities.Tools;

import java.io.DataInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Plays a stream with MediaPlayer and reports its ICY StreamTitle through Tools. */
public class RadioService extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

    private final IBinder binder = new LocalBinder();
    /**
     * Bound to the main looper so titles read on the reader thread reach listeners on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private String streamUrl;
    private boolean playing;
    /**
     * Volatile because the reader thread compares itself with this field while the main thread
     * replaces it.
     */
    private volatile IcyReader icyReader;

    public class LocalBinder extends Binder {
        public RadioService getService() {
            return RadioService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system does not recreate the service after killing it; playback resumes only through
        // a new play call.
        return START_NOT_STICKY;
    }

    public void play(String url) {
        if (url == null) return;
        // The old stream's reader is cancelled before the URL changes, so its titles are not
        // posted for the new stream.
        stopIcy();
        streamUrl = url;
        playing = true;
        if (player == null) {
            player = new MediaPlayer();
            player.setOnPreparedListener(this);
            player.setOnErrorListener(this);
        }
        try {
            // setDataSource needs an idle player, and reset brings the reused player there from
            // whatever state the last stream left.
            player.reset();
            player.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build());
            player.setDataSource(url);
            player.prepareAsync();
            Tools.onEvent("LOADING");
        } catch (Exception e) {
            playing = false;
            Tools.onEvent("ERROR");
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // A pause or stop during preparation clears playing, so the prepared stream is not
        // started.
        if (!playing) return;
        mp.start();
        Tools.onEvent("PLAYING");
        Tools.onAudioSessionId(mp.getAudioSessionId());
        icyReader = new IcyReader(streamUrl);
        icyReader.start();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        playing = false;
        stopIcy();
        Tools.onEvent("ERROR");
        // Returning true marks the error handled, so MediaPlayer does not also report completion.
        return true;
    }

    public void pause() {
        if (!playing) return;
        playing = false;
        stopIcy();
        try {
            // A player that is still preparing is not playing yet, so it is reset to abandon the
            // pending preparation.
            if (player.isPlaying()) player.pause();
            else player.reset();
        } catch (IllegalStateException ignored) {
        }
        Tools.onEvent("PAUSED");
    }

    public void stop() {
        playing = false;
        stopIcy();
        if (player != null) {
            player.release();
            player = null;
        }
        Tools.onEvent("STOPPED");
    }

    /** True from play() until pause, stop or an error, and while the player plays. */
    public boolean isPlaying() {
        try {
            // The playing flag covers the preparing phase, when player.isPlaying is still false.
            return playing || (player != null && player.isPlaying());
        } catch (IllegalStateException e) {
            return playing;
        }
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    @Override
    public void onDestroy() {
        if (player != null) stop();
        super.onDestroy();
    }

    private void stopIcy() {
        // The field is read once into a local, so the null check and cancel act on the same
        // reader.
        IcyReader reader = icyReader;
        icyReader = null;
        if (reader != null) reader.cancel();
    }

    /** Reads the stream's ICY metadata blocks and posts each new StreamTitle on the main thread. */
    private class IcyReader extends Thread {
        private final String url;
        private volatile HttpURLConnection connection;

        IcyReader(String url) {
            this.url = url;
            // Daemon, so a reader blocked on the network does not keep the JVM alive.
            setDaemon(true);
        }

        void cancel() {
            // An interrupt does not unblock a socket read, so the connection is also disconnected
            // to make that read fail and end the thread.
            interrupt();
            HttpURLConnection c = connection;
            if (c != null) c.disconnect();
        }

        private boolean active() {
            // Ends the loop once stopIcy has replaced this reader or cancel has interrupted it.
            return icyReader == this && !isInterrupted();
        }

        @Override
        public void run() {
            String last = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                // This header asks the server to interleave metadata; it answers with icy-metaint,
                // the number of audio bytes between metadata blocks.
                connection.setRequestProperty("Icy-MetaData", "1");
                String metaint = connection.getHeaderField("icy-metaint");
                if (metaint == null) return;
                int interval = Integer.parseInt(metaint.trim());
                DataInputStream in = new DataInputStream(connection.getInputStream());
                // Each cycle reads interval audio bytes and discards them, then one length byte
                // counted in 16-byte units, then that many metadata bytes.
                byte[] audio = new byte[interval];
                while (active()) {
                    in.readFully(audio);
                    // A length byte of 2 means a 32-byte block. End of stream makes read return
                    // -1, which gives -16 and ends the reader.
                    int length = in.read() * 16;
                    if (length < 0) return;
                    if (length == 0) continue;
                    byte[] block = new byte[length];
                    in.readFully(block);
                    String title = parseTitle(new String(block, StandardCharsets.UTF_8));
                    // Repeated titles are skipped, so listeners hear only changes.
                    if (title == null || title.equals(last)) continue;
                    last = title;
                    final Metadata meta = toMetadata(title);
                    handler.post(() -> {
                        // Checked again on the main thread, since the reader may have been
                        // replaced between posting and running.
                        if (active()) Tools.onMetaDataReceived(meta, null);
                    });
                }
            } catch (Exception ignored) {
            } finally {
                HttpURLConnection c = connection;
                if (c != null) c.disconnect();
            }
        }
    }

    private static String parseTitle(String block) {
        int start = block.indexOf("StreamTitle='");
        if (start < 0) return null;
        start += "StreamTitle='".length();
        int end = block.indexOf("';", start);
        // For StreamTitle='A - B';StreamUrl=''; the start lands just after the first quote and the
        // end at the following ';, which yields A - B. A block without the closing '; yields null.
        return end < 0 ? null : block.substring(start, end);
    }

    private static Metadata toMetadata(String title) {
        // A blank title gives null for both artist and song. A title without " - " becomes the
        // song with an empty artist. "A - B - C" splits at the first separator into artist A and
        // song "B - C".
        if (title.trim().isEmpty()) return new Metadata(null, null);
        int sep = title.indexOf(" - ");
        if (sep < 0) return new Metadata("", title.trim());
        return new Metadata(title.substring(0, sep).trim(), title.substring(sep + 3).trim());
    }
}
