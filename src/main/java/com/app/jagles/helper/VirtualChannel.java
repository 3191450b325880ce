/*
 * Streams a local file to a MonitorDevice in fixed-size packets, each sent with a ten-int header,
 * and resends single packets on request. send() either queues a send at once or first connects the
 * device and waits for a connection status that queues it. All file reading and sending runs on
 * one HandlerThread through SendHandler, so a full send pass, a resend and the completion report
 * run one after another, never together. mIsRunning, cleared by release(), stops the send loops,
 * and results reach SendCallback as onComplete(true) after a pass that ends without an
 * IOException, or onComplete(false) on certain connection statuses.
 */
package com.app.jagles.helper;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.annotation.IntDef;

import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.dispatcher.DeviceEventCallback;
import com.dalvafen.bussiness.device.dispatcher.VconEventDispatchEntry;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据的发送、重发、释放
 */
public class VirtualChannel implements VconEventDispatchEntry {

    private static final String TAG = "VirtualChannel";

    /**
     * Values accepted by setDataType, which clamps anything outside 0 to 2 onto the nearer end.
     */
    public static final int NK_VCON_DATA_ALARM_SOUND_1ST = 0;
    public static final int NK_VCON_DATA_ALARM_SOUND_2ND = 1;
    public static final int NK_VCON_DATA_ALARM_SOUND_3RD = 2;

    // 数据类型
    @IntDef(value = {
            NK_VCON_DATA_ALARM_SOUND_1ST,
            NK_VCON_DATA_ALARM_SOUND_2ND,
            NK_VCON_DATA_ALARM_SOUND_3RD,
    }, open = false)
    @Retention(RetentionPolicy.SOURCE)
    @interface NK_VCON_DATA_TYPE {
    }

    // 数据帧的头信息
    private int mMagic = 1986228078;
    /**
     * These fields and mMagic fill the fixed header slots: magic 0, version 1, file type 2, CRC 4,
     * data type 8, reverse 9. sendPackage reads them once at the start of each pass, so a setter
     * takes effect on the next pass.
     */
    private int mVersion = 0x0001;
    private int mFileType = 0x0001;
    private int mCrc = 0x0000;
    private int mReverse = 0x0000;
    @NK_VCON_DATA_TYPE
    private int mDataType = NK_VCON_DATA_ALARM_SOUND_1ST;

    private final String MSG_BUFFER_INDEX = "msg_buffer_index";
    /**
     * What codes for SendHandler; STATUS_DONE is also posted as a what code and handled there.
     */
    private final int MSG_SEND = 10; // 发送标示
    private final int MSG_RESEND = 11; // 重发标示

    /**
     * mStatus starts at 0, becomes STATUS_SENDING while a send or resend runs on the handler
     * thread and STATUS_WAITING afterwards; send() checks it to skip new requests during a pass.
     */
    private final int STATUS_WAITING = 100; // 发送等待状态
    private final int STATUS_SENDING = 101; // 发送中
    private final int STATUS_RENSENDING = 101; // 重发中
    private final int STATUS_DONE = 102; // 发送完成

    private String mPath; // 文件路径
    /**
     * Read buffer size, hence the maximum payload per packet and the stride used to find a
     * packet's offset by index when resending.
     */
    private int mBufferSize; // 每次发送包大小
    /**
     * Non-null only while a listener registered by send() waits for a connection status; reset to
     * null on a handled status or by release().
     */
    private DeviceEventCallback mEventCallback = null;
    private MonitorDevice mDevice;
    private HandlerThread mThread;
    private Handler mSender;
    private SendCallback mCallback;
    private int mStatus;
    /**
     * Written by release() on the caller's thread and polled by the loops on the handler thread,
     * hence volatile; nothing sets it back to true.
     */
    private volatile boolean mIsRunning = true;

    /**
     * Instances come only from Builder, so the handler thread starts as soon as a Builder is
     * created.
     */
    private VirtualChannel(MonitorDevice device, String path, int bufferSize) {
        this.mDevice = device;
        this.mPath = path;
        this.mBufferSize = bufferSize;
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // The thread must be started before getLooper() can return its looper, so start() comes
        // first.
        mThread = new HandlerThread(TAG);
        mThread.start();
        mSender = new SendHandler(mThread.getLooper());
    }

