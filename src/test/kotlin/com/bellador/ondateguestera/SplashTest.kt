/*
 * Checks the splash screen and the station hand-off. The splash loads the station from the server,
 * paints its colour and image, asks for the permission and opens the main screen with the station.
 * Failing loads, a refused permission and a main screen opened without a station each close the
 * screen instead. The last two tests call the station view model directly.
 */
package com.bellador.ondateguestera

import com.bellador.ondateguestera.Remote.RadioModel
import com.bellador.ondateguestera.Remote.RadioViewModel
import com.bellador.ondateguestera.activities.ActivitySplash
import com.bellador.ondateguestera.activities.MainActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class SplashTest : AppTest() {

    @Test
    fun splashPaintsTheStationAndOpensMainWithIt() {
        start("single").launch(grant = true)
        // Lines the host logs when it prints the splash screen.
        assertTrue(host.log.contains("RelativeLayout1 RelativeLayout background=#5F1E3A"))
        assertTrue(host.log.contains("imageFondoSplash AppCompatImageView: BitmapDrawable"))
        val main = host.activity as MainActivity
        // The station travels as the "RADIO_RE" parcelable extra.
        val radio = main.intent.getParcelableExtra<RadioModel>("RADIO_RE")!!
        assertEquals(host.server.baseUrl + "stream/principal", radio.radio_url)
        // Main started nothing further, so it was opened once.
        assertNull("opened once", shadowOf(main).nextStartedActivity)
    }

    @Test
    fun withoutASplashImageMainStillOpens() {
        val data = File("target/nosplash")
        File("stubs/data/single").copyRecursively(data, overwrite = true)
        // Copies the single-station data and strips the "radio_splash" key, its value and trailing
        // comma from the station file.
        File(data, "radio-app/125.json").run { writeText(readText().replace(Regex("\"radio_splash\": \"[^\"]*\","), "")) }
        // The path is relative to the data root under stubs/data.
        start("../../target/nosplash").launch(grant = true)
        assertTrue(host.activity is MainActivity)
    }

    @Test
    fun mainWithoutTheStationCloses() {
        start()
        val main = Robolectric.buildActivity(MainActivity::class.java).create()
        // Main closes itself during create when the extra is absent.
        assertTrue(main.get().isFinishing)
        main.destroy()
    }

    @Test
    fun panelErrorClosesTheSplash() {
        // A data set without the station makes the load fail.
        start("missing")
        val splash = host.launch(grant = true)
        assertTrue(splash is ActivitySplash && splash.isFinishing)
        assertTrue(host.log.contains("toast: No se pudo cargar la radio"))
    }

    @Test
    fun refusedPermissionClosesTheSplash() {
        start()
        val splash = host.launch(grant = false)
        assertTrue(splash is ActivitySplash && splash.isFinishing)
        assertTrue(host.log.contains("toast: Se necesita el permiso"))
    }

    @Test
    fun getRadioSetsTheStation() {
        start()
        val model = RadioViewModel()
        model.getRadio(125)
        assertTrue(host.pump(10000) { model.radioR.value != null })
        // The default data set has three stations.
        assertEquals(3, model.radioR.value!!.multiradio.size)
    }

    @Test
    fun getRadioReportsTheError() {
        start("missing")
        val model = RadioViewModel()
        model.getRadio(125)
        assertTrue(host.pump(10000) { model.errorR.value != null })
        // On error the station stays unset.
        assertEquals(null, model.radioR.value)
    }
}
