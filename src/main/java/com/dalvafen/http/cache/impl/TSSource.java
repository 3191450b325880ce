/*
 * Treats the text passed as url as a segment playlist: every URL in it becomes a download, and the
 * #EXTINF values are summed into a total duration. When the playlist has a URL and a positive
 * duration, this source takes the first URL, its file gets a .downloading suffix and each other
 * URL becomes an HttpFileSource queued to append into that same file. When the queue runs dry,
 * nextSource copies the finished file to the name without the suffix.
 */
package com.dalvafen.http.cache.impl;

import android.text.TextUtils;
import android.util.Log;

import com.dalvafen.http.cache.Source;
import com.bravora.commonutils.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TSSource extends HttpFileCache.HttpFileSource {

    protected List<String> mUrlList;

    protected float mTargetDuration = 0;

    protected TSSourceEventListener mEventListener;

    private float mFirstTsDuration = 0;

    public interface TSSourceEventListener {
        void onNextSource(HttpFileCache.HttpFileSource source);

        void onDone();

        void onFail(int status);
    }

    public TSSource(HttpFileCache cache, File file, String url, int status) {
        // The real URL is set below, so the base starts with an empty one.
        super(cache, file, "", null, 0 == status);
        // Status 0 has the base constructor create the file, which is then deleted here; any other
        // status keeps an existing file.
        if (0 == status) {
            FileUtil.deleteFile(file.getAbsolutePath());
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        matchUrl(url);
        Log.d("CLOUDCACHE", "ts url list:" + mUrlList.size());
        // If either check fails, mUrl stays empty, so open makes no connection and read reports -1
        // straight away.
        if (mUrlList.size() > 0 && parseDuration(url)) {
            mUrl = mUrlList.get(0);
            mFile = new File(mFile.getAbsolutePath() + ".downloading");
            FileUtil.createFile(mFile.getAbsolutePath());
            for (int i = 1; i < mUrlList.size(); i++) {
                HttpFileCache.HttpFileSource source = new HttpFileCache.HttpFileSource(cache, mFile, mUrlList.get(i), null, false);
                addSource(source);
            }
        }
    }

    @Override
    public Source nextSource() {
        Source source = super.nextSource();
        if (null == source) {
            String newPath = mFile.getAbsolutePath().replace(".downloading", "");
            FileUtil.copyFile(mFile.getAbsolutePath(), newPath, true);
        }
        return source;
    }

    private List matchUrl(String str) {
        Pattern p = Pattern.compile("[a-zA-z]+://[^\\s]*");
        Matcher m = p.matcher(str);
        mUrlList = new ArrayList<>();
        while (m.find()) {
            mUrlList.add(m.group());
        }
        return mUrlList;
    }

    public boolean parseDuration(String url) {
        // Adds to the running totals: for #EXTINF:4.0 and #EXTINF:3.5 the total becomes 7.5 and
        // the first duration 4.0, and a second call would add them again.
        Pattern p = Pattern.compile("#EXTINF:([0-9]\\d*\\.[0-9]\\d*|[0-9]\\d*)");
        Matcher m = p.matcher(url);
        while (m.find()) {
            try {
                float duration = Float.parseFloat(m.group().replace("#EXTINF:", ""));
                if (mFirstTsDuration <= 0) {
                    mFirstTsDuration = duration;
                }
                mTargetDuration += duration;
            } catch (NumberFormatException e) {
                continue;
            }
        }
        return mTargetDuration > 0 && mFirstTsDuration > 0;
    }

    public float getTargetDuration() {
        return mTargetDuration;
    }

    public void setEventListener(TSSourceEventListener listener) {
        this.mEventListener = listener;
    }
}
