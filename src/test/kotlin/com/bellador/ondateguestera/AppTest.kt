package com.bellador.ondateguestera

import android.content.Intent
import android.view.View
import com.bellador.ondateguestera.Remote.RetrofitSingleton
import com.bellador.ondateguestera.activities.MainActivity
import com.bellador.ondateguestera.start.AppHost
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode

/** Runs the app in Robolectric against the stand-in server, through AppHost as the start does. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp")
abstract class AppTest {
    lateinit var host: AppHost

    fun start(data: String = "multi"): AppHost {
        // Each test starts logged out of the chat.
        FirebaseAuth.getInstance().signOut()
        host = AppHost(data)
        return host
    }

    /** MainActivity with the station from the panel, as the splash opens it. */
    fun openMain(data: String = "multi"): MainActivity {
        start(data)
        val radio = runBlocking { RetrofitSingleton.request.getRadio(125) }
        // The station goes under the "RADIO_RE" extra.
        host.open(Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("RADIO_RE", radio))
        // Gives MainActivity time to load its station and start its fragments before the test
        // acts.
        host.pump(2000)
        return host.activity as MainActivity
    }

    /** The user's tap: fails on a view that does not show. */
    fun tap(name: String) = host.find<View>(name).let { assertTrue("$name does not show", it.isShown); it.performClick() }

    @After
    fun close() {
        // A test that failed before start() has no host to close.
        if (::host.isInitialized) host.close()
    }
}
