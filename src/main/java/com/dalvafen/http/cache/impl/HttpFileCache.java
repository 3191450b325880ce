/*
 * Downloads a chain of HTTP sources into files: put takes the first HttpFileSource it sees as the
 * head, writes it through FileCache.put, then keeps asking the head's nextSource for the following
 * source until that returns null or a put fails. Each HttpFileSource gets its data in open, either
 * from a pre-downloaded file or by a GET on its URL, and sets the cache's mOffset to its target's
 * size so writes resume by appending. Sources queued on the head with addSource form the rest of
 * the chain; cancel and close tear down the cache, the queue and the open stream.
 */
package com.dalvafen.http.cache.impl;

import android.text.TextUtils;
import android.util.Log;

import com.dalvafen.http.cache.Source;
import com.bravora.commonutils.utils.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

public class HttpFileCache extends BaseCache.FileCache {

    /**
     * Set once, by the first HttpFileSource passed to put, and never reset; every later put
     * advances this head's queue rather than the new source's.
     */
    protected HttpFileSource mHeaderSource;

    @Override
    public int put(Source source) {

        // Any other Source is ignored and 0 is returned without writing.
        if (source instanceof HttpFileSource) {
            HttpFileSource httpSource = (HttpFileSource) source;
            if (null == mHeaderSource) {
                mHeaderSource = httpSource;
            }

            int result = 0;
            while (null != httpSource) {
                result = super.put(httpSource);
                // -3 means the byte count differed from the reported length; the retry rewrites
                // the file from the start instead of appending.
                if (result == -3) {
                    result = super.put(httpSource, true);
                }
                if (result != 0) {
                    Log.d("HttpFileCache", "download fail");
                    break;
                }
                // The loop ends with 0 when the head's nextSource returns null after the last
                // successful put.
                httpSource = (HttpFileSource) mHeaderSource.nextSource();
            }
            return result;
        }
        return 0;
    }

    public static class HttpFileSource extends BaseCache.ByteSource {

        protected File mFile;

        protected File mPreDownloadFile;

        protected String mUrl;

        protected Map<String, String> mHeaders;

        private HttpFileCache mCache;

        protected InputStream mInputStream;

        private Object mLock;

        protected long mContentLength = 0;

        private Source mCurrentSource;

        protected Queue<Source> mSourceQueue;

        private HttpStatusListener mStatusListener;

        /**
         * create true calls createFile even when the file exists; false calls it only for a
         * missing file.
         */
        public HttpFileSource(HttpFileCache cache, File file, String url, Map<String, String> headers, boolean create) {
            if (create) {
                FileUtil.createFile(file.getAbsolutePath());
            } else if (!file.exists()) {
                FileUtil.createFile(file.getAbsolutePath());
            }
            mFile = file;
            mUrl = url;
            mHeaders = headers;
            mCache = cache;
            mLock = new Object();
            // The cursor starts at this source itself, which cancel skips because the cache is
            // cancelled directly.
            mCurrentSource = this;
            mSourceQueue = new LinkedList<>();
        }

        @Override
        public File open() {
            // Recorded before any stream is opened, so FileCache.put appends to whatever the file
            // already holds.
            mCache.mOffset = (int) mFile.length();
            if (mPreDownloadFile != null) {
                try {
                    mInputStream = new FileInputStream(mPreDownloadFile);
                    mContentLength = (int) mPreDownloadFile.length();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            } else if (mInputStream == null && !TextUtils.isEmpty(mUrl)) {
                try {
                    URL url = new URL(mUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(30 * 1000);
                    conn.setRequestMethod("GET");
                    if (mHeaders != null) {
                        for (Map.Entry<String, String> entry : mHeaders.entrySet()) {
                            conn.setRequestProperty(entry.getKey(), entry.getValue());
                        }
                    }

                    int responseCode = conn.getResponseCode();
                    // Any status other than 200 leaves the stream null, so read returns -1.
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        mInputStream = conn.getInputStream();
                        // getContentLength is -1 when the server sends no length, which then never
                        // equals the written byte count.
                        mContentLength = conn.getContentLength();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return mFile;
        }

        @Override
        public long length() {
            return mContentLength;
        }

        @Override
        public Integer read(byte[] bytes) {
            try {
                if (null != mInputStream) {
                    return mInputStream.read(bytes);
                }
                // Without a stream there is nothing to read: -1 ends the cache's read loop.
                return -1;
            } catch (IOException e) {
                e.printStackTrace();
                return -1;
            }
        }

        @Override
        public void addSource(Source source) {
            if (mSourceQueue == null) {
                mSourceQueue = new LinkedList<>();
            }
            mSourceQueue.offer(source);
        }

        @Override
        public Source nextSource() {
            if (mSourceQueue != null) {
                mCurrentSource = mSourceQueue.poll();
            }

            return mSourceQueue == null ? null : mCurrentSource;
        }

        @Override
        public void cancel() {
            mCache.cancel();
            if (mCurrentSource != null && mCurrentSource != this) {
                mCurrentSource.cancel();
                mCurrentSource = null;
            }
            if (mSourceQueue != null && mSourceQueue.size() > 0) {
                for (int i = 0; i < mSourceQueue.size(); i++) {
                    Source source = mSourceQueue.peek();
                    if (null != source) {
                        source.cancel();
                    }
                }
                mSourceQueue.clear();
            }
        }

        @Override
        public void onDone() {
            if (null != mStatusListener) {
                mStatusListener.onDone();
            }
        }

        @Override
        public void onFail(int status) {
            if (null != mStatusListener) {
                mStatusListener.onFail(status);
            }
        }

        @Override
        public void close() {
            // Runs in FileCache.put's finally block after each source is written.
            synchronized (mLock) {
                if (null != mInputStream) {
                    try {
                        mInputStream.close();
                        mInputStream = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        private void notifyThread() {
            synchronized (mLock) {
                mLock.notifyAll();
            }
        }

        public File getFile() {
            return mFile;
        }

        public void setPreDownloadFile(File preDownloadFile) {
            this.mPreDownloadFile = preDownloadFile;
        }

        public String getUrl() {
            return mUrl;
        }

        public void setStatusListener(HttpStatusListener listener) {
            this.mStatusListener = listener;
        }

    }

    public interface HttpStatusListener {
        void onDone();

        void onFail(int status);
    }
}
