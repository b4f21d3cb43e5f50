// Stand-in for the Firebase Realtime Database client (not served by the registries): one JSON
// tree in a file on this machine, named by the system property "psychofacts.remoteDatabase"
// (default: stubs/remote-database.json).
package com.google.firebase.database;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }

    static String file() {
        return System.getProperty("psychofacts.remoteDatabase", "stubs/remote-database.json");
    }
}
