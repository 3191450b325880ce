package com.dalvafen.http.cache;

import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;

import java.io.File;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Files of the app's local cache: one folder for each cache type in the app's cache folder. A put
 * built with a flag (clearFlag) fills its file in the background, and the file counts as running
 * until the put ends.
 */
public class LocalCacheManager {

    private static final Set<String> sRunning = ConcurrentHashMap.newKeySet();

    private static final ExecutorService sWorkers = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "local-cache");
        thread.setDaemon(true);
        return thread;
    });

    /** The cache file for the keys (one or more, in order) in the folder of type; name ends the file name. */
    public static File getCacheFile(String name, int type, String... keys) {
        File dir = new File(ApplicationHelper.getInstance().getContext().getCacheDir(), "cache_" + type);
        dir.mkdirs();
        return new File(dir, EncryptionUtil.md5(String.join("|", keys)) + "_" + name);
    }

    /** Whether a flagged put is filling the file at path. */
    public static boolean isRunning(String path) {
        return path != null && sRunning.contains(path);
    }

    private final Cache mCache;
    private final long mMaxDuration;
    private final String mFlag;

    private LocalCacheManager(Cache cache, long maxDuration, String flag) {
        mCache = cache;
        mMaxDuration = maxDuration;
        mFlag = flag;
    }

    /**
     * Writes the source to path through the cache, after deleting the files beside it that are
     * older than the longest keep time. With a flag, the source and the sources that follow it
     * are written in the background and the flag's file counts as running until they end.
     *
     * @param type the cache kind (the folder of getCacheFile) the file belongs to
     * @return the cache's status: 0 on success (with a flag: 0 once started, -1 when the flag's
     *         file is already running)
     */
    public int put(Source source, String path, int type) {
        File[] siblings = new File(path).getAbsoluteFile().getParentFile().listFiles();
        if (siblings != null) {
            for (File file : siblings) {
                if (file.isFile() && System.currentTimeMillis() - file.lastModified() > mMaxDuration) {
                    file.delete();
                }
            }
        }
        if (mFlag == null) {
            return mCache.put(source, true);
        }
        if (!sRunning.add(mFlag)) {
            return -1;
        }
        sWorkers.execute(() -> {
            try {
                mCache.put(source);
            } finally {
                sRunning.remove(mFlag);
            }
        });
        return 0;
    }

    public static class Builder {

        private Cache mCache;
        private long mMaxDuration = Long.MAX_VALUE;
        private String mFlag;

        public Builder setCache(Cache cache) {
            mCache = cache;
            return this;
        }

        /** The longest time (milliseconds) a cached file is kept. */
        public Builder setMaxDuration(long maxDuration) {
            mMaxDuration = maxDuration;
            return this;
        }

        /** Runs the put in the background, marking flag (a file's path) running until it ends. */
        public Builder clearFlag(String flag) {
            mFlag = flag;
            return this;
        }

        public LocalCacheManager build() {
            return new LocalCacheManager(mCache, mMaxDuration, mFlag);
        }
    }
}
