// Stand-in for the Firebase Realtime Database client: a path in the JSON tree of FirebaseDatabase.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class DatabaseReference {
    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    /**
     * Delivers the current value at this path to onDataChange on the main thread, as the client
     * does when a listener is attached; a tree that cannot be read goes to onCancelled.
     */
    public void addValueEventListener(final ValueEventListener listener) {
        Object value;
        try {
            value = new JSONObject(new String(Files.readAllBytes(Paths.get(FirebaseDatabase.file())), StandardCharsets.UTF_8));
            for (String key : path.split("/")) {
                value = value instanceof JSONObject ? ((JSONObject) value).opt(key) : null;
            }
        } catch (IOException | JSONException e) {
            final DatabaseError error = new DatabaseError();
            new Handler(Looper.getMainLooper()).post(() -> listener.onCancelled(error));
            return;
        }
        final DataSnapshot snapshot = new DataSnapshot(value);
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(snapshot));
    }
}
