/*
 * Reworks the TSSource plan so each segment after the first downloads to its own cache file and is
 * merged into the target as the chain advances. The constructor discards the queue and duration
 * built by TSSource and rebuilds them; nextSource, called by HttpFileCache.put after each
 * successful segment, finalizes or merges the finished segment, tells the listener, then moves to
 * the next one.
 */
package com.dalvafen.http.cache.impl;

import android.text.TextUtils;
import android.util.Log;

import com.dalvafen.http.cache.LocalCacheManager;
import com.dalvafen.http.cache.Source;
import com.bravora.commonutils.utils.FileUtil;

import java.io.File;

public class TSSourceV2 extends TSSource {

    /**
     * A separate cursor from the private one in HttpFileSource; only this class's nextSource moves
     * it.
     */
    private HttpFileCache.HttpFileSource mCurrentSource;

    public TSSourceV2(HttpFileCache cache, File file, String url, int status) {
        super(cache, file, url, status);
        mSourceQueue.clear();
        // Reset because parseDuration adds to the total and TSSource already parsed the same text
        // once.
        mTargetDuration = 0;
        mUrl = "";

        // mUrlList stays null when the playlist text is empty.
        if (mUrlList != null && mUrlList.size() > 0 && parseDuration(url)) {
            for (int i = 0; i < mUrlList.size(); i++) {
                String ts = mUrlList.get(i);
                if (TextUtils.isEmpty(mUrl)) {
                    mUrl = ts;
                } else {
                    File dlFile = LocalCacheManager.getCacheFile("ts.downloading", 12, ts);
                    HttpFileCache.HttpFileSource source = new HttpFileCache.HttpFileSource(cache, dlFile, ts, null, true);
                    addSource(source);
                }
            }
        }
        mCurrentSource = this;
    }

    @Override
    public File open() {
        File file = super.open();
        // The listener is used without a null check here and in onFail, so setEventListener must
        // come before the source is opened or failed.
        if (mInputStream == null) {
            mEventListener.onFail(0);
        }
        return file;
    }

    @Override
    public void onFail(int status) {
        super.onFail(status);
        mEventListener.onFail(status);
    }

    @Override
    public Source nextSource() {
        if (mCurrentSource instanceof HttpFileCache.HttpFileSource) {
            // On the first call this source has just finished: its .downloading file is copied to
            // the final name, and mFile then points there so later segments merge into it.
            if (mCurrentSource == this) {
                String newPath = mFile.getAbsolutePath().replace(".downloading", "");
                FileUtil.copyFile(mFile.getAbsolutePath(), newPath, true);
                mFile = new File(newPath);
            } else {
                if (mCurrentSource.mFile.exists() && mCurrentSource.mFile.length() > 0) {
                    FileUtil.mergeFile(mFile, mCurrentSource.mFile);
                } else {
                    Log.d("TSSourceV2", "file size: " + mCurrentSource.mFile.length());
                }
            }
        }
        if (null != mEventListener) {
            mEventListener.onNextSource(mCurrentSource);
        }

        if (mSourceQueue != null) {
            mCurrentSource = (HttpFileCache.HttpFileSource) mSourceQueue.poll();
        }

        if (null == mCurrentSource && null != mEventListener) {
            mEventListener.onDone();
        }

        return mCurrentSource;
    }
}
