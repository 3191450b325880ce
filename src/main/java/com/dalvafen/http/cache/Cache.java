package com.dalvafen.http.cache;

/**
 * Stores what a Source delivers; put returns 0 on success, a negative status otherwise.
 */
public interface Cache<T, R> {

    int put(Source source);

    /**
     * LocalCacheManager calls this with true for a put without a flag.
     */
    int put(Source source, boolean ignoreOld);

    /**
     * An implementation may return null here.
     */
    R read(T t);

    void cancel();
}
