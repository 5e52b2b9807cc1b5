/*
 * Runs a radio player screen. It reads a RadioModel from the launching intent, plays one stream or
 * a pager of stations through RadioManager, and fills the now-playing text, artwork and blurred
 * backgrounds from stream metadata. The bottom bar, the drawer and MenuDialog swap web, schedule
 * and chat sections into one container around the player. A bottom-sheet chat is fed by paged
 * Firestore queries, with Facebook sign-in through Firebase. onCreate must run before anything
 * else, because every handler relies on the views and model it sets. onResume binds the player and
 * registers observers, Firestore listeners and a shared viewer count, and onPause undoes each of
 * those; the sleep timer lives in SharedPref and is fired by AlarmManager.
 */
package com.bellador.ondateguestera.activities

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.PendingIntent
import android.app.PictureInPictureParams
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.activity.viewModels
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.airbnb.lottie.LottieAnimationView
import com.balysv.materialripple.MaterialRippleLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.ImageViewTarget
import com.cleveroad.audiovisualization.AudioVisualization
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.navigation.NavigationView
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar
import com.labo.kaji.relativepopupwindow.RelativePopupWindow
import com.makeramen.roundedimageview.RoundedImageView
import com.bellador.ondateguestera.CustomTypefaceSpan
import com.bellador.ondateguestera.R
import com.bellador.ondateguestera.Remote.RadioModel
import com.bellador.ondateguestera.adapters.ChatAdapter
import com.bellador.ondateguestera.adapters.MultiradioAdapter
import com.bellador.ondateguestera.dialogs.MenuDialog
import com.bellador.ondateguestera.fragments.FragmentWeb
import com.bellador.ondateguestera.fragments.NewRadioFragment
import com.bellador.ondateguestera.models.Chat
import com.bellador.ondateguestera.programa.ProgramaAllFragment
import com.bellador.ondateguestera.programa.ProgramaModel
import com.bellador.ondateguestera.programa.ProgramaViewModel
import com.bellador.ondateguestera.services.RadioManager
import com.bellador.ondateguestera.services.metadata.Metadata
import com.bellador.ondateguestera.utilities.SharedPref
import com.bellador.ondateguestera.utilities.SleepTimeReceiver
import com.bellador.ondateguestera.utilities.Tools
import com.bellador.ondateguestera.videos.VideosActivity
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams
import eu.gsottbauer.equalizerview.EqualizerView
import jp.wasabeef.blurry.Blurry
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.Random
import java.util.StringTokenizer
import java.util.concurrent.TimeUnit

/**
 * Acts as the drawer's item listener, a Tools.EventListener and a MenuDialog.OnMenuListener. The
 * overrides for all three lead into the section, playback and metadata methods below.
 * Tools.registerAsListener in onStart hooks this instance into Tools, and onStop unregisters it.
 */
