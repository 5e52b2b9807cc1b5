package com.bellador.ondateguestera.models;

import com.google.firebase.firestore.DocumentSnapshot;

/**
 * A chat message of the "Chat" collection. doc is the message's own document, kept in memory as
 * the paging cursor and never stored.
 */
public class Chat {

    private String foto;
    private String nombre;
    private String mensaje;
    /**
     * Stays 0 when nothing sets it.
     */
    private long timestamp;
    /**
     * Not filled from the message's data. It must be set after the message is built, or paging has
     * no cursor.
     */
    private DocumentSnapshot doc;

    /**
     * Keep this no-argument constructor along with the getters and setters, because object mapping
     * builds messages through them.
     */
    public Chat() {
    }

    public String getFoto() {
        return foto;
    }

    public void setFoto(String foto) {
        this.foto = foto;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getMensaje() {
        return mensaje;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public DocumentSnapshot getDoc() {
        return doc;
    }

    public void setDoc(DocumentSnapshot doc) {
        this.doc = doc;
    }
}