    /**
     * 初始化回调
     */
    private void initEventCallback() {
        // A listener already waiting is kept, so repeated send() calls while connecting register
        // only one.
        if (this.mEventCallback != null) {
            return;
        }

        this.mEventCallback = new DeviceEventCallback() {

            @Override
            public void onConnectChanged(MonitorDevice device, int status, int extra) {
                // Statuses 2, 9, 10, 11 and 17 report failure through onComplete(false) and status
                // 6 queues the send; each of these unregisters the listener, while any other
                // status leaves it registered for the next event.
                boolean isDone = false;
                switch (status) {
                    case 2:
                    case 9:
                    case 10:
                    case 11:
                        if (mCallback != null) {
                            mCallback.onComplete(false);
                        }
                        isDone = true;
                        break;
                    case 6:
                        // Hands the send to the handler thread instead of running it on the thread
                        // that delivered the event.
                        mSender.sendEmptyMessage(MSG_SEND);
                        isDone = true;
                        break;
                    case 17:
                        if (mCallback != null) {
                            mCallback.onComplete(false);
                        }
                        isDone = true;
                        break;
                }
                if (isDone) {
                    mDevice.unregisterEventCallback(this);
                    mEventCallback = null;
                }
            }

            @Override
            public int onRegisterParamGet() {
                return 0x1;
            }
        };
        this.mDevice.registerEventCallback(mEventCallback);
    }

    public void setCallback(SendCallback callback) {
        this.mCallback = callback;
    }

    /**
     * 发送
     */
    public void send() {
        if (mStatus == STATUS_SENDING) {
            return;
        }
        // Three cases: connected queues a send now; neither connected nor connecting registers the
        // listener and starts a connection whose status 6 later queues the send; already
        // connecting does nothing here.
        if (mDevice.isConnected(0)) {
            mSender.sendEmptyMessage(MSG_SEND);
        } else if (!mDevice.isConnecting(0)) {
            initEventCallback();
            mDevice.connect(0);
        }
    }

    /**
     * 重发(建议等发送包发送完成后再来执行重发包的业务逻辑)
     */
    public void resend(int packageIndex) {
        // The index travels in a Bundle; SendHandler reads it back with default -1, and
        // resendPackage ignores negative indices, so a negative packageIndex sends nothing.
        Message message = new Message();
        message.what = MSG_RESEND;
        Bundle bundle = new Bundle();
        bundle.putInt(MSG_BUFFER_INDEX, packageIndex);
        message.setData(bundle);
        mSender.sendMessage(message);
    }

    /**
     * 释放
     */
    public void release() {
        mIsRunning = false; // 停止所有包的发送
        // With the callback cleared, a STATUS_DONE still in the queue reports nothing.
        mCallback = null;
        if (mEventCallback != null) {
            mDevice.unregisterEventCallback(mEventCallback);
            mEventCallback = null;
        }
        // The device gets the same reference that sendData calls pass, so it can match this
        // channel.
        mDevice.cancelVcon(this);

        if (mThread != null) {
            // quitSafely lets messages already due run and drops later ones; a send loop in
            // progress exits at its next mIsRunning check.
            mThread.quitSafely();
        }
    }

    private class SendHandler extends Handler {

