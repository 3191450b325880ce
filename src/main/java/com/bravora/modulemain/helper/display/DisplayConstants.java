package com.bravora.modulemain.helper.display;

/**
 * Constants of the display screens.
 */
public final class DisplayConstants {

    /**
     * The split modes of the video surface as cell counts, ascending. A split mode is stored and
     * passed around as an index into this array (0 is a single picture).
     */
    public static final int[] SPLIT_MODE = {1, 4, 9, 16};

    /**
     * Constants only; never instantiated.
     */
    private DisplayConstants() {
    }
}
