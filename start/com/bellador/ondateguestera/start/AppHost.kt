package com.bellador.ondateguestera.start

import android.app.Activity
import android.app.AlarmManager
import android.app.AlertDialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bellador.ondateguestera.R
import com.bellador.ondateguestera.activities.ActivitySplash
import com.bellador.ondateguestera.fragments.FragmentChat
import com.bellador.ondateguestera.models.Chat
import com.bellador.ondateguestera.services.RadioManager
import com.google.firebase.firestore.FirebaseFirestore
import com.bellador.ondateguestera.services.RadioService
import com.bellador.ondateguestera.stubs.StubServer
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import java.io.File
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource

/**
 * Hosts the app in Robolectric as a phone would: starts the stand-in server from stubs/, points the
 * app's settings at it, launches the launcher activity, follows the app from screen to screen and
 * acts as the user (taps, typing, the Facebook login answer, the alarm firing). Used by the start
 * command (StartApp) and by the tests.
 */
class AppHost(data: String = "multi", serverOn: Boolean = true) {
    /**
     * pointAppHere runs only when the shared server is first made.
     */
    val server = shared ?: StubServer(File("stubs/data/$data")).start().also { shared = it; it.pointAppHere() }
    var activity: Activity? = null
    var controller: ActivityController<out Activity>? = null
    val log = StringBuilder()

    companion object {
        // The app reads its settings once per process, so one server serves every run in it.
        private var shared: StubServer? = null
    }

    init {
        // Set on every host, since the server is reused with whatever folder the last host chose.
        server.dataDir = File("stubs/data/$data")
        if (!serverOn) server.shutdown()
        // The system binds the radio service as a device does; a run starts with the radio stopped.
        RadioManager.with().stopServices()
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(RadioService::class.java).create().get()
        // Any bind to RadioService gets this instance's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, RadioService::class.java), service.onBind(null))
        // The device's player knows every stream the stand-in server serves.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(-1, 10) }
    }

    fun say(line: String) {
        println(line)
        log.append(line).append('\n')
    }

