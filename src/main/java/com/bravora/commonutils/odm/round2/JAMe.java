package com.bravora.commonutils.odm.round2;

/**
 * The look part of the vendor's ODM configuration. This build uses the app's own look, not the
 * FNK one (which, among others, hides the human-region drawing setting).
 */
public class JAMe {

    private boolean fnkStyle;
    /**
     * This is boxed and starts as FALSE, so unboxing it is only unsafe if something sets it to
     * null.
     */
    private Boolean lieJuStyle = Boolean.FALSE;

    /** Whether the app takes the FNK look. */
    public boolean isFNKStyle() {
        return fnkStyle;
    }

    /** Whether the app takes the LieJu look, which shows no PTZ pad or gestures; null where unset. */
    public Boolean isLieJuStyle() {
        return lieJuStyle;
    }
}
