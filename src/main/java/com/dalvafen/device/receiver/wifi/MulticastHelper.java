package com.dalvafen.device.receiver.wifi;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The LAN protocol with devices: JSON text in UDP packets, sent to the devices' multicast group
 * (and, if asked, the LAN broadcast address), and the answers received on {@link #PORT}.
 * Answers go to a listener on a receiving thread until the listener says it is done.
 */
public class MulticastHelper {

    private static final String TAG = "MulticastHelper";

    /** The group the devices listen on and answer to. */
    public static final String MULTICAST_GROUP = "239.255.255.251";
    /** The port devices and the app both use for the LAN protocol. */
    public static final int PORT = 12306;

    private static final String BROADCAST_ADDRESS = "255.255.255.255";
    /**
     * In milliseconds. An interrupt does not wake a blocked DatagramSocket receive, so the thread
     * wakes every second to check whether it is still the current receiver.
     */
    private static final int RECEIVE_TIMEOUT = 1000;
    /**
     * 64 KiB covers the largest UDP payload, so no answer is cut short.
     */
    private static final int MAX_PACKET = 64 * 1024;
    /** How many sent texts are remembered, so that the group's echo of them is not taken for an answer. */
    private static final int SENT_KEPT = 16;

    /** What the devices' answers are handed to. */
    public interface OnMultiCastCallbackListener {

        /**
         * Runs on the receiving thread.
         *
         * @param data the packet's text
         * @return true when no more answers are wanted: receiving stops
         */
        boolean onMultiCastCallback(String data);
    }

    private final Context mContext;
    /**
     * Texts are compared exactly. Only a byte-identical echo of a recent send is skipped.
     */
    private final Deque<String> mSent = new ArrayDeque<>();
    /** Answers taken by a replaced receiving thread, left for the current one. */
    private final Deque<String> mPending = new ArrayDeque<>();
    private MulticastSocket mSocket;
    private WifiManager.MulticastLock mLock;
    /** The thread receiving for the current listener; null while nothing is received. */
    private Thread mReceiveThread;
    private boolean mBroadcast;
    private boolean mJoined;

    public MulticastHelper(Context context) {
        mContext = context.getApplicationContext();
    }

    /** @return true while answers are being received for a listener */
    public synchronized boolean isReceiverRegistered() {
        return mReceiveThread != null;
    }

    /**
     * Starts receiving answers for the listener (the earlier listener, if any, is replaced).
     *
     * @param listener  gets each packet's text
     * @param broadcast whether {@link #postData(String, int)} also sends to the LAN broadcast address
     * @param multicast whether to join the devices' group, to receive the answers sent to it
     */
    public synchronized void registerReceiveListener(OnMultiCastCallbackListener listener, boolean broadcast, boolean multicast) {
        // The old thread is only asked to stop. It exits at its next timeout or packet, and any
        // packet it took goes to mPending for the new thread.
        stopReceiving();
        mBroadcast = broadcast;
        try {
            MulticastSocket socket = openSocket();
            // Once joined, the group stays joined until openSocket makes a new socket or release()
            // runs. mJoined keeps the same socket from joining twice.
            if (multicast && !mJoined) {
                socket.joinGroup(InetAddress.getByName(MULTICAST_GROUP));
                mJoined = true;
            }
            socket.setBroadcast(broadcast);
        } catch (IOException e) {
            // No thread runs after this return, so isReceiverRegistered() is false. mBroadcast has
            // already changed.
            Log.w(TAG, "cannot receive on port " + PORT + ": " + e);
            return;
        }
        // The lock is not reference-counted, so this acquire and the single release in
        // stopReceiving or receive() stay paired however often listeners are replaced.
        acquireLock();
        // The thread keeps the socket it started with. A closed socket ends its loop even after
        // openSocket makes another.
        final MulticastSocket socket = mSocket;
        mReceiveThread = new Thread(() -> receive(socket, listener), TAG);
        mReceiveThread.start();
    }

    /**
     * Sends the text to the devices' group (and the broadcast address, if registered so) at the port.
     * Blocks while sending; call it off the main thread.
     */
    public void postData(String data, int port) {
        if (data == null) {
            return;
        }
        MulticastSocket socket;
        boolean broadcast;
        // Only opening the socket and recording the text are done under the lock. The send happens
        // outside it, so a slow send never holds up the receiving thread's checks.
        synchronized (this) {
            try {
                socket = openSocket();
            } catch (IOException e) {
                Log.w(TAG, "cannot send: " + e);
                return;
            }
            broadcast = mBroadcast;
            // The text is recorded before it is sent, so an echo arriving at once is already
            // recognised.
            mSent.addLast(data);
            // Only the last 16 texts are kept. An echo of an older send is taken for an answer.
            while (mSent.size() > SENT_KEPT) {
                mSent.removeFirst();
            }
        }
        byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
        try {
            // Both sends share one try, so a failed group send also skips the broadcast.
            socket.send(new DatagramPacket(bytes, bytes.length, InetAddress.getByName(MULTICAST_GROUP), port));
            if (broadcast) {
                socket.send(new DatagramPacket(bytes, bytes.length, InetAddress.getByName(BROADCAST_ADDRESS), port));
            }
        } catch (IOException e) {
            Log.w(TAG, "send failed: " + e);
        }
    }

    /** Stops receiving and closes the socket; the helper can be used again afterwards. */
    public synchronized void release() {
        stopReceiving();
        if (mSocket != null) {
            mSocket.close();
            mSocket = null;
        }
        mJoined = false;
        mSent.clear();
        mPending.clear();
    }

    private MulticastSocket openSocket() throws IOException {
        if (mSocket == null || mSocket.isClosed()) {
            // The socket is made unbound so that reuse-address can be set before bind; set after
            // bind it has no effect. Other sockets can then share port 12306.
            MulticastSocket socket = new MulticastSocket(null);
            socket.setReuseAddress(true);
            socket.bind(new InetSocketAddress(PORT));
            socket.setSoTimeout(RECEIVE_TIMEOUT);
            mSocket = socket;
            mJoined = false;
        }
        return mSocket;
    }

    private void receive(MulticastSocket socket, OnMultiCastCallbackListener listener) {
        byte[] buffer = new byte[MAX_PACKET];
        while (isReceivingThread() && !socket.isClosed()) {
            String text;
            synchronized (this) {
                text = mPending.pollFirst();
            }
            if (text == null) {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                try {
                    socket.receive(packet);
                } catch (SocketTimeoutException e) {
                    continue;
                } catch (IOException e) {
                    break;
                }
                // The buffer is reused, so only offset to length belongs to this packet. The bytes
                // after it are left from earlier packets.
                text = new String(packet.getData(), packet.getOffset(), packet.getLength(), StandardCharsets.UTF_8);
                synchronized (this) {
                    if (mSent.contains(text)) {
                        // This continue leaves the synchronized block and waits for the next
                        // packet.
                        continue;
                    }
                    // A packet taken after this thread was replaced goes to the new thread. When
                    // no thread is receiving, the packet is dropped.
                    if (mReceiveThread != Thread.currentThread()) {
                        if (mReceiveThread != null) {
                            mPending.addLast(text);
                        }
                        break;
                    }
                }
            }
            boolean done;
            try {
                done = listener.onMultiCastCallback(text);
            } catch (RuntimeException e) {
                Log.w(TAG, "listener failed: " + e);
                done = false;
            }
            if (done) {
                break;
            }
        }
        synchronized (this) {
            // Only the current thread clears itself and releases the lock. A replaced thread must
            // not release the lock that its successor acquired.
            if (mReceiveThread == Thread.currentThread()) {
                mReceiveThread = null;
                releaseLock();
            }
        }
    }

    private synchronized boolean isReceivingThread() {
        return mReceiveThread == Thread.currentThread();
    }

    private void stopReceiving() {
        // The interrupt does not unblock receive(). The thread stops when isReceivingThread()
        // turns false at its next wake-up.
        if (mReceiveThread != null) {
            mReceiveThread.interrupt();
            mReceiveThread = null;
        }
        releaseLock();
    }

    private void acquireLock() {
        if (mLock == null) {
            WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager == null) {
                return;
            }
            mLock = wifiManager.createMulticastLock(TAG);
            mLock.setReferenceCounted(false);
        }
        try {
            mLock.acquire();
        } catch (SecurityException e) {
            Log.w(TAG, "no multicast lock: " + e);
        }
    }

    private void releaseLock() {
        if (mLock != null && mLock.isHeld()) {
            mLock.release();
        }
    }
}
