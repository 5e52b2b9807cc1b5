/*
 * Shows one radio station screen, built from a RadioModel that newInstance stores in the fragment
 * arguments and onCreateView reads back. Each social icon and the video card is shown only when
 * its matching field is non-empty, and taps are forwarded to the hosting MainActivity. A
 * GyroscopeObserver drives the panorama image: it is registered in onStart and unregistered in
 * onStop. The image setters unregister it, swap the image and register it again. setProgram writes
 * the highlighted program title and, like the image setters, needs onCreateView to have run first,
 * since binding stays null before that.
 */
package com.bellador.ondateguestera.fragments

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.BackgroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.gjiazhe.panoramaimageview.GyroscopeObserver
import com.bellador.ondateguestera.R
import com.bellador.ondateguestera.Remote.RadioModel
import com.bellador.ondateguestera.activities.MainActivity
import com.bellador.ondateguestera.databinding.FragmentNewRadioBinding
import com.bellador.ondateguestera.programa.ProgramaModel

/**
 * The single-argument getParcelable call in onCreateView is deprecated on newer API levels, and
 * this annotation silences that warning.
 */
@Suppress("DEPRECATION")
class NewRadioFragment : Fragment() {

    /**
     * Created in onCreateView, so the lifecycle callbacks and image setters reach it through safe
     * calls.
     */
    private var gyroscopeObserver: GyroscopeObserver? = null

    /**
     * Null until onCreateView inflates the layout, so every view access through it is a safe call
     * that does nothing before inflation.
     */
    private var binding: FragmentNewRadioBinding? = null

    companion object{

        private const val RADIO = "RADIO"

        val TAG: String = NewRadioFragment::class.java.name

        /**
         * The radio travels in the arguments Bundle under the RADIO key rather than a field, so
         * the framework restores it when it re-creates the fragment.
         */
        fun newInstance(radio: RadioModel):NewRadioFragment{
            val newRadioFragment = NewRadioFragment()
            val args = Bundle()
            args.putParcelable(RADIO,radio)
            newRadioFragment.arguments=args
            return newRadioFragment
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentNewRadioBinding.inflate(inflater,container,false)

        val radio = arguments?.getParcelable<RadioModel>(RADIO)

        // A missing radio only shows a toast; setup goes on, every field read below is null, and
        // so every social icon and the video card end up hidden.
        if (radio == null){
            Toast.makeText(requireContext(), "Error", Toast.LENGTH_SHORT).show()
        }


        binding?.imageDownRadio?.setOnClickListener {
            val parent = requireActivity() as MainActivity
            parent.openClock()
        }

        val facebook_id       = radio?.radio_facebook_id
        val facebook_url       = radio?.radio_facebook_url

        // Facebook needs both the id and the url, so either one being null or empty hides the
        // icon.
        if (facebook_id.isNullOrEmpty() || facebook_url.isNullOrEmpty()){
            binding?.imageFacebookNewRadio?.visibility = View.GONE
        }else{
            binding?.imageFacebookNewRadio?.visibility = View.VISIBLE
        }

        val whatsapp         = radio?.radio_whatsapp
        if (whatsapp.isNullOrEmpty()){
            binding?.imageWhatsappNewRadio?.visibility = View.GONE
        }else
            binding?.imageWhatsappNewRadio?.visibility = View.VISIBLE


        val instagram        = radio?.radio_instagram
        if (instagram.isNullOrEmpty()){
            binding?.imageInstagramNewRadio?.visibility = View.GONE
        }else
            binding?.imageInstagramNewRadio?.visibility = View.VISIBLE

        val web              = radio?.radio_web
        if (web.isNullOrEmpty()){
            binding?.imageWebNewRadio?.visibility = View.GONE
        }else
            binding?.imageWebNewRadio?.visibility = View.VISIBLE

        val youtube          = radio?.radio_youtube
        if (youtube.isNullOrEmpty()){
            binding?.imageYoutubeNewRadio?.visibility = View.GONE
        }else
            binding?.imageYoutubeNewRadio?.visibility = View.VISIBLE

        val video = radio?.radio_video
        if (video.isNullOrEmpty()){
            binding?.cardTvNewRadio?.visibility = View.GONE
        }else
            binding?.cardTvNewRadio?.visibility = View.VISIBLE

        // Each handler casts the host to MainActivity, which throws ClassCastException if the
        // fragment is attached to any other activity.
        binding?.imageFacebookNewRadio?.setOnClickListener {
            val parent = requireActivity() as MainActivity
            parent.facebook_link()
        }

        binding?.imageWhatsappNewRadio?.setOnClickListener {
            val parent = requireActivity() as MainActivity
            parent.whatsapp_link()
        }

        binding?.imageInstagramNewRadio?.setOnClickListener {
            val parent = requireActivity() as MainActivity
            parent.instagram_link()
        }

        binding?.imageWebNewRadio?.setOnClickListener {
            val parent = requireActivity() as MainActivity
            parent.website_link()
        }

        binding?.imageYoutubeNewRadio?.setOnClickListener {
            val parent = requireActivity() as MainActivity
            parent.youtube_link()
        }

        binding?.cardTvNewRadio?.setOnClickListener {
            val parent = requireActivity() as MainActivity
            parent.changeVideo()
        }

        gyroscopeObserver = GyroscopeObserver()

        // Math.PI / 9 radians is 20 degrees, the rotation taken as the full pan range of the
        // panorama.
        gyroscopeObserver!!.setMaxRotateRadian(Math.PI / 9)
        binding?.panoramaImageNewRadio?.setGyroscopeObserver(gyroscopeObserver)

        return binding?.root
    }

    override fun onStart() {
        super.onStart()
        // Registering here and unregistering in onStop keeps sensor updates to the time the
        // fragment is started.
        gyroscopeObserver?.register(requireContext())
    }

    override fun onStop() {
        super.onStop()
        gyroscopeObserver?.unregister()
    }

    fun setImageBitmap(bit:Bitmap){
        // The same unregister, swap, register sequence is used in all three image setters, so the
        // observer is registered after any of them returns.
        gyroscopeObserver?.unregister()
        binding?.panoramaImageNewRadio?.setImageBitmap(bit)
        gyroscopeObserver?.register(requireContext())
    }

    fun setImageDraw(draw:Drawable){
        gyroscopeObserver?.unregister()
        binding?.panoramaImageNewRadio?.setImageDrawable(draw)
        gyroscopeObserver?.register(requireContext())
    }

    fun setImageDrawRes(draw:Int){
        gyroscopeObserver?.unregister()
        binding?.panoramaImageNewRadio?.setImageResource(draw)
        gyroscopeObserver?.register(requireContext())
    }

    fun setProgram(p: ProgramaModel){
        val color = ContextCompat.getColor(requireContext(),R.color.titPrograma)

        // A null or empty title leaves whatever text the view already had.
        if (!p.prog_titulo.isNullOrEmpty()){
            val title = p.prog_titulo?.uppercase()
            val spanTitle = SpannableString(title)
            val yellowBackgroundSpan = BackgroundColorSpan(color)
            // The span runs from 0 to the title's length, so it covers the whole text; for
            // example, "noticias" becomes "NOTICIAS" and is highlighted over indices 0 to 8.
            spanTitle.setSpan(yellowBackgroundSpan, 0, p.prog_titulo?.length!!, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            binding?.textTitNewRadio?.text = spanTitle
        }

    }

}
