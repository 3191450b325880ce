package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bravora.modulemain.BR;
import com.bravora.modulemain.R;

/**
 * Binds titleBarName and rightTextName to the settings title bar. The right text is hidden while
 * its name is empty, so a screen without an action shows only the back arrow and the title.
 */
public class X35MainDevSettingLayoutTitleBarBindingImpl extends X35MainDevSettingLayoutTitleBarBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The back arrow has no expression; it is found by id and lands in slot 3.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_title_back, 3);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public X35MainDevSettingLayoutTitleBarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: 0 is the root, 1 and 2 are the two texts bound by expression, and 3 is the
        // back arrow found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private X35MainDevSettingLayoutTitleBarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable fields: both variables are plain Strings.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvTitle.setTag(null);
        this.tvTitleRight.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full rebind bit. Both masks in executeBindings (0x5 and 0x6) include
                // it, so a full rebind rewrites the title, the right text and its visibility.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // An id this layout does not declare returns false. A value that is not a String throws
        // ClassCastException.
        if (BR.titleBarName == variableId) {
            setTitleBarName((java.lang.String) variable);
        }
        else if (BR.rightTextName == variableId) {
            setRightTextName((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTitleBarName(@Nullable java.lang.String TitleBarName) {
        this.mTitleBarName = TitleBarName;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.titleBarName);
        super.requestRebind();
    }
    @Override
    public void setRightTextName(@Nullable java.lang.String RightTextName) {
        this.mRightTextName = RightTextName;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.rightTextName);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are taken and cleared under the lock. A setter that runs during this pass
            // sets a fresh bit and schedules another pass, so its change is not lost.
            mDirtyFlags = 0;
        }
        java.lang.String titleBarName = mTitleBarName;
        java.lang.String rightTextName = mRightTextName;
        boolean textUtilsIsEmptyRightTextName = false;
        int textUtilsIsEmptyRightTextNameViewGONEViewVISIBLE = 0;

        // 0x6 is the rightTextName bit 0x2 plus the full rebind bit 0x4. Null and "" both count as
        // empty, so either one hides the right text.
        if ((dirtyFlags & 0x6L) != 0) {



                // read TextUtils.isEmpty(rightTextName)
                textUtilsIsEmptyRightTextName = android.text.TextUtils.isEmpty(rightTextName);
            if((dirtyFlags & 0x6L) != 0) {
                if(textUtilsIsEmptyRightTextName) {
                        // Bits 0x10 and 0x8 only record which branch was taken; nothing below
                        // reads them.
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read TextUtils.isEmpty(rightTextName) ? View.GONE : View.VISIBLE
                textUtilsIsEmptyRightTextNameViewGONEViewVISIBLE = ((textUtilsIsEmptyRightTextName) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, titleBarName);
        }
        // The text and the visibility are written together, so an empty name is still set as the
        // text, then hidden.
        if ((dirtyFlags & 0x6L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitleRight, rightTextName);
            this.tvTitleRight.setVisibility(textUtilsIsEmptyRightTextNameViewGONEViewVISIBLE);
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): titleBarName
        flag 1 (0x2L): rightTextName
        flag 2 (0x4L): null
        flag 3 (0x8L): TextUtils.isEmpty(rightTextName) ? View.GONE : View.VISIBLE
        flag 4 (0x10L): TextUtils.isEmpty(rightTextName) ? View.GONE : View.VISIBLE
    flag mapping end*/
    //end
}
