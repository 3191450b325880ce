package com.dalvafen.http.cache;

import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;

import java.io.File;

/**
 * Files of the app's local cache: one folder for each cache type in the app's cache folder.
 */
public class LocalCacheManager {

    /** The cache file for key in the folder of type; name ends the file name. */
    public static File getCacheFile(String name, int type, String key) {
        File dir = new File(ApplicationHelper.getInstance().getContext().getCacheDir(), "cache_" + type);
        dir.mkdirs();
        return new File(dir, EncryptionUtil.md5(key) + "_" + name);
    }

    private final Cache mCache;
    private final long mMaxDuration;

    private LocalCacheManager(Cache cache, long maxDuration) {
        mCache = cache;
        mMaxDuration = maxDuration;
    }

    /**
     * Writes the source to path through the cache, after deleting the files beside it that are
     * older than the longest keep time.
     *
     * @param type the cache kind (the folder of getCacheFile) the file belongs to
     * @return the cache's status: 0 on success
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
        return mCache.put(source, true);
    }

    public static class Builder {

        private Cache mCache;
        private long mMaxDuration = Long.MAX_VALUE;

        public Builder setCache(Cache cache) {
            mCache = cache;
            return this;
        }

        /** The longest time (milliseconds) a cached file is kept. */
        public Builder setMaxDuration(int maxDuration) {
            mMaxDuration = maxDuration;
            return this;
        }

        public LocalCacheManager build() {
            return new LocalCacheManager(mCache, mMaxDuration);
        }
    }
}
