/*
 * Shows a splash screen while radio settings load, then hands those settings to MainActivity.
 * onCreate inflates the views, starts the intro animation and launches one collector on
 * viewModel.radioState. onStart asks the view model for the settings each time the activity
 * starts. A success result sets the background color and an optional splash image, then calls
 * timeoutSplash. Three seconds later, timeoutSplash asks for phone-state permission and opens
 * MainActivity. An error result shows a toast and closes the screen. The fields drawable and timer
 * are shared between the Glide callbacks, timeoutSplash and onDestroy, and they make sure
 * navigation is scheduled only once.
 */
package com.bellador.ondateguestera.activities

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.activity.viewModels
import androidx.annotation.Nullable
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.ImageViewTarget
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.InterstitialAd
import com.bellador.ondateguestera.R
import com.bellador.ondateguestera.Remote.RadioModel
import com.bellador.ondateguestera.Remote.RadioViewModel
import com.bellador.ondateguestera.Remote.ResultData
import com.bellador.ondateguestera.databinding.ActivitySplashBinding
import com.bellador.ondateguestera.utilities.GDPR
import dev.matt2393.utils.permission.ReqPermission
import kotlinx.coroutines.flow.collect
import java.util.StringTokenizer

class ActivitySplash : AppCompatActivity() {
    /**
     * Assigned in onCreate before initObservers runs, so the collector can always reach the views.
     */
    lateinit var binding: ActivitySplashBinding
    private var interstitialAd: InterstitialAd? = null
    private val viewModel: RadioViewModel by viewModels()
    /**
     * Holds the first image Glide delivers. While it is null, a loaded image is shown and starts
     * the timer; once set, later deliveries are ignored.
     */
    var drawable: Drawable?=null
    /**
     * Holds the pending navigation timer. timeoutSplash replaces it, and onDestroy cancels it so
     * onFinish cannot run after the activity is gone.
     */
    private var timer: CountDownTimer? = null



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val anim: Animation = AnimationUtils.loadAnimation(this,
            R.anim.introanim
        ) //Variable con los datos de la animación

        // Set up here in onCreate; ReqPermission.launch is only called later, from the timer's
        // onFinish.
        ReqPermission.init(this)

        binding = ActivitySplashBinding.inflate(layoutInflater)
        binding.imgLogo.startAnimation(anim) // se carga la animación de entrada

