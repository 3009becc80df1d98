// Stand-in for the Firebase Realtime Database client: a listenable location. The tree is read
// from the JSON file named by the system property "firebase.database.file" at each
// addValueEventListener; with no such file nothing is delivered, as with an unreachable server.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class Query {

    public static final String DATABASE_FILE_PROPERTY = "firebase.database.file";

    private static final List<Registration> REGISTRATIONS = new ArrayList<>();

    private final String path;

    Query(String path) {
        this.path = normalize(path);
    }

    String getPath() {
        return path;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        if (listener == null) {
            throw new NullPointerException("listener must not be null");
        }
        Registration registration = new Registration(path, listener);
        synchronized (REGISTRATIONS) {
            REGISTRATIONS.add(registration);
        }
        // The file is read only once, here, so later edits to it reach no listener, unlike
        // Firebase, which calls onDataChange again after each change at the location.
        String fileName = System.getProperty(DATABASE_FILE_PROPERTY);
        if (fileName == null || fileName.isEmpty()) {
            return listener;
        }
        File file = new File(fileName);
        if (!file.isFile()) {
            return listener;
        }
        DataSnapshot snapshot = null;
        DatabaseError error = null;
        try (Reader reader = new InputStreamReader(new FileInputStream(file),
                StandardCharsets.UTF_8)) {
            JsonElement node = JsonParser.parseReader(reader);
            for (String segment : path.split("/")) {
                if (!segment.isEmpty()) {
                    node = DataSnapshot.childOf(node, segment);
                }
            }
            String key = path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
            snapshot = new DataSnapshot(key, node);
        } catch (Exception e) {
            // Any read or parse failure becomes onCancelled, whereas Firebase cancels a listener
            // when the server refuses it, such as on a permission denial.
            error = DatabaseError.fromException(e);
        }
        final DataSnapshot result = snapshot;
        final DatabaseError failure = error;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!registration.isActive()) {
                return;
            }
            if (result != null) {
                listener.onDataChange(result);
            } else {
                synchronized (REGISTRATIONS) {
                    REGISTRATIONS.remove(registration);
                }
                listener.onCancelled(failure);
            }
        });
        return listener;
    }

    public void removeValueEventListener(ValueEventListener listener) {
        if (listener == null) {
            throw new NullPointerException("listener must not be null");
        }
        synchronized (REGISTRATIONS) {
            for (int i = REGISTRATIONS.size() - 1; i >= 0; i--) {
                Registration registration = REGISTRATIONS.get(i);
                if (registration.listener == listener && registration.path.equals(path)) {
                    REGISTRATIONS.remove(i);
                }
            }
        }
    }

    static String normalize(String path) {
        StringBuilder builder = new StringBuilder();
        for (String segment : path.split("/")) {
            if (segment.isEmpty()) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append('/');
            }
            builder.append(segment);
        }
        return builder.toString();
    }

    private static final class Registration {
        final String path;
        final ValueEventListener listener;

        Registration(String path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }

        boolean isActive() {
            synchronized (REGISTRATIONS) {
                return REGISTRATIONS.contains(this);
            }
        }
    }
}
