package com.bellador.ondateguestera.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bellador.ondateguestera.R
import com.bellador.ondateguestera.models.Chat
import com.bumptech.glide.Glide
import com.google.firebase.firestore.DocumentSnapshot

/**
 * Shows the chat messages of the very list it is given, oldest first: the first page grows at
 * the end, older pages are put in front.
 */
class ChatAdapter(private val mensajes: ArrayList<Chat>, private val context: Context) :
    RecyclerView.Adapter<ChatAdapter.ChatHolder>() {

    class ChatHolder(view: View) : RecyclerView.ViewHolder(view) {
        val foto: ImageView = view.findViewById(R.id.imageFotoChat)
        val nombre: TextView = view.findViewById(R.id.textNombreChat)
        val mensaje: TextView = view.findViewById(R.id.textMensajeChat)
    }

    /**
     * A message of the first page goes at the end. A message of an older page goes at its index
     * inside that page, so the page keeps its order in front of what is shown.
     */
    fun addMensaje(chat: Chat, newIndex: Int, isPrimero: Boolean) {
        // Example: 5 messages shown and an older page of 3 arriving at indexes 0, 1, 2. The page
        // ends up in front in its own order, and the old messages move to positions 3 to 7.
        val pos = if (isPrimero) mensajes.size else newIndex
        mensajes.add(pos, chat)
        notifyItemInserted(pos)
    }

    /**
     * The oldest message shown, used as the cursor for the next older page. Null when the list is
     * empty.
     */
    fun getFirstDoc(): DocumentSnapshot? = mensajes.firstOrNull()?.doc

    fun removeChats() {
        // Clears the caller's own list as well, because the adapter holds that list and not a
        // copy.
        mensajes.clear()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatHolder =
        ChatHolder(LayoutInflater.from(context).inflate(R.layout.item_chat, parent, false))

    override fun getItemCount(): Int = mensajes.size

    override fun onBindViewHolder(holder: ChatHolder, position: Int) {
        val chat = mensajes[position]
        // Null name or text shows as empty, so a recycled row keeps no earlier message.
        holder.nombre.text = chat.nombre ?: ""
        holder.mensaje.text = chat.mensaje ?: ""
        Glide.with(holder.foto).load(chat.foto).circleCrop().into(holder.foto)
    }
}
