// Stand-in for com.google.firebase.firestore.DocumentChange (Cloud Firestore): an addition to a listened page,
// at the index it takes when the snapshot's changes are applied in turn to the previous page.
package com.google.firebase.firestore;

public class DocumentChange {

    public enum Type { ADDED }

    private final QueryDocumentSnapshot document;
    private final int newIndex;

    DocumentChange(QueryDocumentSnapshot document, int newIndex) {
        this.document = document;
        this.newIndex = newIndex;
    }

    public Type getType() {
        // Always ADDED: edits and removals are never reported, unlike Firestore.
        return Type.ADDED;
    }

    public QueryDocumentSnapshot getDocument() {
        return document;
    }

    public int getNewIndex() {
        return newIndex;
    }
}