    /** Lets real time pass: the main looper's clock follows, background threads run meanwhile. */
    fun pump(ms: Long = 500, until: () -> Boolean = { false }): Boolean {
        // Each round moves the looper's clock 20 ms and then sleeps 20 ms of real time. The last
        // check lets a condition met in the final round still count.
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (until()) return true
            Thread.sleep(20)
        }
        return until()
    }

    /** Launches the splash, answers the permission dialog as the user and follows to the next screen. */
    fun launch(grant: Boolean = true): Activity? {
        val app = RuntimeEnvironment.getApplication()
        open(Intent(app, ActivitySplash::class.java))
        val splash = activity!!
        val image = splash.findViewById<ImageView>(id("imageFondoSplash"))
        // The splash has moved on once it is finishing or has asked for a result.
        val asked = { splash.isFinishing || shadowOf(splash).peekNextStartedActivityForResult() != null }
        // The screen is printed only if the image arrived or the splash moved on within 15 s.
        if (pump(15000) { image.drawable != null || asked() }) show("splash")
        pump(6000, asked)
        val request = shadowOf(splash).peekNextStartedActivityForResult()
        if (request != null && request.intent.action == PackageManager.ACTION_REQUEST_PERMISSIONS) {
            // The system's permission dialog, answered as the user.
            shadowOf(splash).nextStartedActivityForResult
            shadowOf(splash).nextStartedActivity
            val asked = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!
            say("permission asked: ${asked.joinToString()} -> ${if (grant) "granted" else "refused"}")
            if (grant) shadowOf(app).grantPermissions(*asked)
            // One result per permission asked, all granted or all refused.
            splash.onRequestPermissionsResult(request.requestCode, asked, IntArray(asked.size) {
                if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED })
        }
        pump(500)
        follow()
        return activity
    }

    /** Opens the screen the current one started, if it is one of the app's. */
    fun follow() {
        val current = activity ?: return
        val next = shadowOf(current).nextStartedActivity
        if (next == null) {
            toast()
            if (current.isFinishing) say("-> ${current.javaClass.simpleName} closed")
            return
        }
        val target = next.component?.className
        // Intents leaving the app are logged, not opened; the current screen stays.
        if (target == null || !target.startsWith("com.bellador")) {
            say("-> intent ${next.action} ${next.data ?: ""} ${describe(next)}")
            return
        }
        toast()
        open(next)
        say("-> opened ${activity!!.javaClass.simpleName}")
        pump(3000)
        show(activity!!.javaClass.simpleName)
    }

    /** Starts the app's activity that the intent names, as the system does. */
    fun open(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        // setup() takes the activity through create, start, resume and visible.
        controller = Robolectric.buildActivity(cls, intent).setup()
        activity = controller!!.get()
        return activity!!
    }

    private fun describe(intent: Intent): String {
        val inner = intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: intent
        val text = inner.getStringExtra(Intent.EXTRA_TEXT)
        return (if (inner.`package` != null) "package=${inner.`package`} " else "") +
            (if (text != null) "text=\"${text.replace("\n", " | ")}\"" else "")
    }

    fun toast() {
        val text = ShadowToast.getTextOfLatestToast()
        if (text != null) say("toast: $text")
        ShadowToast.reset()
    }

    /**
     * Throws for a name that is not an id in R.
     */
    fun id(name: String): Int = R.id::class.java.getField(name).getInt(null)

    // The app's view ids by number (read from R, so that printing never races the resource table).
    private val idNames = R.id::class.java.fields.associate { it.getInt(null) to it.name }

    /** The view with that id in the topmost window: the dialog or popup on top, else the activity. */
    fun <T : View> find(name: String): T {
        // Roots come popup first, then dialog, then activity; the first shown match wins. The
        // fallback may return a hidden view.
        for (root in roots()) {
            val view = root.findViewById<T>(id(name))
            if (view != null && view.isShown) return view
        }
        return activity!!.findViewById(id(name)) ?: error("no view $name")
    }

    private fun roots(): List<View> {
        val list = ArrayList<View>()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        if (popup != null && popup.isShowing) list.add(popup.contentView)
        val dialog = ShadowDialog.getLatestDialog()
        if (dialog != null && dialog.isShowing) list.add(dialog.window!!.decorView)
        activity?.let { list.add(it.window.decorView) }
        return list
    }

    /** Runs one user step; see README for the words. */
    fun step(word: String) {
        // The appended "" gives a word without a colon an empty arg, e.g. "back" -> ("back", "").
        // limit = 2 keeps later colons in the arg.
        val (verb, arg) = (word.split(":", limit = 2) + "").let { it[0] to it[1] }
        say("> $word")
        when (verb) {
            "tap" -> tap(find(arg))
            "menu" -> menu(id(arg))
            "type" -> find<EditText>(arg.substringBefore("=")).setText(arg.substringAfter("="))
            "seek" -> seek(arg.toInt())
            "button" -> (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog)
                .getButton(mapOf("positive" to AlertDialog.BUTTON_POSITIVE, "negative" to AlertDialog.BUTTON_NEGATIVE,
                    "neutral" to AlertDialog.BUTTON_NEUTRAL)[arg]!!).performClick()
            "back" -> activity!!.onBackPressed()
            "rotate" -> rotate(arg)
            "login" -> login(arg)
            "alarm" -> alarm()
            "scroll" -> scroll(find(arg.substringBefore("=")), arg.substringAfter("=").toInt())
            "wait" -> {}
            "show" -> show(arg.ifEmpty { activity!!.javaClass.simpleName })
            else -> error("unknown step $word")
        }
        // "wait:N" pumps N ms; every other step pumps 600 ms, then opens any screen it started.
        pump(if (verb == "wait") arg.toLong() else 600)
        follow()
    }

    /** A touch outside an open popup closes it, as on a device. */
    private fun tap(view: View) {
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        // A tap inside the popup shares its root and leaves it open.
        if (popup != null && popup.isShowing && view.rootView != popup.contentView.rootView) popup.dismiss()
        if (view.isShown) view.performClick() else say("  (not shown: nothing to tap)")
    }

    private fun menu(itemId: Int) {
        val act = activity as AppCompatActivity
        val nav = act.findViewById<NavigationView>(id("nav_view"))
        val bottom = act.findViewById<BottomNavigationView>(id("bottomNavMain"))
        val toolbar = act.findViewById<androidx.appcompat.widget.Toolbar>(id("toolbarRadio"))
        when {
            // An id in several menus goes to the first found: drawer, bottom bar, radio toolbar,
            // then the main toolbar.
            nav?.menu?.findItem(itemId) != null -> nav.menu.performIdentifierAction(itemId, 0)
            bottom?.menu?.findItem(itemId) != null -> bottom.menu.performIdentifierAction(itemId, 0)
            toolbar?.menu?.findItem(itemId) != null -> toolbar.menu.performIdentifierAction(itemId, 0)
            else -> act.findViewById<androidx.appcompat.widget.Toolbar>(id("toolbar")).menu.performIdentifierAction(itemId, 0)
        }
    }

    /** A finger drag: the list scrolls by the offset that brings the row at that position to its top. */
    private fun scroll(list: RecyclerView, position: Int) {
        val manager = list.layoutManager as LinearLayoutManager
        val first = manager.findFirstVisibleItemPosition()
        val row = manager.findViewByPosition(first) ?: return
        // Rows are taken to share one height. Example: first visible row 2, height 100, top -30;
        // to reach row 5: (5 - 2) * 100 - 30 = 270.
        list.scrollBy(0, (position - first) * row.height + row.top)
    }

    private fun seek(progress: Int) {
        // The first shown SeekBar in the topmost root.
        val bar = roots().firstNotNullOfOrNull { all(it).filterIsInstance<SeekBar>().firstOrNull { s -> s.isShown } }!!
        bar.progress = progress
    }

    private fun rotate(to: String) {
        // The "+" adds the orientation to the current qualifiers.
        RuntimeEnvironment.setQualifiers(if (to == "land") "+land" else "+port")
        // The activity gets the new configuration directly; it is not recreated.
        activity!!.onConfigurationChanged(activity!!.resources.configuration)
    }

    /** Answers the Facebook login the app asked for, as the user who logs in with that name. */
    private fun login(name: String) {
        val act = activity!!
        val request = shadowOf(act).nextStartedActivityForResult
        // Only the Facebook login request is answered. "cancel" gives RESULT_CANCELED with no
        // extras.
        if (request?.intent?.action != "com.facebook.stub.LOGIN") error("no login asked")
        val data = Intent()
        val result = if (name == "cancel") Activity.RESULT_CANCELED else Activity.RESULT_OK
        if (name != "cancel") data.putExtra("access_token", "token-$name").putExtra("name", name)
            .putExtra("photo", server.baseUrl + "img/estacion1.png")
        shadowOf(act).receiveResult(request.intent, result, data)
    }

    private fun alarm() {
        val alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        val next = alarms.nextScheduledAlarm ?: error("no alarm set")
        say("alarm at ${java.util.Date(next.triggerAtTime)}")
        // Fires the alarm's PendingIntent, then runs the looper.
        next.operation!!.send()
        shadowOf(Looper.getMainLooper()).idle()
        // The broadcast reaches the receiver through the looper.
        pump(300)
    }

    fun all(root: View): List<View> = if (root is ViewGroup)
        listOf(root) + (0 until root.childCount).flatMap { all(root.getChildAt(it)) } else listOf(root)

    /** Prints what the screen shows (texts, images, visible buttons) and saves a screenshot. */
    fun show(name: String) {
        say("== $name")
        RadioManager.getService()?.let { say("  radio: ${if (it.isPlaying) "playing" else "stopped"} ${it.streamUrl ?: ""}") }
        // Reversed so the activity prints first and the window on top last.
        for (root in roots().reversed()) {
            for (v in all(root)) {
                if (!v.isShown) continue
                val idName = idNames[v.id] ?: ""
                // Alpha is masked off: 0xFF5F1E3A prints as #5F1E3A.
                val bg = (v.background as? ColorDrawable)?.let { " background=#%06X".format(it.color and 0xFFFFFF) } ?: ""
                when {
                    v is TextView && v.text.isNotBlank() -> say("  $idName ${v.javaClass.simpleName}: \"${v.text.toString().replace("\n", " | ")}\"$bg")
                    v is SeekBar -> say("  $idName ${v.javaClass.simpleName}: ${v.progress} of ${v.max}")
                    v is ImageView && idName.isNotEmpty() -> say("  $idName ${v.javaClass.simpleName}: ${image(v)}$bg")
                    // Views with no id name, or with neither a click listener nor a colour, are
                    // left out.
                    idName.isNotEmpty() && (v.hasOnClickListeners() || bg.isNotEmpty()) -> say("  $idName ${v.javaClass.simpleName}$bg")
                }
            }
        }
        screenshot(name)
    }

    /** The image's resource name where it came from one, else its kind. */
    private fun image(view: ImageView): String {
        val drawable = view.drawable ?: return "empty"
        val res = shadowOf(drawable).createdFromResId
        // createdFromResId is 0 when the drawable did not come from a resource.
        return if (res > 0) "@" + view.resources.getResourceEntryName(res) else drawable.javaClass.simpleName
    }

    fun screenshot(name: String) {
        val root = roots().first().rootView
        // A window not yet laid out has no size to draw.
        if (root.width <= 0 || root.height <= 0) return
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screens/$name.png")
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        say("  screenshot: ${file.path}")
    }

    /** Messages already in the chat, oldest first, a minute apart. */
    fun seedChats(count: Int) {
        // Example, count 3: first = now - 180000, so stamps fall at now - 120000, now - 60000 and
        // now.
        val first = System.currentTimeMillis() - count * 60000L
        for (i in 1..count) {
            val chat = Chat()
            chat.nombre = "Oyente $i"
            chat.mensaje = "Mensaje $i"
            chat.foto = server.baseUrl + "img/estacion1.png"
            chat.timestamp = first + i * 60000L
            // add() does not wait for the write; the pump after the loop lets it land.
            FirebaseFirestore.getInstance().collection("Chat").add(chat)
        }
        pump(200)
    }

    /** FragmentChat hosted in a plain activity. */
    fun hostChat(): FragmentChat {
        // Replaces controller, so close() ends this activity.
        controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        activity = controller!!.get()
        val fragment = FragmentChat()
        (activity as FragmentActivity).supportFragmentManager.beginTransaction()
            .add(android.R.id.content, fragment).commitNow()
        pump(1000)
        return fragment
    }

    /** The user leaves: the current screen is paused, stopped and destroyed. */
    fun close() {
        try {
            controller?.pause()?.stop()?.destroy()
        } catch (e: IllegalStateException) {
            // Already finished by the app.
        }
        pump(100)
    }
}
