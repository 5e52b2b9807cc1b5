// Stand-in for com.google.firebase.firestore.DocumentSnapshot (Cloud Firestore): one document's data as read.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {

    final String id;
    // null when the document does not exist; never changed after the snapshot is made.
    final Map<String, Object> datos;

    DocumentSnapshot(String id, Map<String, Object> datos) {
        this.id = id;
        this.datos = datos;
    }

    public Long getLong(String field) {
        Object valor = datos == null ? null : datos.get(field);
        // A field that is not a number gives null here, unlike Firestore, which throws.
        return valor instanceof Number ? ((Number) valor).longValue() : null;
    }

    public <T> T toObject(Class<T> valueType) {
        return datos == null ? null : FirestoreStore.aObjeto(datos, valueType);
    }
}
