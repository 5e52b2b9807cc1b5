/*
 * Drives the main screen through the host as a user would and checks each section: web pages from
 * the server, the programme list and on-air header, video clips, live TV, the menu dialog,
 * sharing, drawer links, social links, back handling and rotation. Helpers look views up by id
 * name in the current activity and read the web view's last URL and the toolbar title. host.step
 * pumps and then follows into any app screen that was started. sent instead pumps without
 * following, so the started intent can still be read. Tests that change the shared server's data
 * directory or the activity checks undo the change in finally.
 */
package com.bellador.ondateguestera

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.bellador.ondateguestera.activities.MainActivity
import com.bellador.ondateguestera.activities.TvActivity
import com.bellador.ondateguestera.programa.ProgramaModel
import com.bellador.ondateguestera.programa.ProgramaViewModel
import com.bellador.ondateguestera.services.RadioManager
import com.bellador.ondateguestera.videos.VideosActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class SectionsTest : AppTest() {
    /**
     * Trailing slash removed so that "$base/web/..." has exactly one slash.
     */
    private val base get() = host.server.baseUrl.trimEnd('/')
    /**
     * The store page that the share text must end with.
     */
    private val store = "https://play.google.com/store/apps/details?id=com.bellador.ondateguestera"
    /**
     * Fails at once when no activity is open, because of the !!.
     */
    private fun v(name: String): View = host.activity!!.findViewById(host.id(name))
    /**
     * Searches below root, so a list row can be passed to read a field of that row only.
     */
    private fun text(name: String, root: View = v("drawer_layout")) =
        root.findViewById<TextView>(host.id(name)).text.toString()
    /**
     * Reads the web view inside the current fragment, so it follows section changes.
     */
    private fun url() = shadowOf(v("fragment_container").findViewById<WebView>(host.id("webview_main"))).lastLoadedUrl
    private fun title() = (v("toolbar") as Toolbar).title.toString()
    /**
     * False while no radio service is bound yet.
     */
    private fun playing() = RadioManager.getService()?.isPlaying == true
    /**
     * Returns the last dialog even after it is dismissed, so tests check isShowing on it.
     */
    private fun dialog() = ShadowDialog.getLatestDialog()
    /**
     * Runs the item straight on the menu, without host.step's pump and follow. Any owner other
     * than a NavigationView is cast to Toolbar.
     */
    private fun item(owner: String, name: String) = when (val o = v(owner)) {
        is NavigationView -> o.menu; else -> (o as Toolbar).menu }.performIdentifierAction(host.id(name), 0)
    /** Draws a frame, as the screen does, so the drawer's slide runs to its end. */
    private fun settle() = repeat(2) { v("drawer_layout").rootView.draw(Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))); host.pump(100) }
    /** The intent the action makes the current screen send (host.step would consume it). */
    private fun sent(action: () -> Unit): Intent {
        // The same 600 ms that host.step waits.
        action(); host.pump(600)
        // Taking the intent removes it from the shadow's queue, so each call needs a new action.
        return shadowOf(host.activity).nextStartedActivity ?: error("nothing sent")
    }

    @Test fun webSectionsFromBottomNavigationAndWebSite() {
        openMain()
        // The page shown on opening, before any navigation.
        assertEquals("$base/web/web.html", url())
        // Each web entry loads its own page and hides the radio panel.
        for ((entry, page) in listOf("menu_noticias" to "noticias", "menu_mensajes" to "mensajes", "menu_video" to "programas")) {
            host.step("menu:$entry")
            assertEquals("$base/web/$page.html", url())
            assertEquals(View.GONE, v("containerRadioMain").visibility)
        }
        // The loop ends on the video entry, so the title and spinner are that section's.
        assertEquals("VIDEOS", title())
        assertEquals(View.VISIBLE, v("fragment_container").findViewById<View>(host.id("progressbar_dialog_main")).visibility)
        host.step("menu:menu_radio")
        assertEquals(View.VISIBLE, v("containerRadioMain").visibility)
        host.step("tap:btn_website")
        assertEquals("$base/web/inicio.html", url())
        assertEquals("Sitio Web", title())
        // Reopened with the single-station data, the bottom bar offers programmes in place of
        // news.
        host.close()
        openMain("single")
        val menu = (v("bottomNavMain") as BottomNavigationView).menu
        assertNull(menu.findItem(host.id("menu_noticias")))
        assertNotNull(menu.findItem(host.id("menu_programas")))
    }

    @Test fun programmeListShowsPanelProgrammes() {
        openMain()
        host.step("menu:menu_programas")
        assertEquals("PROGRAMACIÓN", title())
        val list = v("fragment_container").findViewById<RecyclerView>(host.id("recyclerProgramas"))
        // Waits up to 3 s for the five programmes from the server. The extra 300 ms lets the rows
        // be laid out so that view holders exist.
        host.pump(3000) { list.adapter?.itemCount == 5 }
        host.pump(300)
        // Returns null (and fails) for a row that is not laid out.
        fun row(i: Int) = list.findViewHolderForAdapterPosition(i)!!.itemView
        assertEquals("Despertar Guestera", text("textTituloPrograma", row(0)))
        assertEquals("Noticias y música para empezar el día", text("textDescripcionPrograma", row(0)))
        // Each day with a start shows as abbreviation and time, joined by " · ".
        assertEquals("Lu 06:00 · Ma 06:00 · Mi 06:00 · Ju 06:00 · Vi 06:00", text("textHorarioPrograma", row(0)))
        // Brings row 3 to the top so its holder exists.
        host.step("scroll:recyclerProgramas=3")
        assertEquals("Deportes al Día", text("textTituloPrograma", row(3)))
        // Days without a start (Mi, Sa) are left out.
        assertEquals("Lu 17:00 · Ma 17:00 · Ju 17:00 · Vi 17:00 · Do 16:00", text("textHorarioPrograma", row(3)))
    }

    @Test fun programmeOnAirInHeaderAndFailedLoad() {
        openMain()
        val titles = setOf("Despertar Guestera", "La Mañana", "Música sin Pausa", "Deportes al Día", "Noche de Clásicos")
        // Waits for the header to show one of the panel's programmes. The new-style header repeats
        // that title in upper case.
        assertTrue(host.pump(3000) { text("textTitRadio") in titles })
        assertEquals(text("textTitRadio").uppercase(), text("textTitNewRadio"))
        val data = host.server.dataDir
        // A directory with no data makes the programme request fail.
        host.server.dataDir = File("target/no-data")
        try {
            ShadowToast.reset()
            // Pause then resume makes the screen load the programmes again.
            host.controller!!.pause().resume()
            assertTrue(host.pump(3000) { ShadowToast.showedToast("Error al cargar los programas") })
        } finally {
            // The server is shared by every run in the process, so later tests need the real data
            // back.
            host.server.dataDir = data
        }
    }

    /**
     * A programme starting at the same time every day, with the description "de <title>" so that
     * the subtitle can be checked.
     */
    private fun prog(title: String, start: String) = ProgramaModel().apply {
        prog_titulo = title; prog_descripcion = "de $title"
        prog_horario_lu = start; prog_horario_ma = start; prog_horario_mi = start; prog_horario_ju = start
        prog_horario_vi = start; prog_horario_sa = start; prog_horario_do = start
    }

    @Test fun onAirRulesOfGetHorario() {
        val main = openMain()
        // Scoped to the activity, so this is the instance the screen observes.
        val progs = ViewModelProvider(main)[ProgramaViewModel::class.java].progs
        // Waits for the first load, so the server's list cannot overwrite the values set below.
        host.pump(3000) { progs.value != null }
        // The current time in the same HH:mm form as the starts.
        val now = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date())
        // Setting the value on the main thread updates the header before it is read back.
        fun onAir(vararg p: ProgramaModel): String { progs.value = arrayListOf(*p); return text("textTitRadio") }
        // Between two starts.
        assertEquals("A", onAir(prog("B", "24:00"), prog("X", "00:00"), prog("A", now)))
        assertEquals("de A", text("textSubtitRadio"))
        // After the last start.
        assertEquals("B", onAir(prog("A", "00:00"), prog("B", now)))
        // Before the first start: the last one still runs from the night before (the day's starts
        // are sorted first: unsorted, X would be taken as the last).
        assertEquals("Y", onAir(prog("Y", "24:30"), prog("X", "24:00")))
        // Nothing today (empty list, or only programmes without a start today): header unchanged.
        assertEquals("Y", onAir())
        assertEquals("Y", onAir(prog("Z", "")))
    }

    /**
     * The single-station data starts the radio by itself.
     */
    @Test fun videoClipsFromMenuStopRadioAndReturn() {
        openMain("single")
        assertTrue(host.pump(3000) { playing() })
        // The arrow opens the menu dialog. The video entry opens the clips screen, which stops the
        // radio.
        host.step("tap:image_arrowtop_radio")
        host.step("tap:textVideoMenu")
        val videos = host.activity as VideosActivity
        assertFalse(playing())
        val list = videos.findViewById<RecyclerView>(host.id("recyclerVideos"))
        // Three clips, then 300 ms for their rows to be laid out.
        host.pump(5000) { list.adapter?.itemCount == 3 }
        host.pump(300)
        val rows = (0..2).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
        assertEquals(listOf("Entrevista en directo", "Lo mejor de la semana", "Concierto en el estudio"),
            rows.map { text("textVideo", it) })
        // The thumbnails come from oEmbed only.
        assertTrue(host.pump(5000) { rows.all { it.findViewById<ImageView>(host.id("imageVideo")).drawable != null } })
        // Tapping a clip sends a view intent for its watch page.
        assertEquals("https://www.youtube.com/watch?v=OndaGst0002", sent { rows[1].performClick() }.dataString)
        // The host switches activity only when the current one starts an app screen, so back must
        // start MainActivity.
        host.step("back")
        assertTrue(host.activity is MainActivity && !host.activity!!.isFinishing)
    }

    @Test fun liveTvFromRadioCardStopsRadioAndReturns() {
        openMain()
        assertTrue(host.pump(3000) { playing() })
        host.step("tap:cardTvNewRadio")
        val tv = host.activity as TvActivity
        assertFalse(playing())
        // The player is pointed at the server's TV stream.
        assertEquals("$base/video/tv.mp4", shadowOf(tv.findViewById<VideoView>(host.id("videoTv"))).videoURIString)
        host.step("back")
        assertTrue(host.activity is MainActivity && !host.activity!!.isFinishing)
    }

    @Test fun menuDialogEntriesFollowSettingsAndClose() {
        val optional = listOf("textTvMenu", "textWebMenu", "textNotMenu", "textProg2Menu", "textMensajesMenu")
        fun shown(n: String) = dialog().findViewById<View>(host.id(n)).visibility == View.VISIBLE
        openMain("single")
        host.step("tap:image_arrowtop_radio")
        // With one station, only the start and chat entries are shown.
        assertTrue(optional.none(::shown) && shown("textInicioMenu") && shown("textChatMenu"))
        assertEquals("wa.me", sent { tap("imageWhatsappMenu") }.data!!.host)
        // The down arrow closes the dialog.
        host.step("tap:imageDownMenu")
        assertFalse(dialog().isShowing)
        host.close()
        // With several stations the sheet hides the arrow, so the menu is opened as it would.
        val main = openMain()
        main.openMenu()
        host.pump()
        assertTrue(optional.all(::shown))
        // The news entry closes the dialog and loads the news page.
        host.step("tap:textNotMenu")
        assertFalse(dialog().isShowing)
        assertEquals("$base/web/noticias.html", url())
    }

    @Test fun shareFromToolbarRadioToolbarDrawerAndMenu() {
        val main = openMain("single")
        // The share text plus a new line and the store page.
        val text = main.getString(R.string.share_text) + "\n" + store
        // Options menu, radio toolbar, drawer item and menu dialog icon. Each must send the same
        // chooser.
        val ways = listOf<() -> Unit>({ shadowOf(main).clickMenuItem(R.id.share) }, { item("toolbarRadio", "share_radio") },
            { item("nav_view", "drawer_compartir") }, { main.openMenu(); host.pump(); tap("imageMenuMenu") })
        for (way in ways) {
            val chooser = sent(way)
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            // The text is on the intent wrapped in the chooser.
            assertEquals(text, chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
        }
    }

    @Test fun drawerItemsRateAndTerms() {
        val main = openMain("single")
        // Opened without animation, so the drawer is open at once.
        main.drawer!!.openDrawer(GravityCompat.START, false)
        assertEquals("market://details?id=com.bellador.ondateguestera", sent { item("nav_view", "drawer_calificar") }.dataString)
        // Closing animates, so frames are drawn before the state is checked.
        settle()
        assertFalse(main.drawer!!.isDrawerOpen(GravityCompat.START))
        assertEquals("https://www.brand.example/politicas-de-privacidad/", sent { item("nav_view", "drawer_terminos") }.dataString)
    }

    @Test fun socialLinksAppsThenWebAndHiddenWhenEmpty() {
        val main = openMain()
        // With no activity checks, the app-specific links are sent as they are: a Facebook app
        // URI, and the Instagram and YouTube packages.
        assertEquals("fb://page/123456789", sent { tap("btn_facebook") }.dataString)
        assertEquals("https://wa.me/34600000000", sent { tap("imageWhatsappNewRadio") }.dataString)
        val insta = sent { tap("btn_instagram") }
        assertEquals("com.instagram.android" to "https://www.instagram.com/ondateguestera/", insta.`package` to insta.dataString)
        assertEquals("com.google.android.youtube", sent { tap("imageYoutubeNewRadio") }.`package`)
        // No Facebook, Instagram or YouTube app: the links open in whatever shows web pages.
        val pages = listOf("https://www.facebook.com/ondateguestera", "https://www.instagram.com/ondateguestera/",
            "https://www.youtube.com/@ondateguestera")
        // Registers a browser for each web page.
        for (page in pages) shadowOf(main.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(page)),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "browser.Web" } })
        // With checks on, starting an intent that no activity resolves throws
        // ActivityNotFoundException. The app then falls back to the web page.
        shadowOf(main.application).checkActivities(true)
        try {
            val opened = listOf("imageFacebookNewRadio", "imageInstagramNewRadio", "btn_youtube").map { sent { tap(it) } }
            assertEquals(pages, opened.map { it.dataString })
            // The fallback intents name no package.
            assertTrue(opened.all { it.`package` == null })
        } finally {
            shadowOf(main.application).checkActivities(false)
        }
        host.close()
        openMain("single")
        val icons = listOf("layout_facebook", "layout_whatsapp", "layout_instagram", "layout_youtube", "layout_website",
            "imageFacebookNewRadio", "imageWhatsappNewRadio", "imageInstagramNewRadio", "imageYoutubeNewRadio", "imageWebNewRadio")
        // With the single-station data, every social icon in both layouts is gone.
        assertTrue(icons.all { v(it).visibility == View.GONE })
    }

    @Test fun backClosesDrawerThenSectionThenChatThenAsks() {
        val main = openMain()
        assertTrue(host.pump(3000) { playing() })
        host.step("tap:btn_website")
        host.step("menu:drawer_chat")
        main.drawer!!.openDrawer(GravityCompat.START, false)
        // First back closes the drawer and leaves the website section showing.
        host.step("back")
        settle()
        assertFalse(main.drawer!!.isDrawerOpen(GravityCompat.START))
        assertEquals(View.GONE, v("containerRadioMain").visibility)
        // Second back returns to the radio, with the chat still open.
        host.step("back")
        assertEquals(View.VISIBLE, v("containerRadioMain").visibility)
        assertEquals(View.VISIBLE, v("constraintChatMain").visibility)
        // Third back closes the chat.
        host.step("back")
        assertEquals(View.GONE, v("constraintChatMain").visibility)
        // From then on back asks before leaving. exit answers that dialog with one button.
        fun exit(button: Int) { host.step("back"); (dialog() as AlertDialog).getButton(button).performClick(); host.pump() }
        // Neutral only dismisses the dialog.
        exit(AlertDialog.BUTTON_NEUTRAL)
        assertFalse(dialog().isShowing || main.isFinishing)
        // Negative sends the home screen intent and keeps the activity.
        val home = sent { exit(AlertDialog.BUTTON_NEGATIVE) }
        assertTrue(home.action == Intent.ACTION_MAIN && home.hasCategory(Intent.CATEGORY_HOME) && !main.isFinishing)
        // Positive finishes the activity and stops the radio.
        exit(AlertDialog.BUTTON_POSITIVE)
        assertTrue(main.isFinishing && !playing())
    }

    @Test fun landscapeHidesBarsAndPortraitBringsThemBack() {
        openMain()
        val bars = listOf("appBarMain", "toolbar", "bottomNavMain", "linear_bottom_radio")
        host.step("rotate:land")
        assertTrue(bars.all { v(it).visibility == View.GONE })
        host.step("rotate:port")
        // Only the first three bars are checked on the way back.
        assertTrue(bars.take(3).all { v(it).visibility == View.VISIBLE })
    }
}
