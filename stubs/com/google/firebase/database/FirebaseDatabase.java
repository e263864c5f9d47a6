/*
 * No data outlives the process, and onCancelled is never called.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the Firebase Realtime Database (no server here): one in-memory tree per process.
 * Every write notifies the listeners on, above or below the written path; like Firebase, the
 * callbacks are posted to the main thread.
 */
public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private final Map<String, Object> root = new TreeMap<>();
    private final List<Listener> listeners = new ArrayList<>();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<>());
    }

    Object read(List<String> path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(key);
        }
        return DataSnapshot.copy(node);
    }

    @SuppressWarnings("unchecked")
    void write(List<String> path, Object value) {
        if (path.isEmpty()) {
            root.clear();
            // A non-map written at the root only clears it, while Firebase would store the value
            // there.
            if (value instanceof Map) root.putAll((Map<String, Object>) value);
        } else {
            writeBelow(root, path, 0, value);
        }
        for (Listener listener : new ArrayList<>(listeners)) {
            int common = Math.min(path.size(), listener.path.size());
            // Listeners fire on every write on, above or below their path, even when the value
            // there stays the same; Firebase calls them only when the data changes. E.g. a write
            // to a/b reaches a, a/b and a/b/c, but not a/x.
            if (path.subList(0, common).equals(listener.path.subList(0, common))) post(listener);
        }
    }

    /** Writes under node and drops the maps that the write leaves empty, as Firebase keeps none. */
    @SuppressWarnings("unchecked")
    private static void writeBelow(Map<String, Object> node, List<String> path, int i, Object value) {
        String key = path.get(i);
        if (i == path.size() - 1) {
            if (value == null) node.remove(key);
            else node.put(key, value);
            return;
        }
        Object child = node.get(key);
        if (!(child instanceof Map)) {
            if (value == null) return;
            child = new TreeMap<String, Object>();
            node.put(key, child);
        }
        writeBelow((Map<String, Object>) child, path, i + 1, value);
        if (((Map<?, ?>) child).isEmpty()) node.remove(key);
    }

    void listen(List<String> path, ValueEventListener callback, boolean once) {
        Listener listener = new Listener(path, callback, once);
        listeners.add(listener);
        post(listener);
    }

    void unlisten(List<String> path, ValueEventListener callback) {
        listeners.removeIf(listener -> listener.callback == callback && listener.path.equals(path));
    }

    private void post(Listener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!listeners.contains(listener)) return;
            if (listener.once) listeners.remove(listener);
            String key = listener.path.isEmpty() ? null : listener.path.get(listener.path.size() - 1);
            listener.callback.onDataChange(new DataSnapshot(key, read(listener.path)));
        });
    }

    static List<String> split(String path) {
        List<String> keys = new ArrayList<>(Arrays.asList(path.split("/")));
        keys.removeIf(String::isEmpty);
        return keys;
    }

    private static class Listener {
        final List<String> path;
        final ValueEventListener callback;
        final boolean once;

        Listener(List<String> path, ValueEventListener callback, boolean once) {
            this.path = path;
            this.callback = callback;
            this.once = once;
        }
    }
}
