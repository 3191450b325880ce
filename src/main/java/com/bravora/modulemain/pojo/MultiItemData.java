package com.bravora.modulemain.pojo;

/**
 * One choice of a MultiItemWrapperWindow: the value it stands for (a stream type, a split-mode
 * index ...), its title and the icons shown when it is selected or not.
 */
public class MultiItemData {

    /**
     * Starts at 0 until set, so a choice built without setValue stands for 0. What the value means
     * belongs to the window that lists the choice.
     */
    private int mValue;
    private String mTitle;
    private int mSelectedImgResId;
    private int mUnselectedImgResId;

    public int getValue() {
        return mValue;
    }

    public void setValue(int value) {
        mValue = value;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public int getSelectedImgResId() {
        return mSelectedImgResId;
    }

    public void setSelectedImgResId(int selectedImgResId) {
        mSelectedImgResId = selectedImgResId;
    }

    public int getUnselectedImgResId() {
        return mUnselectedImgResId;
    }

    public void setUnselectedImgResId(int unselectedImgResId) {
        mUnselectedImgResId = unselectedImgResId;
    }
}
