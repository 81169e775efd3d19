// Stand-in for Cloud Firestore (firebase-firestore is not served): an in-memory document store.
package com.google.firebase.firestore;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class Query {
    final FirebaseFirestore db;
    final String collection;
    private final Map<String, Object> filters;

    Query(FirebaseFirestore db, String collection, Map<String, Object> filters) {
        this.db = db;
        this.collection = collection;
        this.filters = filters;
    }

    public Query whereEqualTo(String field, Object value) {
        Map<String, Object> more = new LinkedHashMap<>(filters);
        more.put(field, value);
        return new Query(db, collection, more);
    }

    /**
     * The listener gets the current results on the main thread, then new ones each time a write
     * changes them; after an error, or once removed, it hears nothing more.
     */
    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        Runnable snapshot = new Runnable() {
            Map<String, Map<String, Object>> last;

            @Override
            public void run() {
                if (!db.listeners.contains(this)) return;
                if (db.error != null) {
                    db.listeners.remove(this);
                    listener.onEvent(null, db.error);
                    return;
                }
                Map<String, Map<String, Object>> now = new TreeMap<>();
                db.collections.getOrDefault(collection, new TreeMap<>()).forEach((id, doc) -> {
                    if (matches(doc)) now.put(id, doc);
                });
                if (now.equals(last)) return;
                last = now;
                listener.onEvent(new QuerySnapshot(now), null);
            }
        };
        db.listeners.add(snapshot);
        db.notifyListeners();
        return () -> db.listeners.remove(snapshot);
    }

    /** Equality as Firestore has it: numbers by value, any other type never equal to a number. */
    private boolean matches(Map<String, Object> doc) {
        for (Map.Entry<String, Object> filter : filters.entrySet()) {
            Object value = doc.get(filter.getKey()), wanted = filter.getValue();
            boolean equal = value instanceof Number && wanted instanceof Number
                    ? ((Number) value).doubleValue() == ((Number) wanted).doubleValue()
                    : Objects.equals(value, wanted);
            if (!equal || !doc.containsKey(filter.getKey())) return false;
        }
        return true;
    }
}
