// Stand-in for com.google.firebase.firestore.FirebaseFirestore (Cloud Firestore): the entry to FirestoreStore,
// an in-memory database of this process.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

public class FirebaseFirestore {

    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    private FirebaseFirestore() {
    }

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(collectionPath);
    }

    public <TResult> Task<TResult> runTransaction(Transaction.Function<TResult> updateFunction) {
        return FirestoreStore.INSTANCE.transaccion(updateFunction);
    }
}
