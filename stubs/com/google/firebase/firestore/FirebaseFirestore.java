// Stand-in for Cloud Firestore (firebase-firestore is not served): an in-memory document store.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** The client, and here the store too: documents by collection, each collection in id order. */
public class FirebaseFirestore {
    private static FirebaseFirestore instance;
    final Map<String, TreeMap<String, Map<String, Object>>> collections = new HashMap<>();
    final List<Runnable> listeners = new ArrayList<>();
    final Handler main = new Handler(Looper.getMainLooper());
    FirebaseFirestoreException error;

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) instance = new FirebaseFirestore();
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    /** Ends this client, and with it the in-memory store: the next getInstance() starts empty. */
    public void terminate() {
        instance = null;
    }

    /** Stand-in only: while set, each listener gets this error once, as when the server refuses a query. */
    public void setError(FirebaseFirestoreException error) {
        this.error = error;
    }

    /** Has every listener look again, later on the main thread, as results arrive from a server. */
    void notifyListeners() {
        for (Runnable listener : new ArrayList<>(listeners)) main.post(listener);
    }
}
