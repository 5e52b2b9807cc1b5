/*
 * Exercises the chat through AppHost: signing in, sending, paging the message list, and the
 * connected-users counter. These run both in MainActivity's drawer chat and in the chat that
 * hostChat opens. The helpers read state in two ways: the adapter's private mensajes list through
 * reflection, and the Firestore Chat and Contador collections through snapshot listeners that are
 * attached, given a short pump, then removed. The tests compare what the adapter shows with what
 * the store holds, so the checks follow the seeded or sent data rather than fixed messages.
 */
package com.bellador.ondateguestera

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bellador.ondateguestera.adapters.ChatAdapter
import com.bellador.ondateguestera.models.Chat
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class ChatTest : AppTest() {

    /**
     * Looked up on each access, so it follows whichever view is current.
     */
    private val recycler get() = host.find<RecyclerView>("recyclerChat")

    /** The adapter's messages, as shown, oldest first. */
    @Suppress("UNCHECKED_CAST")
    private fun shown(): List<Chat> = ChatAdapter::class.java.getDeclaredField("mensajes")
        .apply { isAccessible = true }.get(recycler.adapter) as List<Chat>

    /**
     * Timestamp plus text identifies a message, in the same form that newest produces.
     */
    private fun keys() = shown().map { "${it.timestamp} ${it.mensaje}" }

    /** The store's newest n messages, oldest first, as the server holds them. */
    private fun newest(n: Long): List<String> {
        // Stays empty if no snapshot arrives before the listener is removed.
        var list = listOf<String>()
        // Ascending order with limitToLast gives the newest n messages, oldest first, which is the
        // adapter's order. The first snapshot lists every matching document as a change.
        val reg = FirebaseFirestore.getInstance().collection("Chat").orderBy("timestamp", Query.Direction.ASCENDING)
            .limitToLast(n).addSnapshotListener { s, _ ->
                list = s!!.documentChanges.map { it.document.toObject(Chat::class.java).let { c -> "${c.timestamp} ${c.mensaje}" } }
            }
        // Only snapshots delivered during this pump count.
        host.pump(100)
        reg.remove()
        return list
    }

    /**
     * A FloatingActionButton can still report isShown while it is hiding, so isOrWillBeShown is
     * also required.
     */
    private fun visible(id: String) = host.find<View>(id).let { it.isShown && (it !is FloatingActionButton || it.isOrWillBeShown) }

    /**
     * Null when the counter document or its vistas field is missing.
     */
    private fun counter(): Long? {
        var v: Long? = null
        val reg = FirebaseFirestore.getInstance().collection("Contador").document("contador")
            .addSnapshotListener { s, _ -> v = s?.getLong("vistas") }
        host.pump(100)
        reg.remove()
        return v
    }

    private fun setCounter(n: Long) {
        val ref = FirebaseFirestore.getInstance().collection("Contador").document("contador")
        // set overwrites the whole document, leaving only vistas.
        FirebaseFirestore.getInstance().runTransaction<Void> { it.set(ref, mapOf("vistas" to n)); null }
        host.pump(200)
    }

    @Test
    fun logInAndSendInMainChat() {
        openMain()
        host.step("menu:drawer_chat")
        assertTrue(visible("buttonLogin"))
        assertFalse(visible("editChat"))
        assertFalse(visible("fabChat"))
        host.step("tap:buttonLogin")
        host.step("login:Ana")
        assertFalse(visible("buttonLogin"))
        assertTrue(visible("editChat"))
        assertTrue(visible("fabChat"))
        val text = "Hola ${System.nanoTime()}"
        host.step("type:editChat=$text")
        host.step("tap:fabChat")
        // Sending clears the input.
        assertEquals("", host.find<EditText>("editChat").text.toString())
        val last = shown().last()
        assertEquals(text, last.mensaje)
        assertEquals("Ana", last.nombre)
        // The sent message carries the sender's photo from the server's img/estacion1.png.
        assertEquals(host.server.baseUrl + "img/estacion1.png", last.foto)
        assertTrue(System.currentTimeMillis() - last.timestamp < 10000)
        // The list must be scrolled to the newly sent message.
        assertEquals(shown().size - 1, (recycler.layoutManager as LinearLayoutManager).findLastVisibleItemPosition())
        val row = recycler.findViewHolderForAdapterPosition(shown().size - 1)!!.itemView
        assertEquals("Ana", row.findViewById<TextView>(R.id.textNombreChat).text.toString())
        assertEquals(text, row.findViewById<TextView>(R.id.textMensajeChat).text.toString())
        // An empty input sends nothing.
        val count = shown().size
        host.step("tap:fabChat")
        assertEquals(count, shown().size)
        assertEquals(last, shown().last())
    }

    @Test
    fun cancelledOrFailedLoginToasts() {
        openMain()
        host.step("menu:drawer_chat")
        host.step("tap:buttonLogin")
        host.step("login:cancel")
        // The cancelled sign-in is checked through the host's log of toasts.
        assertTrue(host.log.contains("toast: Se cancelo"))
        assertTrue(visible("buttonLogin"))
        host.step("tap:buttonLogin")
        val act = host.activity!!
        val request = shadowOf(act).nextStartedActivityForResult
        // A RESULT_OK that carries an error extra must still take the error path and show "Error".
        shadowOf(act).receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtra("error", "no"))
        host.pump(300)
        assertEquals("Error", ShadowToast.getTextOfLatestToast())
        assertTrue(visible("buttonLogin"))
    }

    @Test
    fun mainChatShowsNewest20AndLoadsOlderAtTop() {
        start()
        // Twenty-five messages are seeded before opening, so the first page must be cut to 20.
        host.seedChats(25)
        openMain()
        host.step("menu:drawer_chat")
        assertEquals(newest(20), keys())
        // The page ends at the newest seeded sender.
        assertEquals("Oyente 25", shown().last().nombre)
        val lm = recycler.layoutManager as LinearLayoutManager
        // Index 19 means the list opens at the bottom of the 20 shown.
        assertEquals(19, lm.findLastVisibleItemPosition())
        // Scrolling to the top loads the older page.
        recycler.scrollToPosition(0)
        host.pump(1000)
        // Asking for 40, more than the 25 seeded, expects everything the store holds to be shown.
        // With 25 messages, all.size - 20 is 5, so the former top message sits after the 5 older
        // ones loaded.
        val all = newest(40)
        assertEquals(all, keys())
        // The reader stays where he was: the message that was on top is still there.
        assertEquals(all.size - 20, lm.findFirstVisibleItemPosition())
    }

    @Test
    fun connectedCounterFollowsResumeAndPause() {
        openMain()
        host.step("menu:drawer_chat")
        val c = host.controller!!
        val text = { host.find<TextView>("textConectadoChat").text.toString() }
        // The label reads "Conetado" for exactly 1 and "Conectados" for any other count.
        val n = counter()!!
        assertEquals("$n ${if (n == 1L) "Conetado" else "Conectados"}", text())
        c.pause(); host.pump(300)
        // Pausing decrements the stored counter by one.
        assertEquals(n - 1, counter())
        // Resetting to 0 before resume checks that resume increments the stored value, so 0
        // becomes 1.
        setCounter(0)
        c.resume(); host.pump(300)
        assertEquals(1L, counter())
        assertEquals("1 Conetado", text())
        setCounter(0)
        // Pausing at 0 must leave 0.
        c.pause(); host.pump(300)
        assertEquals(0L, counter())
        c.resume(); host.pump(300)
        // A change made elsewhere while resumed must reach the label.
        setCounter(4)
        assertEquals("4 Conectados", text())
    }

    @Test
    fun fragmentChatPagesByTenAndKeepsPlaceAfterSend() {
        start()
        host.seedChats(25)
        host.hostChat()
        assertTrue(visible("buttonLogin"))
        host.step("tap:buttonLogin")
        host.step("login:Ana")
        assertTrue(visible("editChat"))
        // This chat pages by ten, not twenty.
        assertEquals(newest(10), keys())
        val text = "Frag ${System.nanoTime()}"
        host.step("type:editChat=$text")
        host.step("tap:fabChat")
        assertEquals("", host.find<EditText>("editChat").text.toString())
        assertEquals("Ana", shown().last().nombre)
        assertEquals(text, shown().last().mensaje)
        val lm = recycler.layoutManager as LinearLayoutManager
        // Index 10 is the sent message after the ten loaded ones, so the list follows the send.
        assertEquals(10, lm.findLastVisibleItemPosition())
        // A large upward scroll reaches the top. Ten loaded, one sent and ten older make
        // newest(21).
        recycler.scrollBy(0, -100000)
        host.pump(1000)
        assertEquals(newest(21), keys())
        // Loading the older page after a send leaves the reader where he was, not at the bottom.
        assertEquals(10, lm.findFirstVisibleItemPosition())
    }
}
