/*
 * Checks the player screen: play and pause from both buttons, the stream surviving recreation and
 * leaving, the one-station and multi-station layouts, the stream title, the fallback texts, the
 * volume and the sleep timer. Playback is observed only through RadioManager's static service, by
 * reading isPlaying and streamUrl. Waits assert host.pump with a condition, so each condition must
 * come true within the time given.
 */
package com.bellador.ondateguestera

import android.app.AlarmManager
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.media.AudioManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bellador.ondateguestera.services.RadioManager
import com.bellador.ondateguestera.utilities.SharedPref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class RadioTest : AppTest() {

    /**
     * False while no service is bound, as after stopServices.
     */
    private fun playing() = RadioManager.getService()?.isPlaying == true
    private fun stream() = RadioManager.getService()?.streamUrl
    private fun text(id: String) = host.find<TextView>(id).text.toString()
    /**
     * Gives the resource id the drawable came from, so icons are compared by id.
     */
    private fun image(id: String) = shadowOf(host.find<ImageView>(id).drawable).createdFromResId

    @Test
    fun playAndPauseFromBothButtons() {
        openMain("single")
        // With one station, playback starts without a tap; the pump waits for it.
        assertTrue(host.pump(3000) { playing() })
        assertEquals(R.drawable.pause_round, image("btn_play_pause"))
        // Tapping the station image pauses, and the play button's icon follows.
        host.step("tap:image_play_radio")
        assertFalse(playing())
        assertEquals(R.drawable.play_round, image("btn_play_pause"))
        host.step("tap:btn_play_pause")
        assertTrue(playing())
        // Playing again resumes the same station's stream.
        assertEquals(host.server.baseUrl + "stream/principal", stream())
    }

    @Test
    fun recreatedMainKeepsItsStreamAndChat() {
        openMain("single")
        assertTrue(host.pump(3000) { playing() })
        // The activity reference is refreshed after recreation. Pause and play must then still
        // reach the same stream, and the chat list must still have an adapter.
        host.controller!!.recreate()
        host.activity = host.controller!!.get()
        host.pump(1000)
        tap("btn_play_pause")
        assertFalse(playing())
        tap("btn_play_pause")
        assertEquals(host.server.baseUrl + "stream/principal", stream())
        assertTrue(host.find<RecyclerView>("recyclerChat").adapter != null)
    }

    @Test
    fun leavingKeepsPlaying() {
        openMain("single")
        assertTrue(host.pump(3000) { playing() })
        // Closing the host leaves the service playing.
        host.close()
        assertTrue(playing())
    }

    @Test
    fun oneStationShowsItsImageVolumeAndTimer() {
        openMain("single")
        val views = listOf("coordinatoSingleRadio", "img_volume", "img_timer", "viewpagerMultiradio")
        // With one station, the single layout, volume and timer show, and the station pager is
        // gone.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE),
            views.map { host.activity!!.findViewById<View>(host.id(it)).visibility })
    }

    @Test
    fun stationsWrapAroundAndPlayTheChosenOne() {
        openMain("multi")
        val base = host.server.baseUrl + "stream/"
        // The multi-station list starts on station uno.
        assertTrue(host.pump(3000) { stream() == base + "uno" })
        // Previous from the first station wraps to the last one, tres.
        tap("image_prev")
        assertEquals(base + "tres", stream())
        assertEquals("Guestera Latina", text("text_cancion_radio"))
        assertEquals("Ritmos latinos", text("now_playing"))
        // Next from the last station wraps back to uno.
        host.step("tap:image_next")
        assertEquals(base + "uno", stream())
        // The mini player's next button also advances, to dos.
        host.step("tap:image_next_mini")
        assertEquals(base + "dos", stream())
        assertTrue(playing())
        // Station two's image is a GIF: its first frame goes to the radio fragment.
        val panorama = host.find<ImageView>("panoramaImageNewRadio")
        val first = (panorama.drawable as BitmapDrawable).bitmap
        // A different bitmap within 3 s shows that the GIF animates.
        assertTrue(host.pump(3000) { (panorama.drawable as BitmapDrawable).bitmap !== first })
        // A swipe to the next page plays that station.
        val pager = host.find<ViewPager2>("viewpagerMultiradio")
        pager.beginFakeDrag()
        // A left drag of more than half the width moves the pager from dos, at index 1, to index
        // 2.
        pager.fakeDragBy(-0.6f * pager.width)
        pager.endFakeDrag()
        assertTrue(host.pump(3000) { pager.currentItem == 2 && stream() == base + "tres" })
    }

    @Test
    fun nowPlayingShowsTheStreamTitle() {
        openMain("single")
        // The titles listed in stubs/data/single/tracks.txt, with blank lines dropped.
        val tracks = java.io.File("stubs/data/single/tracks.txt").readLines().filter { it.isNotBlank() }
        // Artist and song are rejoined with " - " to match the raw StreamTitle that RadioService
        // split.
        assertTrue(host.pump(10000) { tracks.contains(text("text_artista_radio") + " - " + text("text_cancion_radio")) })
    }

    @Test
    fun withoutMetadataTheFallbacksShow() {
        val single = openMain("single")
        // Called directly, so no stream title is involved.
        single.updateMediaInfoFromBackground(null, "Canción", null)
        assertEquals(single.getString(R.string.now_playing), text("text_cancion_radio"))
        assertEquals(single.getString(R.string.app_name), text("now_playing"))
        host.close()
        // The multi-station layout has its own fallbacks, checked in a fresh host.
        val multi = openMain("multi")
        multi.updateMediaInfoFromBackground(null, null, null)
        assertEquals("Onda Te Guestera", text("now_playing_title"))
        assertEquals("La radio de Guestera", text("text_artista_radio"))
    }

    @Test
    fun volumePopupSetsTheMusicVolume() {
        openMain("single")
        host.step("tap:img_volume")
        // The bar's value 3 must become the music stream volume.
        host.step("seek:3")
        val audio = RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
    }

    @Test
    fun sleepTimerSetCountsDownAndStops() {
        val main = openMain("single")
        val alarms = shadowOf(main.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        host.step("tap:img_timer")
        host.step("seek:90")
        assertEquals("90 " + main.getString(R.string.min), text("txt_minutes"))
        val before = System.currentTimeMillis()
        host.step("button:positive")
        val alarm = alarms.nextScheduledAlarm!!
        // The alarm must fall 90 minutes after the confirm, within 5 s either way.
        assertTrue(alarm.triggerAtTime - before in 90 * 60000L - 5000..90 * 60000L + 5000)
        assertTrue(SharedPref(main).isSleepTimeOn)
        host.step("tap:img_timer")
        // Reopening shows the time left; just under 90 minutes reads 01:29:ss.
        assertTrue(text("txt_time").startsWith("01:29:"))
        // Confirming while the timer runs cancels it, so no alarm remains and the preference is
        // off.
        host.step("button:positive")
        assertNull(alarms.nextScheduledAlarm)
        assertFalse(SharedPref(main).isSleepTimeOn)
    }

    @Test
    fun sleepAlarmStopsTheRadio() {
        val main = openMain("single")
        assertTrue(host.pump(3000) { playing() })
        host.step("tap:img_timer")
        host.step("button:positive")
        // Firing the alarm must stop playback and clear the timer, as SleepTimeReceiver does.
        host.step("alarm")
        assertFalse(playing())
        assertFalse(SharedPref(main).isSleepTimeOn)
        // After stopServices, play must bind the service again and resume the same station.
        host.step("tap:btn_play_pause")
        assertTrue(host.pump(3000) { playing() })
        assertEquals(host.server.baseUrl + "stream/principal", stream())
    }
}
