// Stand-in for the Firebase Realtime Database client: a path in the JSON tree of FirebaseDatabase.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class DatabaseReference {
    private final String path;
    private final Handler handler = new Handler(Looper.getMainLooper());

    DatabaseReference(String path) {
        this.path = path;
    }

    /**
     * Delivers the current value at this path to onDataChange on the main thread, as the client
     * does when a listener is attached; a tree that cannot be read goes to onCancelled.
     */
    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        Object value;
        try {
            value = new JSONObject(new String(Files.readAllBytes(Paths.get(FirebaseDatabase.file())), StandardCharsets.UTF_8));
            for (String key : path.split("/")) {
                value = value instanceof JSONObject ? ((JSONObject) value).opt(key) : null;
            }
        } catch (IOException | JSONException e) {
            final DatabaseError error = new DatabaseError();
            handler.postAtTime(() -> listener.onCancelled(error), listener, SystemClock.uptimeMillis());
            return listener;
        }
        final DataSnapshot snapshot = new DataSnapshot(value);
        handler.postAtTime(() -> listener.onDataChange(snapshot), listener, SystemClock.uptimeMillis());
        return listener;
    }

    /**
     * Detaches the listener: a delivery not yet made is dropped.
     */
    public void removeEventListener(ValueEventListener listener) {
        handler.removeCallbacksAndMessages(listener);
    }
}
