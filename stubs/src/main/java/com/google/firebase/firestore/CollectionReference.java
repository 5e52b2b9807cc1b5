// Stand-in for com.google.firebase.firestore.CollectionReference (Cloud Firestore).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

public class CollectionReference extends Query {

    CollectionReference(String coleccion) {
        super(coleccion, null, -1, null);
    }

    public Task<DocumentReference> add(Object data) {
        return FirestoreStore.INSTANCE.agregar(coleccion, data);
    }

    /**
     * The whole path becomes one id, so there are no subcollections.
     */
    public DocumentReference document(String documentPath) {
        return new DocumentReference(coleccion, documentPath);
    }
}
