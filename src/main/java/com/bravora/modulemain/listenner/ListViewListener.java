package com.bravora.modulemain.listenner;

/**
 * Hears the results of device-list actions (DeviceListHelper): each comes as a command of a type,
 * with its result (1 success) and any data.
 */
@FunctionalInterface
public interface ListViewListener {

    /** The device's password was changed (DeviceListHelper.modifyDevicePassword). */
    int TYPE_PASSWORD_CHANGED = 17;

    /**
     * Every result of a list action arrives here, so tell them apart by type first.
     */
    void onViewCommand(Command command);

    /** One result of an action. */
    class Command {
        public final int type;
        public final int result;
        /**
         * What it holds depends on type.
         */
        public final Object data;

        public Command(int type, int result, Object data) {
            this.type = type;
            this.result = result;
            this.data = data;
        }
    }
}