        public SendHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // One looper serves every case, so a resend queued during a send pass waits until that
            // pass finishes.
            switch (msg.what) {
                case MSG_SEND:
                    sendPackage();
                    break;
                case MSG_RESEND:
                    Bundle bundle = msg.getData();
                    resendPackage(bundle.getInt(MSG_BUFFER_INDEX, -1));
                    break;
                // Posted by sendPackage after its read loop ends, including when release() cut it
                // short, so true is reported whenever no IOException occurred and a callback is
                // still set.
                case STATUS_DONE:
                    if (mCallback != null) {
                        mCallback.onComplete(true);
                    }
                    break;
            }
        }
    }

    /**
     * 发送
     */
    private void sendPackage() {
        File file = new File(mPath);
        // A missing file or a released channel ends the pass silently: no callback fires and
        // mStatus stays as it was.
        if (!file.exists()) {
            return;
        }
        if (!mIsRunning) {
            return;
        }
        FileInputStream fileIn = null;
        try {
            fileIn = new FileInputStream(file.getAbsoluteFile());
            byte[] buffer = new byte[mBufferSize];

            // 数据包参数
            List<Integer> packageInfo = new ArrayList<>();
            packageInfo.add(getMagic());
            packageInfo.add(getVersion());
            packageInfo.add(getFileType());
            packageInfo.add(0); // 包的位置标识(首包、中间包、最后一包、重发包)
            packageInfo.add(getCrc());
            packageInfo.add((int) file.length());
            packageInfo.add(0); // 这一包数据的大小
            packageInfo.add(0); // 这一包数据的顺序
            packageInfo.add(getDataType());
            packageInfo.add(getReverse());
            int[] packageInfos = new int[packageInfo.size()];

            mStatus = STATUS_SENDING; // 包文件正在发送
            int currentSize = 0; // 这一包数据的大小
            int index = 0; // 这一包数据的顺序

            while ((currentSize = fileIn.read(buffer)) != -1) {
                if (!mIsRunning) {
                    break;
                }

                // Position flag from the bytes remaining before this packet. With a 2500-byte file
                // and 1000-byte buffer: index 0 leaves 2500 > 1000, flag 0; index 1 leaves 1500,
                // flag 1; index 2 leaves 500, flag 2. An 800-byte file gets flag 2 on its only
                // packet, and a 2000-byte file gets flag 2 at index 1 because 1000 <= 1000.
                if (index == 0 && (file.length() - ((long) index * buffer.length)) <= mBufferSize) { // 是否只有一包
                    packageInfo.set(3, 2); // 传唯一包
                } else if (index == 0) {
                    packageInfo.set(3, 0); // 第一帧
                } else if (file.length() - ((long) index * buffer.length) <= mBufferSize) { // 最后一帧
                    packageInfo.set(3, 2);
                } else {
                    packageInfo.set(3, 1); // 中间数据
                }
                // currentSize, not the buffer length, goes into the payload slot, so a short final
                // read reports its real size.
                packageInfo.set(6, currentSize);

                for (int i = 0; i < packageInfo.size(); i++) {
                    packageInfos[i] = packageInfo.get(i);
                }

                // Repeats the same packet until sendData returns 0 or release() clears mIsRunning;
                // every attempt is followed by a 5 ms pause and each nonzero result by a further
                // 100 ms, with no retry limit.
                while (mIsRunning) {
                    int sendSize = mDevice.sendData(packageInfos, buffer, 0, this);
                    try {
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                    }
                    if (0 == sendSize) {
                        break;
                    }
                    try {
                        packageInfo.set(3, 4); // 发送失败，标记为重发包
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                    }
                }
                Log.d(TAG, "发送成功:" + index + " packageSize:" + currentSize);
                index++;
                // The sequence slot is updated after sending, so packet n goes out with sequence
                // n, the same index a resend uses to seek.
                packageInfo.set(7, index); // 当前包的序号
            }
            mSender.sendEmptyMessage(STATUS_DONE);
            fileIn.close();
        } catch (IOException e) {
        } finally {
            // Resets the status whether the pass finished or threw.
            mStatus = STATUS_WAITING;
        }
    }

    @Override
    public void dispatchVconEvent(String path, int param) {

    }

    /**
     * Device-driven resend: only packageNo is used, the other reported values are ignored, and the
     * read and send are posted to the handler thread so the caller returns at once.
     */
    @Override
    public void dispatchVconResendEvent(int msgMagic, int msgVersion, int msgType, int packageNo,
                                        int msgTotalLen, int msgCurrPackageOffset) {
        if (packageNo < 0) {
            return;
        }
        final File file = new File(mPath);
        if (!file.exists()) {
            return;
        }

        if (mSender != null) {
            final int pockageIndex = packageNo;
            mSender.post(new Runnable() {

                @Override
                public void run() {
                    mStatus = STATUS_SENDING;
                    FileInputStream fileIn = null;
                    try {
                        fileIn = new FileInputStream(file);
                        // Packets sit at a fixed stride of mBufferSize: index 3 with a 1000-byte
                        // buffer starts at byte 3000. An offset beyond available() on the fresh
                        // stream returns early, and finally still resets mStatus.
                        int skip = pockageIndex * mBufferSize;
                        if (skip > fileIn.available()) {
                            return;
                        }
                        fileIn.skip(skip); // 准备重发的包
                        byte[] buffer = new byte[mBufferSize];

                        int packageSize = fileIn.read(buffer); // 读取当前包
                        if (packageSize != -1) {
                            // 数据包参数
                            int[] packageInfo = new int[10];
                            packageInfo[0] = getMagic();
                            packageInfo[1] = getVersion();
                            packageInfo[2] = getFileType();
                            // Flag 4 and the original index go in the header; the sendData result
                            // is not checked and there is no retry, unlike the main loop.
                            packageInfo[3] = 4; // 重发包
                            packageInfo[4] = getCrc();
                            packageInfo[5] = (int) file.length();
                            packageInfo[6] = packageSize; // 这一包数据的大小
                            packageInfo[7] = pockageIndex; // 这一包数据的顺序
                            packageInfo[8] = getDataType();
                            packageInfo[9] = getReverse();

                            mDevice.sendData(packageInfo, buffer, 0, VirtualChannel.this);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        mStatus = STATUS_WAITING;
                        if (fileIn != null) {
                            try {
                                fileIn.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Runs on the handler thread for MSG_RESEND and posts the work to the back of the same queue;
     * it builds the same header as dispatchVconResendEvent.
     */
    private void resendPackage(final int pockageIndex) {
        if (pockageIndex < 0) {
            return;
        }
        final File file = new File(mPath);
        if (!file.exists()) {
            return;
        }

        if (mSender != null) {
            Log.d(TAG, "重发---->resendPackage:" + pockageIndex);
            mSender.post(new Runnable() {

                @Override
                public void run() {
                    mStatus = STATUS_SENDING;
                    FileInputStream fileIn = null;
                    try {
                        fileIn = new FileInputStream(file);
                        int skip = pockageIndex * mBufferSize;
                        if (skip > fileIn.available()) {
                            return;
                        }
                        fileIn.skip(skip); // 准备重发的包
                        byte[] buffer = new byte[mBufferSize];

                        int packageSize = fileIn.read(buffer); // 读取当前包
                        if (packageSize != -1) {
                            int[] packageInfo = new int[10];
                            packageInfo[0] = getMagic();
                            packageInfo[1] = getVersion();
                            packageInfo[2] = getFileType();
                            packageInfo[3] = 4; // 重发包
                            packageInfo[4] = getCrc();
                            packageInfo[5] = (int) file.length();
                            packageInfo[6] = packageSize; // 这一包数据的大小
                            packageInfo[7] = pockageIndex; // 这一包数据的顺序
                            packageInfo[8] = getDataType();
                            packageInfo[9] = getReverse();

                            mDevice.sendData(packageInfo, buffer, 0, VirtualChannel.this);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        mStatus = STATUS_WAITING;
                        if (fileIn != null) {
                            try {
                                fileIn.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Getters are read by the send and resend paths each time a header is built.
     */
    public int getMagic() {
        return mMagic;
    }

    public void setMagic(int magic) {
        this.mMagic = magic;
    }

    public int getVersion() {
        return mVersion;
    }

    public void setVersion(int version) {
        this.mVersion = version;
    }

    public int getFileType() {
        return mFileType;
    }

    public void setFileType(int fileType) {
        this.mFileType = fileType;
    }

    public int getCrc() {
        return mCrc;
    }

    public void setCrc(int crc) {
        this.mCrc = crc;
    }

    public int getReverse() {
        return mReverse;
    }

    public void setReverse(int reverse) {
        this.mReverse = reverse;
    }

    public int getDataType() {
        return mDataType;
    }

    public void setDataType(int dataType) {
        // Clamps into 0..2: 5 becomes 2 and -1 becomes 0.
        if (dataType > NK_VCON_DATA_ALARM_SOUND_3RD) {
            dataType = NK_VCON_DATA_ALARM_SOUND_3RD;
        } else if (dataType < NK_VCON_DATA_ALARM_SOUND_1ST) {
            dataType = NK_VCON_DATA_ALARM_SOUND_1ST;
        }
        this.mDataType = dataType;
    }

    /**
     * true arrives on the handler thread after a send pass; false arrives on whichever thread
     * delivers connection events.
     */
    public interface SendCallback {
        void onComplete(boolean result);
    }

    /**
     * The constructor creates the channel and starts its thread; setters write into that one
     * instance, so build() returns the same object on every call and later setter calls still
     * change it.
     */
    public static class Builder {

        private VirtualChannel virtualChannel;

        public Builder(MonitorDevice device, String path, int bufferSize) {
            virtualChannel = new VirtualChannel(device, path, bufferSize);
        }

        public VirtualChannel build() {
            return virtualChannel;
        }

        public Builder setMagic(int magic) {
            virtualChannel.setMagic(magic);
            return this;
        }

        public Builder setVersion(int version) {
            virtualChannel.setVersion(version);
            return this;
        }

        public Builder setFileType(int fileType) {
            virtualChannel.setFileType(fileType);
            return this;
        }

        public Builder setCrc(int crc) {
            virtualChannel.setCrc(crc);
            return this;
        }

        public Builder setReverse(int reverse) {
            virtualChannel.setReverse(reverse);
            return this;
        }

        public Builder setDataType(int type) {
            virtualChannel.setDataType(type);
            return this;
        }
    }
}
