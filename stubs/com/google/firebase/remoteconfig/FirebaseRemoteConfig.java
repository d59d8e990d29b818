/*
 * Stand-in for Firebase Remote Config: the only served version has no activateFetched and needs a
 * Firebase project and its server. It keeps the values that the console publishes (none unless a
 * test publishes some); fetch copies them, activateFetched makes them active and getBoolean reads
 * the active value, false when there is none. Its Task is the real play-services one.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private Map<String, String> published = new HashMap<>();
    private Map<String, String> fetched;
    private Map<String, String> active = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /** What the console publishes: the whole set of values, replacing the one before. */
    public void publish(Map<String, String> values) {
        published = new HashMap<>(values);
    }

    public Task<Void> fetch(long cacheExpirationSeconds) {
        fetched = new HashMap<>(published);
        return Tasks.forResult(null);
    }

    public boolean activateFetched() {
        if (fetched == null) {
            return false;
        }
        active = fetched;
        fetched = null;
        return true;
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(active.get(key));
    }
}
