// Stand-in for Cloud Firestore (firebase-firestore is not served): an in-memory document store.
package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class DocumentReference {
    private final FirebaseFirestore db;
    private final String collection;
    private final String id;

    DocumentReference(FirebaseFirestore db, String collection, String id) {
        this.db = db;
        this.collection = collection;
        this.id = id;
    }

    /** Writes the document whole, replacing any earlier one under this id. */
    public void set(Map<String, Object> data) {
        db.collections.computeIfAbsent(collection, c -> new TreeMap<>()).put(id, new HashMap<>(data));
        db.notifyListeners();
    }
}
