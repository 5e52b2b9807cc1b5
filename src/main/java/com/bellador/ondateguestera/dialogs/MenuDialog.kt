/*
 * Shows a full-screen menu for a radio station as an AlertDialog built around an inflated view
 * binding. Each text entry calls one OnMenuListener method and then dismisses the dialog. Five of
 * the entries are shown only when the matching RadioModel field is non-empty. The icon row opens
 * external pages through ACTION_VIEW intents, shares a store link, or closes the menu. Create it
 * through newInstance so the radio lands in the arguments; the listener falls back to the host
 * activity.
 */
package com.bellador.ondateguestera.dialogs

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.bellador.ondateguestera.R
import com.bellador.ondateguestera.Remote.RadioModel
import com.bellador.ondateguestera.databinding.DialogMenuBinding

class MenuDialog: DialogFragment()
{
    /**
     * Set by newInstance. It is not saved in the arguments, so after the fragment is recreated it
     * is taken from the activity that hosts the menu.
     */
    private var menuListener: OnMenuListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog
    {
        // The safe cast gives null instead of throwing when the host does not implement
        // OnMenuListener; every menuListener?. call is then skipped, so the entries only close the
        // dialog.
        if (menuListener == null) menuListener = activity as? OnMenuListener
        val builder = AlertDialog.Builder(requireContext())
        val inflater = requireActivity().layoutInflater
        // No parent is passed because the builder attaches the root itself through setView.
        val dialogB = DialogMenuBinding.inflate(inflater, null, false)
        builder.setView(dialogB.root)

        // This reads the model that newInstance stored under RADIO; it is null when the fragment
        // was built without that argument.
        val radio: RadioModel? = arguments?.getParcelable(RADIO)
        if (radio == null)
        {
            Toast.makeText(requireContext(), "Error", Toast.LENGTH_SHORT).show()
            dismiss()
        }

        // Each entry follows the same pattern: one listener callback, then dismiss, so the menu
        // closes even when no listener is set.
        dialogB.textInicioMenu.setOnClickListener {
            menuListener?.inicio()
            dismiss()
        }

        dialogB.textProgMenu.setOnClickListener {
            menuListener?.programacion()
            dismiss()
        }

        dialogB.textNotMenu.setOnClickListener {
            menuListener?.noticias()
            dismiss()
        }

        dialogB.textVideoMenu.setOnClickListener {
            menuListener?.videosclips()
            dismiss()
        }

        dialogB.textWebMenu.setOnClickListener {
            menuListener?.sitioweb()
            dismiss()
        }

        dialogB.textChatMenu.setOnClickListener {
            menuListener?.salachat()
            dismiss()
        }

        dialogB.textTvMenu.setOnClickListener {
            menuListener?.tvvivo()
            dismiss()
        }

        dialogB.textProg2Menu.setOnClickListener {
            menuListener?.progM()
            dismiss()
        }

        dialogB.textMensajesMenu.setOnClickListener {
            menuListener?.messM()
            dismiss()
        }

        // dismiss() above does not return, so a missing argument leaves radio null, and every
        // isNullOrEmpty test below is then true, hiding all five optional entries.
        if (radio?.radio_video.isNullOrEmpty())
            // Both branches set the visibility, so the layout's default never decides. For
            // example, a radio_video of "" makes isNullOrEmpty true and gives GONE.
            dialogB.textTvMenu.visibility = View.GONE
        else
            dialogB.textTvMenu.visibility = View.VISIBLE

        if (radio?.radio_web.isNullOrEmpty())
            dialogB.textWebMenu.visibility = View.GONE
        else
            dialogB.textWebMenu.visibility = View.VISIBLE

        if (radio?.radio_menu_noticias.isNullOrEmpty())
            dialogB.textNotMenu.visibility = View.GONE
        else
            dialogB.textNotMenu.visibility = View.VISIBLE

        if (radio?.radio_menu_programas.isNullOrEmpty())
            dialogB.textProg2Menu.visibility = View.GONE
        else
            dialogB.textProg2Menu.visibility = View.VISIBLE

        if (radio?.radio_menu_mensajes.isNullOrEmpty())
            dialogB.textMensajesMenu.visibility = View.GONE
        else
            dialogB.textMensajesMenu.visibility = View.VISIBLE

        dialogB.imageFacebookMenu.setOnClickListener{ face() }
        dialogB.imageInstagramMenu.setOnClickListener{ insta() }
        dialogB.imageWhatsappMenu.setOnClickListener{ whats() }
        dialogB.imageWebMenu.setOnClickListener{ web() }

        dialogB.imageMenuMenu.setOnClickListener {
            val iShare = Intent(Intent.ACTION_SEND)
            iShare.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
            iShare.putExtra(
                Intent.EXTRA_TEXT,
                ("\n     " + getString(R.string.share_text) +
                        "\n     https://play.google.com/store/apps/details?id=" + requireActivity().packageName +
                        "\n     ").trimIndent()
            )
            iShare.type = "text/plain"
            // createChooser shows the app picker every time instead of reusing a default share
            // target.
            startActivity(Intent.createChooser(iShare, "Share"))
        }

        // This icon only closes the menu; it calls no listener method.
        dialogB.imageDownMenu.setOnClickListener { dismiss() }

        return builder.create()
    }

