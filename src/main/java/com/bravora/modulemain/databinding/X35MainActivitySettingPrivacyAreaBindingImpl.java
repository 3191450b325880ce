/*
 * Forwards the privacy area screen's two strings to the included title bar binding. Each setter
 * stores its value, marks a dirty bit and requests a rebind. executeBindings then takes and clears
 * the bits under the lock, pushes only the changed strings into the title bar and runs the title
 * bar's own pending work. invalidateAll, hasPendingBindings and setLifecycleOwner also reach into
 * the title bar, so outer and inner stay in step.
 */
package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bravora.modulemain.BR;
import com.bravora.modulemain.R;

/**
 * Binds the privacy area screen layout: titleBarName and rightTextName go to the included title
 * bar, whose back arrow and right text the screen listens to.
 */
public class X35MainActivitySettingPrivacyAreaBindingImpl extends X35MainActivitySettingPrivacyAreaBinding {

    /**
     * The title bar is included under the root (slot 0) and its binding lands in slot 1.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views without expressions, found by id: the content frame (2), the area list (3) and the
     * add button (4).
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0,
            new String[] {"x35_main_dev_setting_layout_title_bar"},
            new int[] {1},
            new int[] {R.layout.x35_main_dev_setting_layout_title_bar});
        // mapBindings finds these views by id and stores each at the given index. Each index must
        // match the cast the private constructor applies to that slot, or construction fails with
        // a ClassCastException.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.fl_privacy_content, 2);
        sViewsWithIds.put(R.id.rv_privacy_area, 3);
        sViewsWithIds.put(R.id.privacy_add_btn, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public X35MainActivitySettingPrivacyAreaBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private X35MainActivitySettingPrivacyAreaBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the included title bar binding, local field 0.
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (com.bravora.modulemain.databinding.X35MainDevSettingLayoutTitleBarBinding) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Makes the title bar report to this binding, so a rebind it asks for is run through this
        // binding's pass.
        setContainedBinding(this.titleBar);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    /**
     * Replaces all bits with 0x8, which executeBindings treats as both strings changed. It
     * invalidates the title bar before making the single rebind request.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Returns false for any id other than the two strings, telling the caller this layout has no
     * such variable. A value that is not a String throws ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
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

    /**
     * A null name is stored and passed on as null; bit 0x2 makes the next pass push it.
     */
    @Override
    public void setTitleBarName(@Nullable java.lang.String TitleBarName) {
        this.mTitleBarName = TitleBarName;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.titleBarName);
        super.requestRebind();
    }
    @Override
    public void setRightTextName(@Nullable java.lang.String RightTextName) {
        this.mRightTextName = RightTextName;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.rightTextName);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        titleBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTitleBar((com.bravora.modulemain.databinding.X35MainDevSettingLayoutTitleBarBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only a change of the whole title bar binding (BR._all) sets bit 0x1. That bit pushes no
     * string, but it still leads to a pass that runs the title bar's bindings.
     */
    private boolean onChangeTitleBar(com.bravora.modulemain.databinding.X35MainDevSettingLayoutTitleBarBinding TitleBar, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a setter that runs during this pass sets a new
        // bit and gets its own rebind rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String titleBarName = mTitleBarName;
        java.lang.String rightTextName = mRightTextName;
        // batch finished
        if ((dirtyFlags & 0xcL) != 0) {
            // api target 1

            this.titleBar.setRightTextName(rightTextName);
        }
        // Each mask joins a string's bit with the invalidate-all bit 0x8. After only
        // setTitleBarName the flags are 0x2: 0x2 & 0xc is 0, so the right text is skipped, and 0x2
        // & 0xa is 0x2, so the title is pushed.
        if ((dirtyFlags & 0xaL) != 0) {
            // api target 1

            this.titleBar.setTitleBarName(titleBarName);
        }
        // Runs the title bar's pending bindings now, so the strings pushed above reach its views
        // in this same pass.
        executeBindingsOn(titleBar);
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): titleBar
        flag 1 (0x2L): titleBarName
        flag 2 (0x4L): rightTextName
        flag 3 (0x8L): null
    flag mapping end*/
    //end
}
