package com.bravora.modulemain.pojo;

/**
 * A setting changed on a settings screen, sent to the other screens of the same device (through
 * LiveDataBus under the setting's key): the device's id and the new value.
 */
public class DevSettingAction {

    /**
     * Both fields are final, so an action is not changed after it is posted.
     */
    private final String mEseeId;
    /**
     * An Object whose type depends on the setting's key; readers cast it according to that key.
     */
    private final Object mData;

    public DevSettingAction(String eseeId, Object data) {
        mEseeId = eseeId;
        mData = data;
    }

    public String getEseeId() {
        return mEseeId;
    }

    public Object getData() {
        return mData;
    }
}
