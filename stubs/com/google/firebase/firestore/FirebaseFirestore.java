/*
 * Stand-in for the cloud document store's client (the registry serves no build of it): documents
 * added to a collection are kept in this process, so the app's log uploads run through the same calls.
 */
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();
    private final Map<String, List<Map<String, Object>>> collections = new HashMap<>();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public synchronized CollectionReference collection(String path) {
        List<Map<String, Object>> documents = collections.get(path);
        if (documents == null) {
            documents = new ArrayList<>();
            collections.put(path, documents);
        }
        return new CollectionReference(path, documents);
    }
}