        setContentView(binding.root)
        initObservers()

    }

    override fun onStart() {
        super.onStart()

        // Runs on every start, so returning to the foreground requests the settings again. Results
        // arrive through radioState, which initObservers collects.
        viewModel.getRadioFlow(125)


    }

    override fun onStop() {
        super.onStop()
        removeObserver()
    }

    private fun initObservers() {
        // The collector runs only while the activity is at least started and is suspended when it
        // stops. It is launched once, from onCreate, and resumes on every return to the foreground.
        lifecycleScope.launchWhenStarted {
            viewModel.radioState.collect {
                when (it) {
                    is ResultData.Success -> {
                        val data = it.data

                        Log.e("COLOR", data.radio_splash_color.toString())
                        // The literal text "null" is rejected along with null and empty, because
                        // Color.parseColor throws IllegalArgumentException on text it cannot
                        // parse.
                        if (!data.radio_splash_color.isNullOrEmpty() && data.radio_splash_color != "null")
                            binding.RelativeLayout1.setBackgroundColor(Color.parseColor(data.radio_splash_color))

                        // Navigation happens through timeoutSplash, after an image loads or, with
                        // no radio_splash value, as soon as the settings arrive.
                        if (!data.radio_splash.isNullOrEmpty() && data.radio_splash != "null") {

                            // Last dot-separated token of the file name, used as its extension
                            var extension = ""
                            // Names of four characters or fewer keep an empty extension and use
                            // the plain drawable branch. For example, "logo.gif" splits into
                            // "logo" and "gif", so extension is "gif", while "a.b" stays "".
                            if (data.radio_splash!!.length > 4) {
                                val st = StringTokenizer(data.radio_splash, ".")
                                while (st.hasMoreTokens()) {
                                    extension = st.nextToken()
                                }
                            }

                            // The comparison is case-sensitive, so a name ending in ".GIF" is
                            // loaded through the non-GIF branch.
                            if (extension == "gif"){
                                Glide.with(this@ActivitySplash)
                                    .asGif()
                                    .load(System.getProperty("ondate.panel.images", "https://panel.example/panelradiotv/server/public/") + data.radio_splash)
                                    .into(object : ImageViewTarget<GifDrawable?>(binding.imageFondoSplash) {
                                        override fun setResource(@Nullable resource: GifDrawable?) {
                                            // Glide may call setResource more than once, including
                                            // with null when the target is cleared. Only the first
                                            // non-null image starts the timer.
                                            if (drawable == null && resource != null) {
                                                binding.imageFondoSplash.setImageDrawable(resource)
                                                drawable=resource
                                                timeoutSplash(data)
                                            }

                                        }
                                    })
                            }else{
                                Glide.with(this@ActivitySplash)
                                    .load(System.getProperty("ondate.panel.images", "https://panel.example/panelradiotv/server/public/") + data.radio_splash)
                                    .into(object : ImageViewTarget<Drawable?>(binding.imageFondoSplash) {
                                        override fun setResource(@Nullable resource: Drawable?) {
                                            if (drawable == null && resource != null) {
                                                binding.imageFondoSplash.setImageDrawable(resource)
                                                drawable=resource
                                                timeoutSplash(data)
                                            }
                                        }
                                    })
                            }
                        } else timeoutSplash(data)

                    }
                    is ResultData.Error -> {
                        // The error path closes the splash without opening MainActivity.
                        Log.e("ErrorRadio",it.error.toString())
                        Toast.makeText(this@ActivitySplash,"No se pudo cargar la radio", Toast.LENGTH_SHORT).show()
                        finish()
                    }
                    // None is a state with nothing to show yet, so the collector waits for the
                    // next value.
                    ResultData.None -> {}
                }
            }
        }
    }

    private fun removeObserver() {
        // Removes LiveData observers registered with this activity as owner. The radioState
        // collector is not affected here; launchWhenStarted suspends it on its own.
        viewModel.radioR.removeObservers(this)
        viewModel.errorR.removeObservers(this)
    }

    override fun onDestroy() {
        timer?.cancel()
        super.onDestroy()
    }

    fun timeoutSplash(radioModelRe: RadioModel){
        // With a 3000 ms total and a 1500 ms interval, onFinish runs about three seconds after the
        // splash image is shown, or after the settings arrive without one; onTick has nothing to
        // do. A repeated call replaces the running timer, so the app is opened once.
        timer?.cancel()
        timer = object : CountDownTimer(3000, 1500) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                try{
                    // In the result callback, a granted READ_PHONE_STATE opens MainActivity with
                    // the settings under "RADIO_RE". A denial shows a toast instead. In both cases
                    // the splash finishes.
                    ReqPermission.launch(
                        permissions = arrayOf(Manifest.permission.READ_PHONE_STATE)) { permissions ->
                        if(permissions[Manifest.permission.READ_PHONE_STATE] == true)  {
                            startActivity(Intent(baseContext, MainActivity::class.java).putExtra(
                                "RADIO_RE", radioModelRe))
                            finish()
                        } else {
                            Toast.makeText(this@ActivitySplash,"Se necesita el permiso", Toast.LENGTH_SHORT).show()
                            finish()
                        }
                    }
                }catch (e: Exception){
                    finish()
                }

            }
        }.start()

    }

    private fun loadInterstitialAd() {
        Log.d("TAG", "showAd")
        // Builds an interstitial ad with the unit id from resources and a request from
        // GDPR.getAdRequest. The listener's onAdClosed does nothing.
        interstitialAd = InterstitialAd(applicationContext)
        interstitialAd?.adUnitId = resources.getString(R.string.admob_interstitial_unit_id)
        interstitialAd?.loadAd(GDPR.getAdRequest(this))
        interstitialAd?.adListener = object : AdListener() {
            override fun onAdClosed() {
            }
        }
    }

}
