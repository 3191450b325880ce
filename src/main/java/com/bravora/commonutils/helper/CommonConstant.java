package com.bravora.commonutils.helper;

/**
 * Constants of the vendor's build configuration shared by the modules.
 */
public class CommonConstant {

    /**
     * Snapshots and recordings are saved in the app's own storage, not in shared folders; a
     * snapshot is then also copied into the system gallery through the MediaStore.
     */
    public static final boolean ODM_USE_APP_PRIVATE_STORAGE_DIR = true;
}
