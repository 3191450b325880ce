package com.bravora.modulemain.pojo;

/**
 * One function key of the live screen (snapshot, sound, record ...): its key, the icons for the
 * normal and pressed states, its title, whether it is pressed, enabled, shown, and its position
 * (order) in the "more" list. A checkable key flips its pressed state when a click on it is
 * consumed.
 */
public class FunctionViewInfo {

    private final int mKey;
    private int mImageResId;
    private int mPressedImageResId;
    private int mTitleResId;
    private String mTitle;
    /**
     * No setter, so a key's checkability is fixed when it is made.
     */
    private boolean mCheckable;
    private boolean mPressed;
    /**
     * Keys start enabled, shown and not pressed.
     */
    private boolean mEnabled = true;
    private boolean mVisible = true;
    /**
     * Defaults to 0, so keys without a position come first in the "more" list.
     */
    private int mPosition;

    public FunctionViewInfo(int key, int imageResId, int pressedImageResId, int titleResId, boolean checkable) {
        mKey = key;
        mImageResId = imageResId;
        mPressedImageResId = pressedImageResId;
        mTitleResId = titleResId;
        mCheckable = checkable;
    }

    public int getKey() {
        return mKey;
    }

    /** The icon of the normal state. */
    public int getImageResId() {
        return mImageResId;
    }

    /** The icon of the pressed state; the normal icon where none is set. */
    public int getPressedImageResId() {
        // A key made with 0 as its pressed icon shows the normal icon in both states.
        return mPressedImageResId != 0 ? mPressedImageResId : mImageResId;
    }

    /** The icon for the current pressed state. */
    public int getCurrentImageResId() {
        return mPressed ? getPressedImageResId() : mImageResId;
    }

    /** Sets the icon of the pressed (true) or of the normal (false) state. */
    public void setImageResId(boolean pressed, int resId) {
        if (pressed) {
            // Passing 0 clears the pressed icon, which then falls back to the normal one.
            mPressedImageResId = resId;
        } else {
            mImageResId = resId;
        }
    }

    public int getTitleResId() {
        return mTitleResId;
    }

    /** A title text that replaces the title resource, or null. */
    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public boolean isCheckable() {
        return mCheckable;
    }

    public boolean isPressed() {
        return mPressed;
    }

    public void setPressed(boolean pressed) {
        mPressed = pressed;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
    }

    /** The order of the key in the "more" list, lowest first. */
    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    @Override
    public String toString() {
        // Icons, title and position are left out.
        return "FunctionViewInfo{key=" + mKey + ", pressed=" + mPressed + ", enabled=" + mEnabled + "}";
    }
}
