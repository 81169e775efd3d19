// Stand-in for Cloud Firestore (firebase-firestore is not served): an in-memory document store.
package com.google.firebase.firestore;

public class FirebaseFirestoreException extends Exception {
    public FirebaseFirestoreException(String detailMessage) {
        super(detailMessage);
    }
}
