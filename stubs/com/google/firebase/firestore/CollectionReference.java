/* Stand-in for the cloud document store's collection (see FirebaseFirestore). */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectionReference {
    private final String path;
    private final List<Map<String, Object>> documents;

    CollectionReference(String path, List<Map<String, Object>> documents) {
        this.path = path;
        this.documents = documents;
    }

    public Task<DocumentReference> add(Map<String, Object> data) {
        synchronized (documents) {
            documents.add(new HashMap<>(data));
            return Tasks.forResult(new DocumentReference(path + "/" + documents.size()));
        }
    }

}
