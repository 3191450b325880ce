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
}
