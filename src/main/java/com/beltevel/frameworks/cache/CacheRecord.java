package com.beltevel.frameworks.cache;

/**
 * Metadata about a cached entry, such as expiration and access times.
 * 
 */
public final class CacheRecord {
    /**
     * Kept package-private so the sorters in ListSortor can read them directly.
     */
    long expires;
    boolean background;
    long updateTime;
    long accessTime;
    int id;
    String filePath;
}
