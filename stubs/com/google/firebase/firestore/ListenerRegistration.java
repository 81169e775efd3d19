// Stand-in for Cloud Firestore (firebase-firestore is not served): an in-memory document store.
package com.google.firebase.firestore;

public interface ListenerRegistration {
    /** Stops the listener: it hears nothing more, not even results already on their way. */
    void remove();
}
