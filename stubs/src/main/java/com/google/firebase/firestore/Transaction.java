// Stand-in for com.google.firebase.firestore.Transaction (Cloud Firestore): reads the store now and keeps its
// writes until the transaction function returns; FirestoreStore then applies them all at once.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Transaction {

    public interface Function<TResult> {
        @Nullable
        TResult apply(@NonNull Transaction transaction) throws FirebaseFirestoreException;
    }

    /** A set (datos) or an update of one field (campo, valor). */
    static final class Escritura {
        final DocumentReference ref;
        final Map<String, Object> datos;
        final String campo;
        final Object valor;

        Escritura(DocumentReference ref, Map<String, Object> datos, String campo, Object valor) {
            this.ref = ref;
            this.datos = datos;
            this.campo = campo;
            this.valor = valor;
        }
    }

    final List<Escritura> escrituras = new ArrayList<>();

    Transaction() {
    }

    /**
     * Reads after writes pass here; Firestore requires all reads before any write.
     */
    public DocumentSnapshot get(DocumentReference documentRef) {
        return FirestoreStore.INSTANCE.leer(documentRef);
    }

    public Transaction set(DocumentReference documentRef, Object data) {
        escrituras.add(new Escritura(documentRef, FirestoreStore.aMapa(data), null, null));
        return this;
    }

    public Transaction update(DocumentReference documentRef, String field, Object value) {
        escrituras.add(new Escritura(documentRef, null, field, value));
        return this;
    }
}
