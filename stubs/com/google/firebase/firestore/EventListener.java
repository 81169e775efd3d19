// Stand-in for Cloud Firestore (firebase-firestore is not served): an in-memory document store.
package com.google.firebase.firestore;

public interface EventListener<T> {
    /** Called with a value, or with the error that ends the listening. */
    void onEvent(T value, FirebaseFirestoreException error);
}
