/*
 * Fragment that shows one URL in a WebView with JavaScript and DOM storage turned on. newInstance
 * puts the URL and the close-button flag into the arguments bundle, and onCreateView reads them
 * from there. binding is set only between onCreateView and onDestroyView, so the page-finished
 * callback hides the progress bar while the view exists and does nothing after.
 */
package com.bellador.ondateguestera.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.bellador.ondateguestera.databinding.DialogMainBinding

/**
 * A web section: its URL in a WebView that keeps navigation inside, with a progress bar while
 * the page loads. The close button shows only when the flag is true.
 */
class FragmentWeb : Fragment() {

    private var binding: DialogMainBinding? = null

    companion object {
        private const val URL = "URL"
        private const val FLAG = "FLAG"

        /**
         * Values go into arguments rather than constructor parameters because the arguments bundle
         * is restored when the system recreates the fragment.
         */
        fun newInstance(url: String?, flag: Boolean): FragmentWeb {
            val fragmentWeb = FragmentWeb()
            val args = Bundle()
            args.putString(URL, url)
            args.putBoolean(FLAG, flag)
            fragmentWeb.arguments = args
            return fragmentWeb
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val bind = DialogMainBinding.inflate(inflater, container, false)
        binding = bind
        val url = arguments?.getString(URL)

        // A missing bundle or absent flag reads as false, which hides the button.
        bind.buttonCerrarDialogMain.visibility =
            if (arguments?.getBoolean(FLAG) == true) View.VISIBLE else View.GONE
        // Closing is routed through the activity's back handling.
        bind.buttonCerrarDialogMain.setOnClickListener { requireActivity().onBackPressed() }

        bind.webviewMain.settings.javaScriptEnabled = true
        bind.webviewMain.settings.domStorageEnabled = true
        bind.webviewMain.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                // Uses the nullable field rather than bind, so a page that finishes after
                // onDestroyView touches no view.
                binding?.progressbarDialogMain?.visibility = View.GONE
            }
        }

        // With no URL nothing loads and onPageFinished never fires, so the bar is hidden here
        // instead.
        if (url.isNullOrEmpty()) {
            bind.progressbarDialogMain.visibility = View.GONE
        } else {
            bind.progressbarDialogMain.visibility = View.VISIBLE
            bind.webviewMain.loadUrl(url)
        }
        return bind.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the destroyed view be collected while the fragment instance
        // lives on.
        binding = null
    }
}
