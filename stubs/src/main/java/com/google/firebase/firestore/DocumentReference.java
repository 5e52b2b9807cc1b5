// Stand-in for com.google.firebase.firestore.DocumentReference (Cloud Firestore).
package com.google.firebase.firestore;

/**
 * Offers only listening, with no get, set, update or delete.
 */
public class DocumentReference {

    final String coleccion;
    final String id;

    DocumentReference(String coleccion, String id) {
        this.coleccion = coleccion;
        this.id = id;
    }

    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        return FirestoreStore.INSTANCE.escuchar(this, listener);
    }
}
