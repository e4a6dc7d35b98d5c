/*
 * Keeps fetched profiles per lowercased username together with their creation time, and hides
 * entries older than the TTL on read instead of removing them. The map is concurrent because
 * entries are written from asynchronous fetch tasks while placeholder requests read them.
 */
package dev.sybetra.g1axtierlist;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TierCache {

    private final Map<String, CachedProfile> cache = new ConcurrentHashMap<>();
    private long cacheTTL;

    public TierCache(long cacheTTLMinutes) {
        // Minutes become milliseconds; for example 5 gives 5 * 60 * 1000 = 300000.
        this.cacheTTL = cacheTTLMinutes * 60 * 1000L;
    }

    public void setTTL(long minutes) {
        this.cacheTTL = minutes * 60 * 1000L;
    }

    public CachedProfile get(String username) {
        CachedProfile cached = cache.get(username.toLowerCase());
        // An expired entry reads as a miss, so the caller fetches again and put replaces it.
        if (cached == null || cached.isExpired(cacheTTL))
            return null;
        return cached;
    }

    public void put(String username, JsonObject profile) {
        cache.put(username.toLowerCase(), new CachedProfile(profile));
    }

    public void clear() {
        cache.clear();
    }

    public static class CachedProfile {
        public final JsonObject profile;
        private final long timestamp;

        public CachedProfile(JsonObject profile) {
            this.profile = profile;
            this.timestamp = System.currentTimeMillis();
        }

        public boolean isExpired(long ttl) {
            return (System.currentTimeMillis() - timestamp) > ttl;
        }
    }
}
