// Stand-in for Cloud Firestore (firebase-firestore is not served): an in-memory document store.
package com.google.firebase.firestore;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QuerySnapshot {
    private final Map<String, Map<String, Object>> documents;

    QuerySnapshot(Map<String, Map<String, Object>> documents) {
        this.documents = documents;
    }

    /**
     * One object a document, made with its no-argument constructor and filled through public
     * setters or fields; the @DocumentId field gets the document's id. Fields the class lacks are
     * skipped, and a value of another type than its property throws.
     */
    public <T> List<T> toObjects(Class<T> type) {
        List<T> objects = new ArrayList<>();
        try {
            for (Map.Entry<String, Map<String, Object>> document : documents.entrySet()) {
                T object = type.getDeclaredConstructor().newInstance();
                for (Map.Entry<String, Object> field : document.getValue().entrySet()) {
                    set(object, field.getKey(), field.getValue());
                }
                for (Class<?> c = type; c != null; c = c.getSuperclass()) {
                    for (Field field : c.getDeclaredFields()) {
                        if (!field.isAnnotationPresent(DocumentId.class)) continue;
                        field.setAccessible(true);
                        field.set(object, document.getKey());
                    }
                }
                objects.add(object);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return objects;
    }

    private static void set(Object object, String name, Object value) throws ReflectiveOperationException {
        String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
        for (Method method : object.getClass().getMethods()) {
            if (method.getName().equals(setter) && method.getParameterCount() == 1) {
                method.invoke(object, checked(name, value, method.getParameterTypes()[0]));
                return;
            }
        }
        try {
            Field field = object.getClass().getField(name);
            field.set(object, checked(name, value, field.getType()));
        } catch (NoSuchFieldException ignored) {
            // Firestore skips a value that the class has no property for.
        }
    }

    private static Object checked(String name, Object value, Class<?> type) {
        if (value != null && !type.isInstance(value)) {
            throw new RuntimeException("Could not deserialize " + name + ": " + value.getClass().getSimpleName()
                    + " cannot be converted to " + type.getSimpleName());
        }
        return value;
    }
}