class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener,
    Tools.EventListener, MenuDialog.OnMenuListener {

    private var navigationView: NavigationView? = null
    var drawer: DrawerLayout? = null
    private var toolbar: Toolbar? = null
    private var toolbarRadio: Toolbar? = null
    private var actionBarDrawerToggle: ActionBarDrawerToggle? = null


    //Bottom navigation components
    private var bottomNavigationView: BottomNavigationView? = null
    private var navigationMenu: NavigationView? = null
    private var drawerLayout: DrawerLayout? = null
    /**
     * Index of the station shown in the multiradio pager. The page callback, nextRadio and
     * prevRadio keep it in step, and updateMediaInfoFromBackground and changeImagesMulti read it
     * to pick the station name and image. It stays 0 for a single stream.
     */
    private var pos = 0

    /**
     * True while onProgramas or website_link has hidden the radio view behind a section. The next
     * back press shows the radio again and clears the flag instead of closing anything.
     */
    private var isCollapsed = false
    private var appBarLayout: AppBarLayout? = null
    /**
     * isLoading blocks a second older-page chat query while one is pending: the scroll listener
     * sets it and the snapshot listener clears it. In this class isLastPage is only read, by the
     * same scroll guard.
     */
    var isLoading = false
    var isLastPage = false

    //MULTIRADIO
    private var viewPagerMultiradio: ViewPager2? = null
    /**
     * Pager adapter over the model's station list. It also holds per-page bitmaps, which
     * updateMediaInfoFromBackground fills with cover art and changeImagesMulti clears.
     */
    private var adapterMulti: MultiradioAdapter? = null

    //OTROS
    private var shouldOpenFragment = false

    //COMPONENTES VISUALES RADIO

    private var linearLayoutTools: LinearLayout? = null
    private var imagePrev: ImageButton? = null
    private var imagePrevMini: ImageView? = null
    private var imageNextMini: ImageView? = null
    private var imageNext: ImageButton? = null
    private var coordinatorSingleRadio: CoordinatorLayout? = null

    private var imageFondoRadio: ImageView? = null
    private var imageFondoBottom: ImageView? = null
    private var imageArt: ImageView? = null
    private var playPause: RoundedImageView? = null
    private var imageArrowUp: RoundedImageView? = null
    private var imageBottom: RoundedImageView? = null
    private var textArtista: TextView? = null
    private var textCancion: TextView? = null
    private var relativeRadio: RelativeLayout? = null
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    private var fondoRadio: RelativeLayout? = null
    private var imageTimer: ImageButton? = null
    private var imageVolumen: ImageButton? = null
    private var textTit: TextView? = null
    private var textSubTit: TextView? = null
    private var equalizerView: EqualizerView? = null

    //FULLSCREEN
    private var isTv = false
    /**
     * Mirrors the picture-in-picture state from onPictureInPictureModeChanged.
     * onConfigurationChanged uses it to stay full screen in portrait while in that mode.
     */
    private var isPIP = false
    private var isFullScreen = false

    //CARD CHAT
    private var cardChat: CardView? = null
    private var constraintChatMain: ConstraintLayout? = null
    private var bottomSheetBehaviorChat: BottomSheetBehavior<View>? = null
    private var editChat: EditText? = null
    private var fabChat: FloatingActionButton? = null
    private var buttonLogin: Button? = null
    private var recyclerChat: RecyclerView? = null
    var adapter: ChatAdapter? = null
    /**
     * Set when this device posts a chat message, so the next snapshot scrolls to the newest entry.
     * It is cleared after that scroll.
     */
    private var sendMessage = false
    private var textVistas: TextView? = null
    /**
     * True while the chat sheet is open, so the back key closes the sheet before anything else.
     */
    private var isChat = false

    /**
     * Chooses which cached background, gifFondo or drawFondo, is shown when the stream has no art.
     * changeFondo sets it from the background file's extension.
     */
    private var isGif = false
    /**
     * True while the last metadata update carried a cover bitmap. Background loads that finish
     * later skip the view in that case, so they don't cover the art.
     */
    private var existFondo = false

    //LINEAR RADIO BOTTOM SHEET
    private var textCancionFull: TextView? = null
    private var textArtistaFull: TextView? = null
    private var fabPlayPause: ImageView? = null

    //RADIO PLAY
    private var urlToPlay: String? = "none"
    private val viewModel: ProgramaViewModel by viewModels()

    /**
     * Created in onCreate with RadioManager.with(). play, pause, the toggle methods and isPlaying
     * all go through it. It is bound in onResume and unbound in onDestroy.
     */
    var radioManager: RadioManager? = null

    var isRadio = true

    //AUDIO VISUALIZATION
    private var audioVisualization: AudioVisualization? = null

    var isFirst = true

    /**
     * Shared handler. updateTimer posts its one-second ticks here, and both the timer dialog's
     * dismiss and onDestroy clear every pending message on it.
     */
    var handler: Handler = Handler()
    private var interstitialAd: InterstitialAd? = null
    private var adView: AdView? = null

    //OPTIONAL SETTINGS
    var sharedPref: SharedPref? = null

    //CAMBIAR FONDOS
    private var drawFondo: Drawable? = null
    /**
     * Together with drawFondo, this holds the background loaded by changeFondo: GIFs go here,
     * other images into drawFondo. updateMediaInfoFromBackground puts the cached one back when a
     * track arrives without art.
     */
    private var gifFondo: GifDrawable? = null

    private var newRadio: NewRadioFragment? = null

    /**
     * Station configuration. onCreate replaces it with the intent extra and finishes when that is
     * absent, which is why later code dereferences it with !!.
     */
    private var radioModel : RadioModel? =  RadioModel()

    //HELPER
    var tools: Tools? = null

    private var coordinatorNewRadio: CoordinatorLayout? = null

    /**
     * One web fragment per section, built in onCreate from the model's URLs. Each switch reuses
     * its fragment with replace rather than building a new one.
     */
    private var fragmentWebInit: FragmentWeb? = null
    private var fragmentWeb: FragmentWeb? = null
    private var fragmentWebProgram: FragmentWeb? = null
    private var fragmentWebVideo: FragmentWeb? = null
    private var fragmentWebNoticias: FragmentWeb? = null
    private var fragmentWebMess: FragmentWeb? = null

    //CallBackFacebook
    private val callbackManager : CallbackManager = CallbackManager.Factory.create()

    private var layoutFacebook : MaterialRippleLayout? = null
    private var layoutWhatsapp : MaterialRippleLayout? = null
    private var layoutInsta : MaterialRippleLayout? = null
    private var layoutYoutube : MaterialRippleLayout? = null
    private var layoutWeb : MaterialRippleLayout? = null
    private var layoutTv : MaterialRippleLayout? = null

    private var lottieFacebook : LottieAnimationView? = null
    private var lottieWhatsapp : LottieAnimationView? = null
    private var lottieInstagram : LottieAnimationView? = null
    private var lottieWeb : LottieAnimationView? = null
    private var lottieYoutube : LottieAnimationView? = null
    private var lottieTv : LottieAnimationView? = null

    /**
     * Registrations of every chat query started by getsChats, the first page and each older page.
     * removeListeners detaches and clears them all in onPause.
     */
    private val firestoreListener = ArrayList<ListenerRegistration>()

    //CONTADORES
    private var lisContador : ListenerRegistration? = null


    /**
     * RADIO_REMOTE is the intent extra key the RadioModel arrives under.
     */
    companion object {
        const val RADIO_REMOTE: String = "RADIO_RE"
        var FRAGMENT_DATA = "transaction_data"
        var FRAGMENT_CLASS = "transation_target"
        /**
         * Lives in the companion, so every instance of the activity shares it. It is reset to 0 on
         * a fresh start and written to the saved-state bundle.
         */
        private var selectedIndex = 0
        private const val PERMISSION = 12
        private const val REQUEST_CODE = 1
        private const val SELECTED_TAG = "selected_index"
        private const val COLLAPSING_TOOLBAR = 0
        private const val COLLAPSING_TOOLBAR_FRAGMENT_TAG = "collapsing_toolbar"
    }

    /**
     * The steps run in this order. The model is read first, because the pager adapter, the web
     * fragments and the visibility checks all dereference it, and the activity stops right there
     * if it is missing. Views and listeners come next, then changeFondo and initChatCom, then the
     * choice of stream URL. Last, the radio fragment is placed into its container.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        sharedPref = SharedPref(this)
        sharedPref!!.setCheckSleepTime()


        tools = Tools(this)
        // A missing extra ends the activity with a short toast and returns, so nothing below runs.
        radioModel = intent.getParcelableExtra(RADIO_REMOTE)
        if(radioModel == null){
            Toast.makeText(this, "Error en la radio", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        //MAIN ---------------------------------
        coordinatorNewRadio = findViewById(R.id.containerRadioMain)
        constraintChatMain = findViewById(R.id.constraintChatMain)
        constraintChatMain?.visibility = View.GONE
        textTit = findViewById(R.id.textTitRadio)
        textSubTit = findViewById(R.id.textSubtitRadio)

        //MULTIRADIO  ---------------------
        coordinatorSingleRadio = findViewById(R.id.coordinatoSingleRadio)
        viewPagerMultiradio = findViewById(R.id.viewpagerMultiradio)


        // Each station image path is appended to a base URL read from the ondate.media.images
        // system property, with a built-in default. Glide loads the result into the pager's image
        // view.
        adapterMulti =
            MultiradioAdapter(radioModel!!.multiradio, function = { url: String, img: ImageView ->
                Glide.with(this).load(System.getProperty("ondate.media.images", "https://media.example/panelradiotv/server/public/") + url)
                    .into(img)
            })
        viewPagerMultiradio?.adapter = adapterMulti
        // Swiping to a page records it in pos and switches playback and labels through resetRadio.
        viewPagerMultiradio?.registerOnPageChangeCallback(object: ViewPager2.OnPageChangeCallback(){
            override fun onPageSelected(position: Int) {
                pos = position
                resetRadio(position)
            }

        })

        imageNext = findViewById(R.id.image_next)
        imagePrev = findViewById(R.id.image_prev)
        imageNextMini = findViewById(R.id.image_next_mini)
        imagePrevMini = findViewById(R.id.image_prev_mini)

        imageNext?.setOnClickListener{
            nextRadio()
        }
        imagePrev?.setOnClickListener{
            prevRadio()

        }
        imageNextMini?.setOnClickListener {
            nextRadio()
        }
        imagePrevMini?.setOnClickListener {
            prevRadio()
        }

        textVistas = findViewById(R.id.textConectadoChat)

        drawer = findViewById(R.id.drawer_layout)
        appBarLayout = findViewById(R.id.appBarMain)
        toolbar = findViewById(R.id.toolbar)
        toolbar?.title = getString(R.string.app_name)
        toolbar?.setTitleTextColor(getColor(R.color.titleColor))
        setSupportActionBar(toolbar)
        navigationView = findViewById(R.id.nav_view)
        navigationView?.setNavigationItemSelectedListener(this)

        fondoRadio = findViewById(R.id.relative_radio)
        toolbarRadio = findViewById(R.id.toolbarRadio)
        // The radio toolbar handles only the share item. Returning false leaves every click
        // unconsumed.
        toolbarRadio?.setOnMenuItemClickListener{
            if(it.itemId == R.id.share_radio){
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.putExtra(
                    Intent.EXTRA_SUBJECT, getString(
                        R.string.app_name
                    )
                )
                // trimIndent drops the blank first and last lines and the common indent. The text
                // that results is the share string, a newline, and the store link for this
                // package.
                val shareMessage = ("\n" +
                        "     " + getString(R.string.share_text) + "\n" +
                        "     " + "https://play.google.com/store/apps/details?id=$packageName\n" +
                        "     ").trimIndent()
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage)
                shareIntent.type = "text/plain"
                startActivity(Intent.createChooser(shareIntent, "Share"))
            }
            return@setOnMenuItemClickListener false
        }
        toolbarRadio?.setNavigationOnClickListener{
        }

        toolbar?.setNavigationOnClickListener{
        }
        fabPlayPause = findViewById(R.id.btn_play_pause)

        equalizerView = findViewById(R.id.equalizer)
        imageArt = findViewById(R.id.albumArt)
        imageFondoRadio = findViewById(R.id.image_fondo_radio)
        imageFondoBottom = findViewById(R.id.imageBottomFondoMain)
        playPause = findViewById(R.id.image_play_radio)
        linearLayoutTools= findViewById(R.id.linear_bottom_radio)
        imageArrowUp = findViewById(R.id.image_arrowtop_radio)
        imageBottom = findViewById(R.id.image_bottom_radio)

        textArtista = findViewById(R.id.text_artista_radio)
        textCancion = findViewById(R.id.text_cancion_radio)

        textArtistaFull = findViewById(R.id.now_playing)
        textCancionFull = findViewById(R.id.now_playing_title)

        imageTimer = findViewById(R.id.img_timer)
        imageVolumen = findViewById(R.id.img_volume)

        layoutFacebook = findViewById(R.id.layout_facebook)
        layoutWhatsapp = findViewById(R.id.layout_whatsapp)
        layoutInsta = findViewById(R.id.layout_instagram)
        layoutYoutube = findViewById(R.id.layout_youtube)
        layoutWeb = findViewById(R.id.layout_website)
        layoutTv = findViewById(R.id.layout_tv)

        relativeRadio = findViewById(R.id.relativeRadioMain)
        // The player sheet is locked to collapsed. The callback below snaps expanded, hidden and
        // dragging states back to collapsed and keeps the tool bar visible.
        bottomSheetBehavior = BottomSheetBehavior.from<View>(relativeRadio!!)
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        linearLayoutTools?.visibility = View.VISIBLE
        bottomSheetBehavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                Log.e("STATUS", "" + newState)
                if(newState == BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
                }
                if(newState == BottomSheetBehavior.STATE_COLLAPSED){
                    linearLayoutTools?.visibility = View.VISIBLE
                }
                if(newState == BottomSheetBehavior.STATE_HIDDEN){
                    bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
                }
                if(newState == BottomSheetBehavior.STATE_DRAGGING){
                    linearLayoutTools?.visibility = View.VISIBLE
                    bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
                }


            }
            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })

        //CHAT -------------------
        cardChat = findViewById(R.id.cardChat)
        // The chat sheet starts hidden, and its callback allows only two states, expanded or
        // hidden: collapsing it hides the sheet and its content container. While it is expanded,
        // the player sheet can't be dragged.
        bottomSheetBehaviorChat = BottomSheetBehavior.from<View>(cardChat!!)
        bottomSheetBehaviorChat?.state = BottomSheetBehavior.STATE_HIDDEN
        constraintChatMain?.visibility = View.GONE

        bottomSheetBehaviorChat?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                Log.e("BOTTOM_CHAT", "" + newState)
                if(newState == BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheetBehavior?.isDraggable = false
                    bottomSheetBehaviorChat?.isDraggable = true
                }
                if(newState == BottomSheetBehavior.STATE_COLLAPSED){
                    bottomSheetBehaviorChat?.state = BottomSheetBehavior.STATE_HIDDEN
                    constraintChatMain?.visibility = View.GONE
                }
                if(newState == BottomSheetBehavior.STATE_HIDDEN){
                    bottomSheetBehaviorChat?.isDraggable = false
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })





        //EXTRAS--------------
        fragmentWeb = FragmentWeb.newInstance(radioModel!!.radio_web, false)
        // Building every section fragment here means each later switch just puts an existing
        // instance into the container. The boolean passed to newInstance is false for all of them.
        fragmentWebInit = FragmentWeb.newInstance(radioModel!!.radio_menu_nicio,false)
        fragmentWebVideo = FragmentWeb.newInstance(radioModel!!.radio_video, false)
        fragmentWebNoticias = FragmentWeb.newInstance(radioModel!!.radio_menu_noticias, false)
        fragmentWebProgram = FragmentWeb.newInstance(radioModel!!.radio_menu_programas, false)
        fragmentWebMess = FragmentWeb.newInstance(radioModel!!.radio_menu_mensajes, false)

        //EVENT LISTENERS
        playPause?.setOnClickListener{playPauseClick()}
        fabPlayPause?.setOnClickListener{playPauseClick()}
        imageArrowUp?.setOnClickListener {openMenu()  }
        // With a timer running, the button shows the countdown dialog, which has a stop option;
        // otherwise it opens the minute picker. openClock makes the same choice.
        imageTimer?.setOnClickListener {
            if (sharedPref!!.isSleepTimeOn) {
                openTimeDialog()
            } else {
                openTimeSelectDialog()
            }
        }
        imageVolumen?.setOnClickListener {changeVolume()}
        layoutFacebook?.setOnClickListener { facebook_link() }
        layoutWhatsapp?.setOnClickListener{whatsapp_link()}
        layoutYoutube?.setOnClickListener { youtube_link() }
        layoutInsta?.setOnClickListener { instagram_link() }
        layoutWeb?.setOnClickListener { website_link() }
        layoutTv?.setOnClickListener{changeVideo()}

        //CLICK BOTTOM NAVIGATION VIEW

        bottomNavigationView = findViewById(R.id.bottomNavMain)
        // Each tab maps to a section switch. Returning false means the view does not mark the
        // tapped item as selected.
        bottomNavigationView?.setOnNavigationItemSelectedListener {

            when (it.itemId) {
                R.id.menu_noticias -> {
                    changeWebNot()
                }
                R.id.menu_programas -> {
                    changeWebProg()

                }
                R.id.menu_mensajes -> {
                    changeWebMess()
                }
                R.id.menu_video -> {
                    changeProgM()
                }

                R.id.menu_radio -> {
                    changeInit()
                }
            }
            false
        }

        radioManager = RadioManager.with()

        Handler().postDelayed(
            { }, 2000
        )

        ///AdMob Codes
        loadInterstitialAd()
        // After recreation, the fragment manager restores the section fragment, so the initial
        // one is not put in again; the social buttons, background, chat and stream are set up.
        if (savedInstanceState == null) {
            selectedIndex = 0
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, fragmentWeb!!, COLLAPSING_TOOLBAR_FRAGMENT_TAG)
                .commit()
        }
        loadAdMobBannerAd()

        // Each social button appears only when the model has the value its link method needs.
        // Facebook needs both the id, for the app link, and the URL, for the fallback.
        if (!radioModel!!.radio_whatsapp.isNullOrEmpty()){
            lottieWhatsapp?.visibility = View.VISIBLE
            layoutWhatsapp?.visibility = View.VISIBLE
        }else{
            layoutWhatsapp?.visibility = View.GONE
            lottieWhatsapp?.visibility = View.GONE

        }

        if (!radioModel!!.radio_facebook_url.isNullOrEmpty() && !radioModel!!.radio_facebook_id.isNullOrEmpty()){
            lottieFacebook?.visibility = View.VISIBLE
            layoutFacebook?.visibility = View.VISIBLE
        }else{
            lottieFacebook?.visibility = View.GONE
            layoutFacebook?.visibility = View.GONE
        }

        if (!radioModel!!.radio_instagram.isNullOrEmpty()){
            layoutInsta?.visibility = View.VISIBLE
            lottieInstagram?.visibility = View.VISIBLE
        }else{
            layoutInsta?.visibility = View.GONE
            lottieInstagram?.visibility = View.GONE
        }

        if (!radioModel!!.radio_youtube.isNullOrEmpty()){
            layoutYoutube?.visibility = View.VISIBLE
            lottieYoutube?.visibility = View.VISIBLE

        }else{
            layoutYoutube?.visibility = View.GONE
            lottieYoutube?.visibility = View.GONE

        }

        if (!radioModel!!.radio_web.isNullOrEmpty()){
            layoutWeb?.visibility = View.VISIBLE
            lottieWeb?.visibility = View.VISIBLE
        }else{
            layoutWeb?.visibility = View.GONE
            lottieWeb?.visibility = View.GONE
        }

        if (!radioModel!!.radio_video.isNullOrEmpty()){
            layoutTv?.visibility = View.VISIBLE
            lottieTv?.visibility = View.VISIBLE
        }else{
            layoutTv?.visibility = View.GONE
            lottieTv?.visibility = View.GONE
        }

        // changeFondo runs before any metadata arrives, so existFondo is still false and the
        // configured background is shown once it loads.
        changeFondo()

        initChatCom()

        // An empty station list means a single stream at radio_url; urlToPlay stays "none" if that
        // URL is empty. Otherwise the pager is shown and playback starts from the first station,
        // which matches pos = 0.
        if(radioModel?.multiradio!!.isEmpty()){
            changeSingleRadio()
            if(!radioModel?.radio_url.isNullOrEmpty()){
                urlToPlay = radioModel?.radio_url
            }

        }else{
            changeMultiradio()
            urlToPlay = radioModel!!.multiradio.first().multiradio_url


        }

        // The news tab is removed when no news URL is set.
        if(radioModel!!.radio_menu_noticias.isNullOrEmpty()){
            bottomNavigationView?.menu?.removeItem(R.id.menu_noticias)
        }

        // The radio fragment receives the whole model. It later gets images and the current show
        // through setImageBitmap, setImageDraw, setImageDrawRes and setProgram.
        newRadio = NewRadioFragment.newInstance(radioModel!!)
        supportFragmentManager.beginTransaction()
            .replace(R.id.containerRadioMain, newRadio!!)
            .commit()
    }

    /**
     * Shows MenuDialog with this activity as its listener. Its choices come back through inicio,
     * programacion, noticias and the other overrides at the end of the class.
     */
    fun openMenu(){
        val dialog = MenuDialog.newInstance(radioModel!!, this)
        dialog.show(this.supportFragmentManager, "")
    }

    /**
     * Pause comes first, so the old stream stops before urlToPlay switches and play starts the new
     * station. Names, descriptions and images then come from the station at position.
     */
    private fun resetRadio(position: Int){
        pause()
        urlToPlay = radioModel!!.multiradio[position].multiradio_url
        play()
        textCancion?.text = radioModel!!.multiradio[position].multiradio_nombre
        textArtista?.text = radioModel!!.multiradio[position].multiradio_descripcion
        textCancionFull?.text = radioModel!!.multiradio[position].multiradio_nombre
        textArtistaFull?.text = radioModel!!.multiradio[position].multiradio_descripcion
        changeImagesMulti()

    }

    /**
     * Single-stream layout: hides the pager and the station arrows, and shows the single-radio
     * view with the volume and timer buttons.
     */
    private fun changeSingleRadio(){
        //MULTIRADIO
        viewPagerMultiradio?.visibility = View.GONE
        imagePrev?.visibility = View.GONE
        imagePrevMini?.visibility = View.GONE
        imageNextMini?.visibility = View.GONE
        imageNext?.visibility = View.GONE
        coordinatorSingleRadio?.visibility = View.VISIBLE

        imageVolumen?.visibility = View.VISIBLE
        imageTimer?.visibility = View.VISIBLE

    }

    /**
     * Layout for several stations: shows the pager and arrows, and hides the single-radio view,
     * the menu arrow and the volume and timer buttons.
     */
    private fun changeMultiradio(){
        //MULTIRADIO
        viewPagerMultiradio?.visibility = View.VISIBLE
        imagePrev?.visibility = View.VISIBLE
        imagePrevMini?.visibility = View.VISIBLE
        imageNextMini?.visibility = View.VISIBLE
        imageNext?.visibility = View.VISIBLE
        imageArrowUp?.visibility = View.GONE
        coordinatorSingleRadio?.visibility = View.GONE

        imageVolumen?.visibility = View.GONE
        imageTimer?.visibility = View.GONE
    }

    /**
     * Moves to the next station and wraps past the end; with 3 stations, pos 2 becomes 0. The
     * pager moves with animation and playback switches.
     */
    private fun nextRadio(){

        if (pos < radioModel!!.multiradio.size-1){
            pos++
        }else{
            pos = 0
        }

        viewPagerMultiradio?.setCurrentItem(pos, true)
        resetRadio(pos)

    }
    /**
     * Wraps the other way; with 3 stations, pos 0 becomes 2.
     */
    private fun prevRadio(){
        if (pos > 0){
            pos--
        }else{
            pos = radioModel!!.multiradio.size-1
        }
        viewPagerMultiradio?.setCurrentItem(pos, true)
        resetRadio(pos)

    }

    //FUNCIONES RADIO-----------------------------------------------
    private fun playPauseClick(){
        // Marks radio mode, then toggles from the service's reported state, so the icons follow
        // what isPlaying returns rather than a local flag.
        isRadio = true
        if (!isPlaying()){
            playPause!!.setImageResource(R.drawable.btn_pausa)
            fabPlayPause!!.setImageResource(R.drawable.pause_round)
            play()
            equalizerView!!.animateBars()
        }else{
            playPause!!.setImageResource(R.drawable.btn_play)
            fabPlayPause!!.setImageResource(R.drawable.play_round)
            pause()
            equalizerView!!.stopBars()
        }

    }

    /**
     * Shows a popup with a vertical slider tied to the music stream volume. The slider is tinted
     * with the two saved theme colors.
     */
    private fun changeVolume(){
        val popUp = RelativePopupWindow(this)
        val inflater = (this
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
        @SuppressLint("InflateParams") val listPopupWindowView = inflater.inflate(R.layout.lyt_volume, null)
        val maxImage = listPopupWindowView.findViewById<ImageView>(R.id.img_volume_max)
        val minImage = listPopupWindowView.findViewById<ImageView>(R.id.img_volume_min)
        maxImage.setColorFilter(Color.BLACK)
        minImage.setColorFilter(Color.BLACK)
        val seekBar = listPopupWindowView.findViewById<VerticalSeekBar>(R.id.seek_bar_volume)
        seekBar.thumb.setColorFilter(sharedPref!!.firstColor, PorterDuff.Mode.SRC_IN)
        seekBar.progressDrawable.setColorFilter(sharedPref!!.secondColor, PorterDuff.Mode.SRC_IN)
        val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // The slider uses the stream's own range from 0 to max, so its progress can be written to
        // AudioManager unchanged. Each change applies at once, and with flags 0 no system volume
        // panel is shown.
        seekBar.max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        seekBar.progress = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

        popUp.isFocusable = true
        popUp.width = RelativeLayout.LayoutParams.WRAP_CONTENT
        popUp.height = RelativeLayout.LayoutParams.WRAP_CONTENT
        popUp.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popUp.contentView = listPopupWindowView
        popUp.showOnAnchor(imageVolumen!!, 1, 0)
    }

    /**
     * Lets the user pick a sleep time from 1 to 120 minutes and schedules a broadcast to
     * SleepTimeReceiver for that moment.
     */
    fun openTimeSelectDialog() {
        val builder = AlertDialog.Builder(this)

        builder.setTitle(getString(R.string.sleep_time))

        val inflater = layoutInflater
        val v = inflater.inflate(R.layout.lyt_dialog_select_time, null)
        builder.setView(v)

        val textView = v.findViewById<TextView>(R.id.txt_minutes)
        textView.text = "1 " + getString(R.string.min)
        val frameLayout = v.findViewById<FrameLayout>(R.id.frameLayout)


        val seekBar = IndicatorSeekBar.with(this)
            .min(1f)
            .max(120f)
            .progress(1f) // default progress.
            .thumbColor(sharedPref!!.secondColor)
            .indicatorColor(sharedPref!!.firstColor)
            .trackProgressColor(sharedPref!!.firstColor)
            .build()
        seekBar.setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams) {
                textView.text = "${seekParams.progress} " + getString(R.string.min)
            }

            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {}
            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {}
        })

        frameLayout.addView(seekBar)

        // The picked value is split into two zero-padded fields, value / 60 and value % 60, joined
        // by a colon: 75 gives "01:15" and 5 gives "00:05". Tools.convertToMilliSeconds turns that
        // string into a duration, which is added to the current time.
        builder.setPositiveButton(getString(R.string.set), DialogInterface.OnClickListener { dialog, which ->
            var minutes = (seekBar.progress / 60).toString()
            var seconds = (seekBar.progress % 60).toString()
            minutes = if (minutes.length == 1) "0$minutes" else minutes
            seconds = if (seconds.length == 1) "0$seconds" else seconds

            val totalTime = minutes + ":" + seconds

            val finalTime = tools!!.convertToMilliSeconds(totalTime) + System.currentTimeMillis()

            // A random request code from 0 to 99 is saved with the end time. openTimeDialog uses
            // it to rebuild a matching PendingIntent and cancel this alarm.
            val random = Random()
            val numero = random.nextInt(100)
            sharedPref!!.setSleepTime(true, finalTime, numero)

            val myIntent = Intent(this, SleepTimeReceiver::class.java)
            val pendingIntent: PendingIntent = PendingIntent.getBroadcast(this, numero,
                myIntent, PendingIntent.FLAG_ONE_SHOT)

            val alarmManager = getSystemService(ALARM_SERVICE) as AlarmManager

            // From KitKat on, setExact fires at the exact time. Below that level, the indexed
            // assignment calls the plain AlarmManager.set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, finalTime, pendingIntent)
            } else {
                alarmManager[AlarmManager.RTC_WAKEUP, finalTime] = pendingIntent
            }

        })

        builder.setNegativeButton(getString(R.string.cancel), DialogInterface.OnClickListener { dialog, which ->
        })

        val alert = builder.create()
        alert.show()
    }

    /**
     * Public entry point for the timer choice. A missing SharedPref counts as no timer running.
     */
    fun openClock() {

        val isOn = sharedPref?.isSleepTimeOn ?: false

        if (isOn) {
            openTimeDialog()
        } else {
            openTimeSelectDialog()
        }
    }

    /**
     * Shows the countdown to the stored end time, with a stop button and a cancel button.
     */
    fun openTimeDialog() {

        val builder = AlertDialog.Builder(this)

        builder.setTitle(getString(R.string.sleep_time))

        val inflater = layoutInflater
        val v = inflater.inflate(R.layout.lyt_dialog_time, null)
        builder.setView(v)

        val textView = v.findViewById<TextView>(R.id.txt_time)
        builder.setNegativeButton(getString(R.string.cancel), DialogInterface.OnClickListener { dialog, which ->
        })

        builder.setPositiveButton(getString(R.string.stop), DialogInterface.OnClickListener { dialog, which ->
            val intent = Intent(this@MainActivity, SleepTimeReceiver::class.java)
            // The same receiver intent and the stored request code identify the scheduled
            // PendingIntent. Cancelling it and the alarm, then clearing the stored time, turns the
            // timer off.
            val pendingIntent: PendingIntent = PendingIntent.getBroadcast(this@MainActivity, sharedPref!!.sleepID, intent, PendingIntent.FLAG_ONE_SHOT)
            val alarmManager = getSystemService(ALARM_SERVICE) as AlarmManager
            pendingIntent.cancel()
            alarmManager.cancel(pendingIntent)
            sharedPref!!.setSleepTime(false, 0, 0)

        })

        val alert = builder.create()
        // Dismissing the dialog removes every pending callback on the shared handler, which ends
        // the updateTimer loop started just below.
        alert.setOnDismissListener { handler.removeCallbacksAndMessages(null) }
        updateTimer(textView, sharedPref!!.sleepTime)
        alert.show()
    }

    /**
     * Shows the remaining sleep time as HH:MM:SS and reschedules itself every second while the
     * timer is on. It stops once the time has passed, the timer is turned off or the dialog closes.
     * Example: 3,725,000 ms left shows "01:02:05".
     */
    private fun updateTimer(textView: TextView, time: Long) {
        var countTime = time - System.currentTimeMillis()
        if (countTime > 0) {

            val timeLeftFormatted = String.format(Locale.getDefault(),"%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(countTime),
                TimeUnit.MILLISECONDS.toMinutes(countTime) % TimeUnit.HOURS.toMinutes(1),
                TimeUnit.MILLISECONDS.toSeconds(countTime) % TimeUnit.MINUTES.toSeconds(1))
            textView.text = timeLeftFormatted

            // Each tick reads the end time again from SharedPref, so stopping the timer from the
            // dialog ends the loop at the next second.
            val runnable = Runnable {
                if (sharedPref!!.isSleepTimeOn) {
                    updateTimer(textView, sharedPref!!.sleepTime)
                }
            }

            handler.postDelayed(runnable, 1000);

        }
    }

    /**
     * True only when the manager exists, its service is running and the service reports playback.
     * A missing service counts as stopped.
     */
    fun isPlaying(): Boolean {
        return (radioManager != null && RadioManager.getService() != null && RadioManager.getService().isPlaying)
    }

    /**
     * Hides the radio fragment container, and showNewRadio shows it again. Sections are shown in
     * fragment_container.
     */
    private fun hideNewRadio(){
        coordinatorNewRadio?.visibility = View.GONE
    }

    private fun showNewRadio(){
        coordinatorNewRadio?.visibility = View.VISIBLE

    }

    private fun openFragment() {

    }

    /**
     * Chat room section: closes the chat sheet, hides the radio view and puts the messages web
     * fragment into the main container.
     */
    private fun changeWebMess(){
        isChat = false
        hideNewRadio()
        bottomSheetBehaviorChat?.isDraggable = false
        toolbar?.title = "SALA DE CHAT"

        isTv = false
        bottomSheetBehaviorChat?.state = BottomSheetBehavior.STATE_HIDDEN
        constraintChatMain?.visibility = View.GONE

        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragmentWebMess!!)
            .commit()

    }

    /**
     * Leaves for VideosActivity. Playback and the Tools registration are stopped first, the model
     * is passed on, and this activity finishes.
     */
    private fun changeWebVideoClips(){
        isChat = false
        isTv = false
        stopService()
        val intent = Intent(this, VideosActivity::class.java)
        intent.putExtra(VideosActivity.RADIO_REMOTE, radioModel)
        startActivity(intent)
        finish()
    }

    /**
     * The video tab shows the programs web fragment under the VIDEOS title, and closes the chat
     * sheet like the other sections.
     */
    private fun changeProgM(){
        isChat = false
        isTv = false
        hideNewRadio()
        bottomSheetBehaviorChat?.isDraggable = false
        toolbar?.title = "VIDEOS"
        bottomSheetBehaviorChat?.state = BottomSheetBehavior.STATE_HIDDEN
        constraintChatMain?.visibility = View.GONE
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragmentWebProgram!!)
            .commit()
    }

    /**
     * Schedule section: closes the chat sheet, then onProgramas puts a schedule fragment into the
     * container and sets isCollapsed, so back returns to the radio.
     */
    private fun changeWebProg(){
        bottomSheetBehaviorChat?.state = BottomSheetBehavior.STATE_HIDDEN
        constraintChatMain?.visibility = View.GONE

        onProgramas()
        isChat = false
        hideNewRadio()
        bottomSheetBehaviorChat?.isDraggable = false
    }

    /**
     * News section: closes the chat sheet, hides the radio view and shows the news web fragment
     * under its own title.
     */
    private fun changeWebNot(){
        isChat = false
        hideNewRadio()
        bottomSheetBehaviorChat?.isDraggable = false
        toolbar?.title = "NOTICIAS"

        isTv = false
        bottomSheetBehaviorChat?.state = BottomSheetBehavior.STATE_HIDDEN
        constraintChatMain?.visibility = View.GONE
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragmentWebNoticias!!)
            .commit()

    }

    /**
     * Leaves for TvActivity. Playback stops first, the model goes under the "RADIO_REM" key, and
     * this activity finishes.
     */
    fun changeVideo(){
        isTv = false
        bottomSheetBehaviorChat?.state = BottomSheetBehavior.STATE_HIDDEN
        constraintChatMain?.visibility = View.GONE

        stopService()
        val intent = Intent(this, TvActivity::class.java)
        intent.putExtra("RADIO_REM", radioModel)
        startActivity(intent)
        finish()
    }

    /**
     * Returns to the radio view and closes the chat sheet. fragment_container is left as it is.
     */
    private fun changeInit(){
        showNewRadio()
        bottomSheetBehaviorChat?.state = BottomSheetBehavior.STATE_HIDDEN
        constraintChatMain?.visibility = View.GONE
        isChat = false
        bottomSheetBehaviorChat?.isDraggable = false
    }

    /**
     * Unlike the web sections, this builds a new ProgramaAllFragment on each call.
     */
    private fun onProgramas(){
        toolbar?.title = "PROGRAMACIÓN"
        isCollapsed = true
        hideNewRadio()

        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, ProgramaAllFragment())
            .commit()
    }

    /**
     * Only the companion selectedIndex is written to the bundle.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(SELECTED_TAG, selectedIndex)

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_main, menu)
        return true
    }

    /**
     * The share item sends the same text as the radio toolbar and the drawer share item, through a
     * chooser. Other items go to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        return if (id == R.id.share) {
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.putExtra(
                Intent.EXTRA_SUBJECT, getString(
                    R.string.app_name
                )
            )
            val shareMessage = ("\n" +
                    "                    " + getString(R.string.share_text) + "\n" +
                    "                    " + "https://play.google.com/store/apps/details?id=$packageName\n" +
                    "                    ").trimIndent()
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage)
            shareIntent.type = "text/plain"
            startActivity(Intent.createChooser(shareIntent, "Share"))
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CODE) {
            // The request asks for two permissions, so a grant needs both results to be granted.
            if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                openFragment()
            }
        }
    }

    /**
     * Shows a toast and closes the activity.
     */
    private fun permissionsNotGranted() {
        Toast.makeText(this, R.string.toast_permissions_not_granted, Toast.LENGTH_SHORT)
            .show()
        finish()
    }

    /**
     * Asks for audio recording and audio settings permissions under REQUEST_CODE. The answer
     * arrives in onRequestPermissionsResult.
     */
    private fun requestPermissions() {
        ActivityCompat.requestPermissions(
            this, arrayOf(
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.MODIFY_AUDIO_SETTINGS
            ), REQUEST_CODE
        )
    }

    /**
     * The drawer closes before any action. Section items reuse the bottom-bar methods, link items
     * open external apps, and unknown ids return false.
     */
    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {

        // handle navigation
        drawer!!.closeDrawer(GravityCompat.START)

        when (menuItem.itemId) {
            R.id.drawer_inicio -> {
                changeInit()
                return true
            }
            R.id.drawer_facebook -> {
                facebook_link()
                return true
            }
            R.id.drawer_whatsapp -> {
                whatsapp_link()
                return true
            }
            R.id.drawer_instagram -> {
                instagram_link()
                return true
            }
            // Opens the store app through the market scheme. If no app handles that, the same
            // listing opens as a web page.
            R.id.drawer_calificar -> {
                try {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=$packageName")
                        )
                    )
                } catch (anfe: ActivityNotFoundException) {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW, Uri.parse(
                                "https://play.google.com/store/apps/details?id=$packageName"
                            )
                        )
                    )
                }
                return true
            }
            R.id.drawer_noticia -> {
                changeWebNot()
                return true
            }
            R.id.drawer_prog -> {
                changeWebProg()
                return true
            }
            R.id.drawer_youtube -> {
                youtube_link()
                return true
            }
            R.id.drawer_web -> {
                website_link()
                return true
            }
            R.id.drawer_mensajes -> {
                changeWebMess()
                return true
            }
            R.id.drawer_chat -> {
                changeChat()
                return true
            }
            R.id.drawer_compartir -> {
                val intent = Intent(Intent.ACTION_SEND)
                intent.putExtra(
                    Intent.EXTRA_SUBJECT, getString(
                        R.string.app_name
                    )
                )
                val shareMessage = ("\n" +
                        "     " + getString(R.string.share_text) + "\n" +
                        "     " + "https://play.google.com/store/apps/details?id=$packageName\n" +
                        "     ").trimIndent()
                intent.putExtra(Intent.EXTRA_TEXT, shareMessage)
                intent.type = "text/plain"
                startActivity(Intent.createChooser(intent, "Share"))
                return true
            }
            R.id.drawer_terminos -> {
                val url = "https://www.brand.example/politicas-de-privacidad/"
                val i = Intent(Intent.ACTION_VIEW)
                i.data = Uri.parse(url)
                startActivity(i)
                return true
            }
        }
        return false
    }

    /**
     * Opens the chat sheet over the current section and makes it draggable. Its callback then
     * locks the player sheet.
     */
    private fun changeChat() {
        bottomSheetBehaviorChat?.state = BottomSheetBehavior.STATE_EXPANDED
        constraintChatMain?.visibility = View.VISIBLE
        isChat = true
        bottomSheetBehaviorChat?.isDraggable = true
    }


    //METODOS RADIO
    override fun onMetaDataReceived(meta: Metadata?, image: Bitmap?) {
        // Artist and song are read only when the metadata has an artist. Otherwise both stay null
        // and the defaults are shown.
        var artist: String? = null
        var song: String? = null
        if (meta != null) {
            if (meta.artist != null) {
                artist = meta.artist
                song = meta.song
            }
        }
        updateMediaInfoFromBackground(artist, song, image)
    }

    /**
     * Fills the now-playing labels and images from stream metadata, or from defaults where parts
     * are missing. updateButtons calls it with all nulls when playback stops.
     */
    fun updateMediaInfoFromBackground(artist: String?, song: String?, image: Bitmap?) {
        // existFondo records whether this update brought art. The load callbacks in changeFondo
        // check it before showing the configured background.
        if(image == null) {
            existFondo = false
            Log.e("ART", "nulo")
        } else{
            existFondo = true
            Log.e("ART", "no nulo")

        }
        if (artist != null) {
            textArtista!!.text = artist
            textArtistaFull!!.text = artist
        }
        if (song != null) {
            textCancion!!.text = song
            textCancionFull!!.text = song
        }
        // The labels keep the metadata only when both artist and song are present. If either is
        // missing, all four labels switch to defaults: the now-playing and app-name strings for
        // one stream, or the current station's name and description for several.
        if (artist != null && song != null) {
            textCancion!!.visibility = View.VISIBLE
            textArtista!!.visibility = View.VISIBLE
            textCancionFull!!.visibility = View.VISIBLE
            textArtistaFull!!.visibility = View.VISIBLE

        } else if (artist == null || song == null) {
            textCancion!!.visibility = View.VISIBLE
            textArtista!!.visibility = View.VISIBLE
            textCancionFull!!.visibility = View.VISIBLE
            textArtistaFull!!.visibility = View.VISIBLE
            if(radioModel!!.multiradio.isEmpty()){
                textCancion!!.setText(R.string.now_playing)
                textArtista!!.setText(R.string.app_name)
                textCancionFull!!.setText(R.string.now_playing)
                textArtistaFull!!.setText(R.string.app_name)

            }else{
                textCancion?.text = radioModel!!.multiradio[pos].multiradio_nombre
                textArtista?.text = radioModel!!.multiradio[pos].multiradio_descripcion
                textCancionFull?.text = radioModel!!.multiradio[pos].multiradio_nombre
                textArtistaFull?.text = radioModel!!.multiradio[pos].multiradio_descripcion
            }


        }
        // For one stream, art goes to the thumbnail; for several, it goes to the current pager
        // page. In both cases it is also shown in the bottom image, blurred into both background
        // views and passed to the radio fragment.
        if (image != null) {
            if(radioModel!!.multiradio.isEmpty()){
                imageArt?.setImageBitmap(image)
            }else {
                // The adapter's bitmaps are cleared before this one is stored at pos and that page
                // is redrawn.
                adapterMulti?.clearBitmaps()
                adapterMulti?.arrayBitmap?.set(pos, image)
                adapterMulti?.notifyItemChanged(pos)
            }
            imageBottom?.setImageBitmap(image)
            Blurry.with(this).from(image).into(imageFondoBottom)
            Blurry.with(this).from(image).into(imageFondoRadio)
            newRadio?.setImageBitmap(image)



        } else {

            // Without art, one stream shows the built-in images plus the cached background in the
            // GIF or static form chosen by changeFondo; if that load has not finished, the
            // built-in background is used. With several stations, the current station's image is
            // reloaded.
            if(radioModel!!.multiradio.isEmpty()){
                imageBottom!!.setImageResource(Tools.BACKGROUND_IMAGE_BG)
                imageArt!!.setImageResource(Tools.BACKGROUND_IMAGE_BG)
                imageFondoBottom!!.setImageResource(Tools.BACKGROUND_IMAGE_MINI)
                if (isGif) {
                    if (gifFondo != null) {
                        imageFondoRadio?.setImageDrawable(gifFondo)
                        newRadio?.setImageDraw(gifFondo as Drawable)
                    } else {
                        imageFondoRadio?.setImageResource(Tools.BACKGROUND_IMAGE_ID)
                        newRadio?.setImageDrawRes(Tools.BACKGROUND_IMAGE_ID)
                    }
                } else {
                    if (drawFondo != null) {
                        imageFondoRadio?.setImageDrawable(drawFondo)
                        newRadio?.setImageDraw(drawFondo as Drawable)
                    } else {
                        imageFondoRadio?.setImageResource(Tools.BACKGROUND_IMAGE_ID)
                        newRadio?.setImageDrawRes(Tools.BACKGROUND_IMAGE_ID)

                    }
                }
            }else{
                changeImagesMulti()
            }
        }

        textTit?.isSelected = true
        textSubTit?.isSelected = true
        textCancion?.isSelected = true
        textArtista?.isSelected = true
        textCancionFull?.isSelected = true
        textArtistaFull?.isSelected = true


    }

    /**
     * Loads the current station's image into the thumbnail, both blurred backgrounds and the radio
     * fragment. The blur and the radio fragment take a bitmap, which for a GIF is its first frame.
     */
    private fun changeImagesMulti(){
        // Clears the stored cover bitmaps and redraws the current page before the station image is
        // fetched.
        adapterMulti?.clearBitmaps()
        adapterMulti?.notifyItemChanged(pos)

        Glide.with(this).load(System.getProperty("ondate.media.images", "https://media.example/panelradiotv/server/public/")+radioModel!!.multiradio[pos].multiradio_imagen)
            .into(object : ImageViewTarget<Drawable?>(imageFondoRadio) {

                // The target is bound to imageFondoRadio, but setResource is overridden, so Glide
                // does not set that view itself. The drawable goes to the bottom image, and a
                // bitmap of it is blurred into both backgrounds.
                override fun setResource(drawable: Drawable?) {
                    if(drawable != null) {
                        imageBottom!!.setImageDrawable(drawable)
                        val bitmap = drawable.toBitmap()
                        Blurry.with(this@MainActivity).from(bitmap)
                            .into(imageFondoRadio)
                        Blurry.with(this@MainActivity).from(bitmap)
                            .into(imageFondoBottom)
                        newRadio?.setImageBitmap(bitmap)

                    }
                }
            }
            )
    }


    fun setOnBackClickListener(onBackClickListener: OnBackClickListener?) {
        this.onBackClickListener = onBackClickListener
    }




    /**
     * Each resume raises the shared viewer count, registers the schedule observers and requests
     * the schedule, and binds the player. It also logs key hashes, starts the viewer-count
     * listener and loads the latest chat page. onPause undoes the count, the observers, the chat
     * list and the listeners, so each resume starts from a fresh set.
     */
    override fun onResume() {
        super.onResume()
        setSumContador()
        initObservers()

        // The result arrives through the progs observer registered just above, which calls
        // changeProg.
        viewModel.getProgramas(125)
        radioManager?.bind(this)
        getHashCodeFacebook()
        listenerContador()
        isFirst = true

        getsChats(true, null)

        // If nothing is playing, startResume runs after 10 ms and again 10 ms later. Each run
        // resumes urlToPlay and sets the pause icon and the moving equalizer.
        if (!isPlaying()) {
            Handler().postDelayed({
                startResume()
                Handler().postDelayed({
                    startResume()
                }, 10)
            }, 10)
        }

    }

    /**
     * Toggles through the manager, then refreshes the icons from the new state.
     */
    fun startStopPlaying() {
        radioManager!!.playOrPause(urlToPlay)
        updateButtons()
    }

    /**
     * Toggles without touching the icons.
     */
    fun playOrPausePlaying(){
        radioManager!!.playOrPause(urlToPlay)

    }

    fun play(){
        radioManager!!.play(urlToPlay)
    }

    fun pause(){
        radioManager!!.pause()
    }

    /**
     * Resumes urlToPlay, then forces the pause icon and the moving equalizer, whatever
     * updateButtons just set.
     */
    private fun startResume() {
        radioManager!!.playResume(urlToPlay)
        updateButtons()
        playPause!!.setImageResource(R.drawable.btn_pausa)
        fabPlayPause!!.setImageResource(R.drawable.pause_round)
        equalizerView!!.animateBars()
    }

    /**
     * When the service is playing a URL other than urlToPlay, the play icon is shown, as if
     * stopped. When nothing plays, the labels and images are also reset to defaults.
     */
    private fun updateButtons() {
        if (isPlaying()) {
            if (RadioManager.getService() != null) {
                if (urlToPlay != null) {
                    if (urlToPlay != RadioManager.getService().streamUrl) {
                        playPause!!.setImageResource(R.drawable.btn_play)
                        fabPlayPause!!.setImageResource(R.drawable.play_round)
                        equalizerView!!.stopBars()
                        return
                    }
                }
            }
            playPause!!.setImageResource(R.drawable.btn_pausa)
            fabPlayPause!!.setImageResource(R.drawable.pause_round)
            equalizerView!!.animateBars()
        } else {
            playPause!!.setImageResource(R.drawable.btn_play)
            fabPlayPause!!.setImageResource(R.drawable.play_round)
            equalizerView!!.stopBars()
            updateMediaInfoFromBackground(null, null, null)
        }
    }

    /**
     * Stops playback and detaches from Tools events. It runs before leaving for another activity
     * and when the user quits.
     */
    fun stopService() {
        radioManager!!.stopServices()
        Tools.unregisterAsListener(this)
    }

    /**
     * Stops playback only; the Tools registration stays.
     */
    fun stopRadio(){
        radioManager!!.stopServices()
    }

    /**
     * Back closes one layer at a time: first the drawer, then a collapsed section (returning to
     * the radio view), then the chat sheet. Only after that does it ask whether to quit.
     */
    override fun onBackPressed() {
        if (drawer!!.isDrawerOpen(GravityCompat.START)) {
            drawer!!.closeDrawer(GravityCompat.START)
        } else if(isCollapsed){
            // The player tool bar is hidden when returning from a section.
            linearLayoutTools!!.visibility = View.GONE
            showNewRadio()
            isCollapsed = false
        }else if (isChat){
            bottomSheetBehaviorChat?.state = BottomSheetBehavior.STATE_HIDDEN
            constraintChatMain?.visibility = View.GONE
            isChat = false
        }

        else {
            exitDialog()
        }
    }

    private var onBackClickListener: OnBackClickListener? = null

    interface OnBackClickListener {
        fun onBackClick(): Boolean
    }

    /**
     * Quit stops playback and finishes. Minimize sends the user to the home screen and leaves
     * playback alone. Cancel does nothing.
     */
    fun exitDialog() {
        val alertDialogBuilder = AlertDialog.Builder(this)
        alertDialogBuilder.setIcon(R.mipmap.ic_launcher)
        alertDialogBuilder.setTitle(R.string.app_name)
        alertDialogBuilder.setMessage(resources.getString(R.string.message))
        alertDialogBuilder.setPositiveButton(
            resources.getString(R.string.quit)
        ) { dialog, which ->
            stopService()
            finish()
        }
        alertDialogBuilder.setNegativeButton(
            resources.getString(R.string.minimize)
        ) { dialog, which -> minimizeApp() }
        alertDialogBuilder.setNeutralButton(
            resources.getString(R.string.cancel)
        ) { dialog, which -> }
        alertDialogBuilder.show()
    }

    /**
     * Launching the home intent as a new task moves this activity to the background without
     * finishing it.
     */
    fun minimizeApp() {
        val startMain = Intent(Intent.ACTION_MAIN)
        startMain.addCategory(Intent.CATEGORY_HOME)
        startMain.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(startMain)
    }

    //INTERSTITIAL ADS CODES
    private fun loadAdMobBannerAd() {
        // The banner view is hidden and no ad is requested. The interstitial methods below only
        // log.
        adView = findViewById<AdView>(R.id.adView)
        adView!!.visibility = View.INVISIBLE
        adView!!.visibility = View.GONE
        Log.d("Log", "Admob Banner is Disabled")
    }

    private fun loadInterstitialAd() {
        Log.d("INFO", "AdMob Interstitial is Disabled")
    }

    private fun showInterstitialAd() {
        Log.d("INFO", "AdMob Interstitial is Disabled")
    }

    //PIP
    fun enterPIPMode() {
        // Picture-in-picture needs Android N and the device feature. From O on, the overload that
        // takes default params is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && packageManager
                .hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)
        ) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                enterPictureInPictureMode(PictureInPictureParams.Builder().build())
            } else {
                enterPictureInPictureMode()
            }
        }
    }

    /**
     * Only records the mode; layout changes happen in onConfigurationChanged.
     */
    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean,
        newConfig: Configuration
    ) {
        isPIP = isInPictureInPictureMode
        Log.e("ConfigP", "" + newConfig.orientation)
        Log.e("PIP", "" + isPIP)

    }

    /**
     * Landscape, or portrait while in picture-in-picture, hides the bars and stops the drawer from
     * fitting system windows. Plain portrait restores them, except the player tool bar, which
     * stays hidden.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Log.e("ConfigC", "" + newConfig.orientation)

        newConfig.let {
            when (it.orientation) {
                Configuration.ORIENTATION_LANDSCAPE -> {
                    isFullScreen = true
                    setTheme(R.style.FullscreenTheme)
                    hideViews()
                    drawer!!.fitsSystemWindows = false
                }

                Configuration.ORIENTATION_PORTRAIT -> {
                    if (isPIP) {
                        isFullScreen = true
                        setTheme(R.style.FullscreenTheme)
                        hideViews()
                        drawer!!.fitsSystemWindows = false
                    } else {
                        isFullScreen = false
                        setTheme(R.style.tvTheme)
                        showViews()
                        linearLayoutTools!!.visibility = View.GONE
                        drawer!!.fitsSystemWindows = true


                    }
                }
            }
        }
    }

    /**
     * Hides the app bar, toolbar, bottom navigation and player tool bar for full screen. showViews
     * brings all four back.
     */
    fun hideViews(){
        appBarLayout!!.visibility = View.GONE
        toolbar!!.visibility = View.GONE
        bottomNavigationView!!.visibility = View.GONE
        linearLayoutTools!!.visibility = View.GONE
    }

    fun showViews(){
        appBarLayout!!.visibility = View.VISIBLE
        toolbar!!.visibility = View.VISIBLE
        bottomNavigationView!!.visibility = View.VISIBLE
        linearLayoutTools!!.visibility = View.VISIBLE
    }

    /**
     * Leaving the app enters picture-in-picture only while isTv is true.
     */
    override fun onUserLeaveHint() {
        Log.e("isTV", ""+isTv)
        if(isTv){
            enterPIPMode()
        }
    }

    /**
     * Registering here and unregistering in onStop limits Tools callbacks to the time the activity
     * is started. onDestroy and stopService unregister as well.
     */
    override fun onStart() {
        super.onStart()
        Tools.registerAsListener(this)

    }

    override fun onStop() {
        Tools.unregisterAsListener(this)
        super.onStop()
    }

    /**
     * While playback runs, the binding is left in place. The handler is cleared so no timer tick
     * runs after destruction.
     */
    override fun onDestroy() {
        if(!isPlaying()){
            radioManager?.unbind(this)
        }
        Tools.unregisterAsListener(this)
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()

    }

    /**
     * Opens a wa.me link, with the stored number appended as it is.
     */
    fun whatsapp_link(){
        val uri = "https://wa.me/"+radioModel!!.radio_whatsapp
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
    }

    /**
     * Tries the Instagram app with the profile URL. If the app is not installed, it falls back to
     * any app that can view that URL.
     */
    fun instagram_link(){
        val uri: Uri = Uri.parse(radioModel!!.radio_instagram)
        val likeIng = Intent(Intent.ACTION_VIEW, uri)
        likeIng.setPackage("com.instagram.android")
        try {
            startActivity(likeIng)
        } catch (e: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(radioModel!!.radio_instagram)
                )
            )
        }
    }

    /**
     * Tries the YouTube app with the channel URL. If it is not installed, the same URL opens in
     * any viewer.
     */
    fun youtube_link(){
        val url = radioModel!!.radio_youtube
        try {
            val appIntent = Intent(Intent.ACTION_VIEW)
            appIntent.setPackage("com.google.android.youtube")
            appIntent.data = Uri.parse(url)
            startActivity(appIntent)
        } catch (ex: ActivityNotFoundException) {
            val webIntent = Intent(Intent.ACTION_VIEW)
            webIntent.data = Uri.parse(url)
            startActivity(webIntent)
        }
    }

    /**
     * Shows the site inside the app: the start-page web fragment goes into the container, and
     * isCollapsed is set so back returns to the radio.
     */
    fun website_link(){
        isChat = false
        hideNewRadio()
        bottomSheetBehaviorChat?.isDraggable = false
        toolbar?.title = "Sitio Web"
        isCollapsed = true
        bottomSheetBehaviorChat?.state = BottomSheetBehavior.STATE_HIDDEN
        constraintChatMain?.visibility = View.GONE
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragmentWebInit!!)
            .commit()
    }

    /**
     * Tries the Facebook app's page scheme with the page id. Any exception, such as no app
     * handling the scheme, falls back to the page URL.
     */
    fun facebook_link(){
        try {
            val uri = Uri.parse("fb://page/${radioModel!!.radio_facebook_id}")
            startActivity(Intent(Intent.ACTION_VIEW, uri))

        } catch (e: Exception) {
            val uri: Uri = Uri.parse(radioModel!!.radio_facebook_url)
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        }
    }

    /**
     * Rebuilds the item title as a span that applies the app font over its whole length.
     */
    private fun applyFontToMenuItem(mi: MenuItem) {
        val font = ResourcesCompat.getFont(this, R.font.clanpro)
        val mNewTitle = SpannableString(mi.title)
        mNewTitle.setSpan(CustomTypefaceSpan("", font), 0, mNewTitle.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        mi.title = mNewTitle
    }

    //CHANGE FONDO ------------------
    private fun changeFondo() {
        // Applies the model's background color and starts loading its background image. For both,
        // the placeholder values null, "null", "" and "_" are skipped.
        if (radioModel != null) {
            var ext = ""
            // Any other value goes to Color.parseColor, which accepts forms such as #RRGGBB and
            // throws on text it can't parse.
            if (radioModel!!.radio_fondo_color != null) {
                if (radioModel!!.radio_fondo_color != "null") {
                    if (radioModel!!.radio_fondo_color != "") {
                        if (radioModel!!.radio_fondo_color != "_") {
                            fondoRadio!!.setBackgroundColor(Color.parseColor(radioModel!!.radio_fondo_color))
                        }
                    }
                }
            }
            if (radioModel!!.radio_fondo != null) {
                if (radioModel!!.radio_fondo != "null") {
                    if (radioModel!!.radio_fondo != "") {
                        if (radioModel!!.radio_fondo != "_") {
                            // the file extension is the last dot-separated token
                            if (radioModel!!.radio_fondo!!.length > 4) {
                                // For example, "bg.fondo.gif" splits into bg, fondo and gif, so
                                // ext is gif. Names of four characters or fewer keep ext empty and
                                // load as a still image.
                                val tokens = StringTokenizer(radioModel!!.radio_fondo, ".")
                                while (tokens.hasMoreTokens()) {
                                    ext = tokens.nextToken()
                                }
                            }
                            if (ext == "gif") {
                                isGif = true
                                Glide.with(this)
                                    .asGif()
                                    .load(System.getProperty("ondate.media.images", "https://media.example/panelradiotv/server/public/") + radioModel!!.radio_fondo)
                                    .into(object : ImageViewTarget<GifDrawable?>(imageFondoRadio) {

                                        // The loaded GIF is cached for later fallbacks. It reaches
                                        // the views only if no cover art has arrived yet; the
                                        // still-image branch below does the same.
                                        override fun setResource(resource: GifDrawable?) {
                                            gifFondo = resource
                                            if (!existFondo) {
                                                imageFondoRadio?.setImageDrawable(resource)
                                                if (resource != null) {
                                                    newRadio?.setImageDraw(resource)
                                                }
                                            }
                                        }
                                    })
                            } else {
                                isGif = false
                                Glide.with(this)
                                    .load(System.getProperty("ondate.media.images", "https://media.example/panelradiotv/server/public/") + radioModel!!.radio_fondo)
                                    .into(object : ImageViewTarget<Drawable?>(imageFondoRadio) {

                                        override fun setResource(resource: Drawable?) {
                                            drawFondo = resource
                                            if (!existFondo) {
                                                imageFondoRadio!!.setImageDrawable(resource)
                                                if (resource != null) {
                                                    newRadio?.setImageDraw(resource)
                                                }
                                            }
                                        }
                                    })
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * These are registered on each resume and removed on each pause, so one set of observers is
     * active at a time. The progs observer picks the current show, and errors show a toast.
     */
    private fun initObservers(){
        viewModel.progs.observe(this, Observer {
            changeProg(it)
        })
        viewModel.errorP.observe(this, Observer {
            Toast.makeText(this, "Error al cargar los programas", Toast.LENGTH_SHORT).show()
        })
        viewModel.loading.observe(this, Observer {

        })
    }

    private fun removeObservers(){
        viewModel.progs.removeObservers(this)
        viewModel.loading.removeObservers(this)
        viewModel.errorP.removeObservers(this)
    }
    /**
     * Picks the show running now from the full schedule, then shows it in the radio fragment, the
     * title and the subtitle.
     */
    private fun changeProg(progs: ArrayList<ProgramaModel>) {
        val cal = Calendar.getInstance()
        val dia = cal[Calendar.DAY_OF_WEEK]
        var mDia = 0
        // Maps Calendar days to 0 for Monday through 6 for Sunday, the same order as the
        // prog_horario_* fields.
        when (dia) {
            Calendar.SUNDAY -> mDia = 6
            Calendar.MONDAY -> mDia = 0
            Calendar.TUESDAY -> mDia = 1
            Calendar.WEDNESDAY -> mDia = 2
            Calendar.THURSDAY -> mDia = 3
            Calendar.FRIDAY -> mDia = 4
            Calendar.SATURDAY -> mDia = 5
        }

        // Keeps only the shows that have a non-blank start time for today.
        val todayProgs = ArrayList<ProgramaModel>()
        for (programaModel in progs) {
            when (mDia) {
                0 ->  if(!programaModel.prog_horario_lu.isNullOrBlank()) todayProgs.add(programaModel)
                1 -> if(!programaModel.prog_horario_ma.isNullOrBlank()) todayProgs.add(programaModel)
                2 -> if(!programaModel.prog_horario_mi.isNullOrBlank()) todayProgs.add(programaModel)
                3 -> if(!programaModel.prog_horario_ju.isNullOrBlank()) todayProgs.add(programaModel)
                4 -> if(!programaModel.prog_horario_vi.isNullOrBlank()) todayProgs.add(programaModel)
                5 -> if(!programaModel.prog_horario_sa.isNullOrBlank()) todayProgs.add(programaModel)
                6 -> if(!programaModel.prog_horario_do.isNullOrBlank()) todayProgs.add(programaModel)
                else -> if(!programaModel.prog_horario_lu.isNullOrBlank()) todayProgs.add(programaModel)
            }
        }

        // order by the start time of the current day
        val progSorted = todayProgs.sortedBy {
            // Start times are compared as strings, which follows clock order when times are
            // zero-padded like 08:00.
            when (mDia) {
                0 -> it.prog_horario_lu
                1 -> it.prog_horario_ma
                2 -> it.prog_horario_mi
                3 -> it.prog_horario_ju
                4 -> it.prog_horario_vi
                5 -> it.prog_horario_sa
                6 -> it.prog_horario_do
                else -> it.prog_horario_lu
            }
        }

        progSorted.let {
            val horario = getHorario(ArrayList(it),mDia)
            // For an empty list getHorario returns -1, so this check leaves the title and subtitle
            // unchanged.
            if(horario > -1 &&  progSorted.isNotEmpty()){
                newRadio?.setProgram(progSorted[horario])
                if (!progSorted[horario].prog_titulo.isNullOrEmpty()) {
                    textTit?.text = progSorted[horario].prog_titulo
                } else {
                    textTit?.text = ""
                }
                if (!progSorted[horario].prog_descripcion.isNullOrEmpty()) {
                    textSubTit?.text = progSorted[horario].prog_descripcion
                } else {
                    // An empty description falls back to a fixed text.
                    textSubTit?.text = "https://www.brand.example/politicas-de-privacidad/"
                }
            }
        }

    }

    /**
     * Returns the index of the show running now. A show matches when its start is at or before the
     * current HH:mm and the next show's start is later; the last show matches from its start
     * onward, and a later match overwrites an earlier one. With starts 08:00, 12:00 and 18:00,
     * 13:30 gives 1 and 19:00 gives 2. 07:00 matches none and also gives the last index, 2, and an
     * empty list gives -1.
     */
    private fun getHorario(progs: ArrayList<ProgramaModel>, tipo:Int): Int{
        // The current time is formatted like the stored times so the two compare as strings.
        val sdf = SimpleDateFormat("HH:mm", Locale.getDefault())
        val hora = sdf.format(Date())
        val max = progs.size
        var pos = -1
        var i = 0
        for (prog in progs){
            var inicio:String? = ""
            var fin:String? = ""

            when(tipo){
                0 -> inicio = prog.prog_horario_lu
                1 -> inicio = prog.prog_horario_ma
                2 -> inicio = prog.prog_horario_mi
                3 -> inicio = prog.prog_horario_ju
                4 -> inicio = prog.prog_horario_vi
                5 -> inicio = prog.prog_horario_sa
                6 -> inicio = prog.prog_horario_do
                else -> inicio = prog.prog_horario_lu
            }

            if(i == max-1){
                if (inicio != null && hora.compareTo(inicio) >= 0) {
                    pos = i
                }
            }else{
                if (inicio != null) {
                    when(tipo){
                        0 -> fin = progs[i+1].prog_horario_lu
                        1 -> fin = progs[i+1].prog_horario_ma
                        2 -> fin = progs[i+1].prog_horario_mi
                        3 -> fin = progs[i+1].prog_horario_ju
                        4 -> fin = progs[i+1].prog_horario_vi
                        5 -> fin = progs[i+1].prog_horario_sa
                        6 -> fin = progs[i+1].prog_horario_do
                        else -> fin = prog.prog_horario_lu
                    }
                    if (fin != null) {
                        if (inicio.compareTo(hora) <= 0 && hora.compareTo(fin) < 0) {
                            pos = i
                        }
                    }
                }

            }


            i++
        }
        if(pos == -1){
            pos = progs.size-1
        }
        return pos

    }

    /**
     * Mirrors onResume: lowers the viewer count, removes the observers, empties the chat list and
     * detaches the chat and counter listeners.
     */
    override fun onPause() {
        super.onPause()
        setResContador()
        removeObservers()
        adapter?.removeChats()
        removeListeners()
        removeLis()
    }


    //CHAT SECTION ----------------------------------------

    private fun initChatCom(){
        // Wires the chat input, send button, message list and login button, then shows the
        // controls that match the sign-in state. onCreate calls it once.
        editChat = findViewById(R.id.editChat)
        fabChat = findViewById(R.id.fabChat)
        buttonLogin = findViewById(R.id.buttonLogin)
        recyclerChat = findViewById(R.id.recyclerChat)

        // Blank input is ignored. The message carries the signed-in user's photo and name and the
        // current time in milliseconds, which the queries order by. The field is cleared before
        // the write is sent.
        fabChat?.setOnClickListener {
            val mensaje = editChat?.text.toString()
            if(mensaje.isNotEmpty()){
                val user = FirebaseAuth.getInstance().currentUser
                val foto = user?.photoUrl.toString()
                val nombre = user?.displayName

                val chat = Chat()
                chat.foto = foto
                chat.nombre = nombre
                chat.mensaje = mensaje
                chat.timestamp = Date().time

                editChat?.setText("")

                sendMessage(chat)
            }
        }

        val chatModels = ArrayList<Chat>()
        adapter = ChatAdapter(chatModels, this)
        val layoutManager = LinearLayoutManager(this)
        recyclerChat?.layoutManager = layoutManager
        recyclerChat?.adapter = adapter
        // Reaching the top of the list requests the 20 messages before the oldest loaded one,
        // anchored on that message's stored document snapshot in chatModels, the list handed to
        // the adapter.
        recyclerChat?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // load older messages when the top of the list is reached
                if (!isLoading && !isLastPage && layoutManager.findFirstVisibleItemPosition() == 0 && chatModels.isNotEmpty()) {
                    isLoading = true
                    getsChats(false, chatModels[0].doc)
                }
            }
        })

        buttonLogin?.setOnClickListener {
            loginFacebook()
        }

        changeViewsLogin()
    }

    /**
     * Starts Facebook login for email and public profile. The result comes back through
     * onActivityResult into callbackManager, which calls the callback registered here.
     */
    private fun loginFacebook(){
        val loginManager = LoginManager.getInstance()
        val arrayList = ArrayList<String>()
        arrayList.add("email")
        arrayList.add("public_profile")
        loginManager.logInWithReadPermissions(this, arrayList)

        loginManager.registerCallback(callbackManager, object : FacebookCallback<LoginResult>{
            override fun onSuccess(result: LoginResult?) {
                if(result != null) {

                    // A successful login's access token becomes a Firebase credential for sign-in.
                    val credential = FacebookAuthProvider.getCredential(result.accessToken.token)
                    loginCredencial(credential)
                }else{
                    Toast.makeText(this@MainActivity, "Error", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onCancel() {
                Toast.makeText(this@MainActivity, "Se cancelo", Toast.LENGTH_SHORT).show()
            }

            override fun onError(error: FacebookException) {
                Log.e("ErrorFacebook", ""+error)
                Toast.makeText(this@MainActivity, "Error", Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * On success, the chat switches from the login button to the input; a failure is logged and
     * shown as a toast.
     */
    private fun loginCredencial(cred: AuthCredential){
        FirebaseAuth.getInstance().signInWithCredential(cred)
            .addOnSuccessListener {
                changeViewsLogin()
            }.addOnFailureListener {
                Log.e("ErrorFirebaseAut", ""+it)
                Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show()
            }
    }

    /**
     * Signed-in users see the input and send button; everyone else sees only the login button.
     */
    private fun changeViewsLogin(){
        if(FirebaseAuth.getInstance().currentUser != null){
            buttonLogin?.visibility = View.GONE
            editChat?.visibility = View.VISIBLE
            fabChat?.show()
        }else{
            buttonLogin?.visibility = View.VISIBLE
            editChat?.visibility = View.GONE
            fabChat?.hide()

        }
    }

    /**
     * The flag makes the next snapshot scroll to the newest message. The result of the write is
     * not observed.
     */
    private fun sendMessage(chat: Chat){
        sendMessage = true
        FirebaseFirestore.getInstance().collection("Chat")
            .add(chat)
    }


    override fun onAudioSessionId(i: Int) {
    }

    /**
     * Attaches a live listener to one page of chat messages ordered by timestamp. With ascending
     * order, limitToLast(20) gives the 20 newest, still oldest first; adding endBefore gives the
     * 20 just before ultChat.
     */
    fun getsChats(isPrimero: Boolean, ultChat: DocumentSnapshot?){
        val query: Query
        if(isPrimero){
            query = FirebaseFirestore.getInstance().collection("Chat")
                .orderBy("timestamp", Query.Direction.ASCENDING)
                .limitToLast(20)
        }else{
            query = FirebaseFirestore.getInstance().collection("Chat")
                .orderBy("timestamp", Query.Direction.ASCENDING)
                .endBefore(ultChat)
                .limitToLast(20)

        }

        // Only added documents are handled. Each stores its snapshot in doc, so it can anchor the
        // next older page, and goes to the adapter with its index in the result and whether this
        // is the first page. Listener errors are logged and the event is dropped.
        val listener = query
            .addSnapshotListener { value, e ->
                if(e != null){
                    Log.e("ErrorChatListener", ""+e.toString())
                    return@addSnapshotListener
                }
                if (value != null) {
                    isLoading = false
                    val docChanges = value.documentChanges.size
                    for(i in 0 until docChanges){
                        val chat = value.documentChanges[i].document.toObject(
                            Chat::class.java)
                        if(value.documentChanges[i].type == DocumentChange.Type.ADDED){
                            chat.doc = value.documentChanges[i].document
                            adapter?.addMensaje(chat, value.documentChanges[i].newIndex, isPrimero)
                        }
                    }
                    if(adapter != null){
                        // The list jumps to the newest message after the first page loads and
                        // after this device sends a message. Loading older pages keeps the current
                        // position.
                        if(isPrimero || sendMessage) {
                            if (adapter!!.itemCount > 0) {
                                recyclerChat?.scrollToPosition(adapter!!.itemCount - 1)
                                sendMessage = false
                                Log.e("SEND", "scroll")
                                Log.e("SEND", "scroll ${isPrimero}")
                                Log.e("SEND", "scroll ${sendMessage}")
                            }
                        }
                    }
                }
            }
        // The registration is kept so onPause can remove it; each older page adds one more live
        // listener.
        firestoreListener.add(listener)
    }

    /**
     * Detaches every registered chat listener and empties the list, so the next resume starts with
     * none.
     */
    private fun removeListeners(){
        val listenerSize = firestoreListener.size
        for(i in 0 until listenerSize){
            firestoreListener[i].remove()
        }
        firestoreListener.clear()
    }

    /**
     * Logs the Base64 SHA digest of each signing certificate of a fixed package, which is the
     * key-hash form Facebook login setup uses. A missing package or algorithm is only logged.
     */
    private fun getHashCodeFacebook(){
        try {
            val info: PackageInfo = this.packageManager.getPackageInfo(
                "com.creativoagencia.espirituyvida",
                PackageManager.GET_SIGNATURES
            )
            for (signature: Signature in info.signatures) {
                val md: MessageDigest = MessageDigest.getInstance("SHA")
                md.update(signature.toByteArray())
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT))
            }
        } catch (e: PackageManager.NameNotFoundException) {
            Log.e("KeyHash", ""+e)
        } catch (e: NoSuchAlgorithmException) {
            Log.e("KeyHash", ""+e)
        }
    }

    /**
     * Forwarding to callbackManager first lets the Facebook SDK pass the login result to the
     * callback registered in loginFacebook.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    //METODOS CONTADORES


    private fun listenerContador(){
        // Shows the live value of the shared viewer counter, with a singular label for exactly one
        // and a plural label otherwise. Listener errors are ignored.
        val docRef = FirebaseFirestore.getInstance().collection("Contador").document("contador")
        lisContador = docRef.addSnapshotListener { snapshot, e ->
            if (e != null) {
                return@addSnapshotListener
            }

            if (snapshot != null) {
                val vistas = snapshot.getLong("vistas")
                val tituloC = if ((vistas ?: 0L) == 1L) {
                    "Conetado"
                } else {
                    "Conectados"
                }
                textVistas?.text = "$vistas $tituloC"
            }

        }

    }

    private fun removeLis(){
        lisContador?.remove()
    }

    /**
     * Increments the counter inside a transaction, so concurrent increments from several devices
     * are not lost. If the field is missing, it is created with 1.
     */
    private fun setSumContador(){
        val docRef = FirebaseFirestore.getInstance().collection("Contador").document("contador")
        FirebaseFirestore.getInstance().runTransaction<Void> { transaction ->
            val snapshot = transaction.get(docRef)

            val vistas = snapshot.getLong("vistas")
            if(vistas == null){
                transaction.set(docRef, mapOf("vistas" to 1L))
            }else {
                transaction.update(docRef, "vistas", vistas + 1)
            }
            null
        }
    }

    /**
     * Decrements inside a transaction but never below zero. A missing field is left alone.
     */
    private fun setResContador(){
        val docRef = FirebaseFirestore.getInstance().collection("Contador").document("contador")
        FirebaseFirestore.getInstance().runTransaction<Void> { transaction ->
            val snapshot = transaction.get(docRef)

            val vistas = snapshot.getLong("vistas")
            if(vistas != null && vistas > 0) {
                transaction.update(docRef, "vistas", vistas - 1)
            }
            null
        }
    }

    override fun onEvent(status: String) {

    }

    /**
     * MenuDialog choices map onto the same section methods as the bottom bar and the drawer.
     * videosclips and tvvivo leave this activity for another one.
     */
    override fun inicio() {
        changeInit()
    }

    override fun programacion() {
        changeWebProg()
    }

    override fun noticias() {
        changeWebNot()
    }

    override fun videosclips() {
        changeWebVideoClips()
    }

    override fun sitioweb() {
        website_link()
    }

    override fun salachat() {
        changeChat()
    }

    override fun tvvivo() {
        changeVideo()
    }

    override fun progM() {
        changeProgM()
    }

    override fun messM() {
        changeWebMess()
    }

}
