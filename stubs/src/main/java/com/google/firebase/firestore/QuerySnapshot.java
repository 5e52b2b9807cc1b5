// Stand-in for com.google.firebase.firestore.QuerySnapshot (Cloud Firestore): the changes since the last one.
package com.google.firebase.firestore;

import java.util.List;

public class QuerySnapshot {

    private final List<DocumentChange> documentChanges;

    QuerySnapshot(List<DocumentChange> documentChanges) {
        this.documentChanges = documentChanges;
    }

    public List<DocumentChange> getDocumentChanges() {
        return documentChanges;
    }
}
