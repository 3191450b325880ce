package com.dalvafen.http.cache;

import java.io.File;

/**
 * Data for a Cache: opened to its target file, read in chunks until read returns -1, and chained
 * to the sources that follow it.
 */
public interface Source<T, R> {

    File open();

    long length();

    R read(T t);

    void addSource(Source source);

    Source nextSource();

    void cancel();

    void onDone();

    void onFail(int status);

    void close();
}
