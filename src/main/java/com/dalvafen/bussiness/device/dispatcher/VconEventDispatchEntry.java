package com.dalvafen.bussiness.device.dispatcher;

/**
 * The sender of a data transfer (virtual channel) to a device, which hears the device's requests.
 */
public interface VconEventDispatchEntry {

    /**
     * Heard by the entry that last sent data to the device; another transfer's sendData takes that
     * over.
     */
    void dispatchVconEvent(String path, int param);

    /** The device asks for packet packageNo again. */
    void dispatchVconResendEvent(int msgMagic, int msgVersion, int msgType, int packageNo,
                                 int msgTotalLen, int msgCurrPackageOffset);
}
