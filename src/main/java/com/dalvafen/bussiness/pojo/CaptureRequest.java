package com.dalvafen.bussiness.pojo;

import java.io.File;

/**
 * A pending capture: where the image goes, the code its result carries and who takes it
 * (0 the player, 1 the render pipe).
 */
public class CaptureRequest {

    public int code;
    public int type;

    private final String mPath;

    public CaptureRequest(String path) {
        mPath = path;
    }

    public boolean is(int code) {
        // Matches a capture result to this request by the code it carries.
        return this.code == code;
    }

    public String getAbsolutePath() {
        // A relative path resolves against the process's working directory.
        return new File(mPath).getAbsolutePath();
    }
}