    /**
     * DialogFragment applies this style when it builds the dialog window.
     */
    override fun getTheme(): Int = R.style.DialogTheme

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?
    {
        // The dialog already exists at this point because onCreateDialog runs first. A transparent
        // window background lets the layout's own background show.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onResume()
    {
        super.onResume()
        // This runs on every resume, so the window is stretched to full screen each time the
        // dialog returns.
        dialog?.window?.setLayout(MATCH_PARENT, MATCH_PARENT)
    }

    /**
     * It first tries the app-specific scheme URI. Any Exception, not just
     * ActivityNotFoundException, falls back to the https page.
     */
    private fun face()
    {
        try
        {
            startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/https://www.facebook.com/exampleradiopage"))
            )
        }
        catch (e: Exception)
        {
            startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/exampleradiopage"))
            )
        }
    }

    private fun insta()
    {
        val uri = Uri.parse("https://www.instagram.com/exampleradioprofile/")
        val likeIng = Intent(Intent.ACTION_VIEW, uri)

        // setPackage limits the intent to that one app. If the app is missing, startActivity
        // throws ActivityNotFoundException and the catch retries with no package.
        likeIng.setPackage("com.instagram.android")

        try
        {
            startActivity(likeIng)
        } catch (e: ActivityNotFoundException)
        {
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        }
    }

    /**
     * Unlike face and insta, there is no fallback here; the https link goes straight to whatever
     * app handles it.
     */
    private fun web()
    {
        startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse("https://www.station-site.example/"))
        )
    }

    private fun whats()
    {
        startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/15550100000"))
        )
    }

    /**
     * There is one callback per menu entry, and the host decides what each one does.
     */
    interface OnMenuListener
    {
        fun inicio()
        fun programacion()
        fun noticias()
        fun videosclips()
        fun progM()
        fun sitioweb()
        fun tvvivo()
        fun salachat()
        fun messM()
    }

    companion object
    {
        // This key is shared by newInstance, which writes it, and onCreateDialog, which reads it.
        private const val RADIO = "RADIO"
        // The fully qualified class name, suitable as the fragment tag when showing the dialog.
        val TAG: String = MenuDialog::class.java.name

        // The radio goes into the arguments so it survives recreation; the listener is held only
        // in memory and found again in the hosting activity.
        fun newInstance(radio: RadioModel, menuLis: OnMenuListener): MenuDialog
        {
            val menuD = MenuDialog()
            val bundle = Bundle()
            bundle.putParcelable(RADIO, radio)
            menuD.arguments = bundle
            menuD.menuListener = menuLis
            return menuD
        }
    }
}
