package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bravora.modulemain.BR;
import com.bravora.modulemain.R;

/**
 * Binds one X35SettingItem to a choice row: title, sub title (hidden while empty) and a check
 * mark that is VISIBLE while item.checked is true and INVISIBLE otherwise, so the texts keep
 * their width. The item is observed, so changing the choice needs no rebind from the adapter.
 */
public class X35MainItemDeviceSettingCheckBindingImpl extends X35MainItemDeviceSettingCheckBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public X35MainItemDeviceSettingCheckBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 covers the root at index 0 and the check mark, sub title and title at 1 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private X35MainItemDeviceSettingCheckBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the observed item, local field 0.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.checkIv.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvSubTitle.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is part of every view mask below (0x23, 0x25, 0x29 and 0x31), so this bit
                // alone makes the next pass write every view.
                mDirtyFlags = 0x20L;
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
        if (BR.item == variableId) {
            setItem((com.bravora.modulemain.pojo.X35SettingItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.bravora.modulemain.pojo.X35SettingItem Item) {
        // Registered as local field 0, so the item's property changes reach onFieldChange. Null
        // drops the old item's listener, which matters when a recycled row gets a new item.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItem((com.bravora.modulemain.pojo.X35SettingItem) object, fieldId);
        }
        return false;
    }
    /**
     * Only title, titleColor, subTitle, checked and the whole-item id are shown here. Other item
     * properties, such as showNext, return false and queue no rebind.
     */
    private boolean onChangeItem(com.bravora.modulemain.pojo.X35SettingItem Item, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.title) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.titleColor) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.subTitle) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.checked) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are read and cleared under the lock. A change during the pass sets a new bit
        // and queues another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemTitle = null;
        int itemTitleColor = 0;
        boolean itemTitleColorInt0 = false;
        int itemTitleColorInt0TvTitleAndroidColorX35SettingRowTitleItemTitleColor = 0;
        java.lang.String itemSubTitle = null;
        boolean textUtilsIsEmptyItemSubTitle = false;
        int textUtilsIsEmptyItemSubTitleViewGONEViewVISIBLE = 0;
        boolean itemChecked = false;
        int itemCheckedViewVISIBLEViewINVISIBLE = 0;
        com.bravora.modulemain.pojo.X35SettingItem item = mItem;

        // 0x3f is bits 0 to 5: the item, its four properties and the initial-bind bit.
        if ((dirtyFlags & 0x3fL) != 0) {


            if ((dirtyFlags & 0x23L) != 0) {

                    if (item != null) {
                        // read item.title
                        itemTitle = item.getTitle();
                    }
            }
            // A colour of 0, or a null item, gives @color/x35_setting_row_title from tvTitle's
            // context. Fully transparent 0x00000000 therefore cannot be chosen.
            if ((dirtyFlags & 0x25L) != 0) {

                    if (item != null) {
                        // read item.titleColor
                        itemTitleColor = item.getTitleColor();
                    }


                    // read item.titleColor == 0
                    itemTitleColorInt0 = (itemTitleColor) == (0);
                if((dirtyFlags & 0x25L) != 0) {
                    if(itemTitleColorInt0) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }


                    // read item.titleColor == 0 ? @color/x35_setting_row_title : item.titleColor
                    itemTitleColorInt0TvTitleAndroidColorX35SettingRowTitleItemTitleColor = ((itemTitleColorInt0) ? (getColorFromResource(tvTitle, R.color.x35_setting_row_title)) : (itemTitleColor));
            }
            // A sub title that is null or "" is hidden with GONE and takes no space. A sub title
            // made of spaces stays visible.
            if ((dirtyFlags & 0x29L) != 0) {

                    if (item != null) {
                        // read item.subTitle
                        itemSubTitle = item.getSubTitle();
                    }


                    // read TextUtils.isEmpty(item.subTitle)
                    textUtilsIsEmptyItemSubTitle = android.text.TextUtils.isEmpty(itemSubTitle);
                if((dirtyFlags & 0x29L) != 0) {
                    if(textUtilsIsEmptyItemSubTitle) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }


                    // read TextUtils.isEmpty(item.subTitle) ? View.GONE : View.VISIBLE
                    textUtilsIsEmptyItemSubTitleViewGONEViewVISIBLE = ((textUtilsIsEmptyItemSubTitle) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // Mask 0x31 is checked (0x10) | item (0x1) | initial (0x20), so toggling checked
            // rewrites only the check mark.
            if ((dirtyFlags & 0x31L) != 0) {

                    // A null item leaves itemChecked false, so the mark is INVISIBLE, not GONE.
                    if (item != null) {
                        // read item.checked
                        itemChecked = item.isChecked();
                    }
                if((dirtyFlags & 0x31L) != 0) {
                    if(itemChecked) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }


                    // read item.checked ? View.VISIBLE : View.INVISIBLE
                    itemCheckedViewVISIBLEViewINVISIBLE = ((itemChecked) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
        }
        // batch finished
        if ((dirtyFlags & 0x31L) != 0) {
            // api target 1

            this.checkIv.setVisibility(itemCheckedViewVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSubTitle, itemSubTitle);
            this.tvSubTitle.setVisibility(textUtilsIsEmptyItemSubTitleViewGONEViewVISIBLE);
        }
        // The title has no visibility rule. A null or empty title leaves an empty view that is
        // still visible.
        if ((dirtyFlags & 0x23L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, itemTitle);
        }
        if ((dirtyFlags & 0x25L) != 0) {
            // api target 1

            this.tvTitle.setTextColor(itemTitleColorInt0TvTitleAndroidColorX35SettingRowTitleItemTitleColor);
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): item.title
        flag 2 (0x4L): item.titleColor
        flag 3 (0x8L): item.subTitle
        flag 4 (0x10L): item.checked
        flag 5 (0x20L): null
        flag 6 (0x40L): item.titleColor == 0 ? @color/x35_setting_row_title : item.titleColor
        flag 7 (0x80L): item.titleColor == 0 ? @color/x35_setting_row_title : item.titleColor
        flag 8 (0x100L): TextUtils.isEmpty(item.subTitle) ? View.GONE : View.VISIBLE
        flag 9 (0x200L): TextUtils.isEmpty(item.subTitle) ? View.GONE : View.VISIBLE
        flag 10 (0x400L): item.checked ? View.VISIBLE : View.INVISIBLE
        flag 11 (0x800L): item.checked ? View.VISIBLE : View.INVISIBLE
    flag mapping end*/
    //end
}
