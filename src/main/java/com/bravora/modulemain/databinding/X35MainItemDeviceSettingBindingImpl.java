package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bravora.modulemain.BR;
import com.bravora.modulemain.R;

/**
 * Binds one X35SettingItem to a plain settings row. The item is observed: each bindable property
 * owns one bit in mDirtyFlags, and executeBindings writes only the views whose property bit, the
 * whole-item bit (0x1) or the initial-bind bit (0x400) is set. A colour of 0 on the item selects
 * the row's default colour, and a right icon id of 0 hides the icon.
 */
public class X35MainItemDeviceSettingBindingImpl extends X35MainItemDeviceSettingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public X35MainItemDeviceSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 7 covers the root at index 0 and the six row views at 1 to 6. With no id map and no
        // includes, each view is found by its binding tag.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private X35MainItemDeviceSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the observed item, local field 0.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        // Each view's tag only served to find it while mapping. It is cleared here, which leaves
        // the tag free for other code.
        this.ivHelp.setTag(null);
        this.ivNext.setTag(null);
        this.ivRightIcon.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvRightText.setTag(null);
        this.tvSubTitle.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x400 is part of every view's mask below, so this one bit makes the next pass
                // write all seven views. It replaces pending bits instead of adding to them, and
                // nothing is lost because 0x400 already covers them.
                mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // There are no included layouts, so pending work is only this row's own dirty bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id returns false, which tells the caller this layout has no such variable.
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
        // Tells observers of this binding that item changed. The view update comes from the rebind
        // requested next.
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
     * Maps a changed property id to its dirty bit. Ids this row does not show (checked) return
     * false, so no rebind is queued.
     */
    private boolean onChangeItem(com.bravora.modulemain.pojo.X35SettingItem Item, int fieldId) {
        // A whole-item change sets the item bit. That bit is part of every view's mask, so every
        // view is rewritten.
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
        else if (fieldId == BR.showHelpIcon) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.subTitle) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.rightIconId) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.rightText) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.rightTextColor) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.rightTextBg) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == BR.showNext) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are read and cleared under the lock before any view is touched. A property
        // that changes while the views are written sets a fresh bit and queues another pass, so
        // the change is not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemTitle = null;
        int itemTitleColor = 0;
        boolean itemTitleColorInt0 = false;
        int itemTitleColorInt0TvTitleAndroidColorX35SettingRowTitleItemTitleColor = 0;
        boolean itemShowHelpIcon = false;
        int itemShowHelpIconViewVISIBLEViewGONE = 0;
        java.lang.String itemSubTitle = null;
        boolean textUtilsIsEmptyItemSubTitle = false;
        int textUtilsIsEmptyItemSubTitleViewGONEViewVISIBLE = 0;
        int itemRightIconId = 0;
        boolean itemRightIconIdInt0 = false;
        int itemRightIconIdInt0ViewGONEViewVISIBLE = 0;
        java.lang.CharSequence itemRightText = null;
        boolean textUtilsIsEmptyItemRightText = false;
        int textUtilsIsEmptyItemRightTextViewGONEViewVISIBLE = 0;
        int itemRightTextColor = 0;
        boolean itemRightTextColorInt0 = false;
        int itemRightTextColorInt0TvRightTextAndroidColorX35SettingRowRightTextItemRightTextColor = 0;
        android.graphics.drawable.Drawable itemRightTextBg = null;
        boolean itemShowNext = false;
        int itemShowNextViewVISIBLEViewGONE = 0;
        com.bravora.modulemain.pojo.X35SettingItem item = mItem;

        // 0x7ff is bits 0 to 10: the item, its nine properties and the initial-bind bit. If none
        // of them is set, nothing is read.
        if ((dirtyFlags & 0x7ffL) != 0) {


            // Each mask is the property bit plus 0x1 plus 0x400. For the title, 0x2 | 0x1 | 0x400
            // = 0x403, so a title change rewrites only the title text.
            if ((dirtyFlags & 0x403L) != 0) {

                    // With a null item every value keeps its default above: null texts, colour 0
                    // and false flags. The row then shows an empty title in the default colour,
                    // and the help, next and right icons, the sub title and the right text are all
                    // hidden.
                    if (item != null) {
                        // read item.title
                        itemTitle = item.getTitle();
                    }
            }
            // Because 0 means "use the default", an item cannot pick fully transparent 0x00000000;
            // that value gives @color/x35_setting_row_title instead. The default is resolved
            // through tvTitle's context on every pass.
            if ((dirtyFlags & 0x405L) != 0) {

                    if (item != null) {
                        // read item.titleColor
                        itemTitleColor = item.getTitleColor();
                    }


                    // read item.titleColor == 0
                    itemTitleColorInt0 = (itemTitleColor) == (0);
                if((dirtyFlags & 0x405L) != 0) {
                    if(itemTitleColorInt0) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }


                    // read item.titleColor == 0 ? @color/x35_setting_row_title : item.titleColor
                    itemTitleColorInt0TvTitleAndroidColorX35SettingRowTitleItemTitleColor = ((itemTitleColorInt0) ? (getColorFromResource(tvTitle, R.color.x35_setting_row_title)) : (itemTitleColor));
            }
            // A false showHelpIcon, or a null item, gives GONE, so the help icon takes no space.
            if ((dirtyFlags & 0x409L) != 0) {

                    if (item != null) {
                        // read item.showHelpIcon
                        itemShowHelpIcon = item.isShowHelpIcon();
                    }
                if((dirtyFlags & 0x409L) != 0) {
                    if(itemShowHelpIcon) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }


                    // read item.showHelpIcon ? View.VISIBLE : View.GONE
                    itemShowHelpIconViewVISIBLEViewGONE = ((itemShowHelpIcon) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // TextUtils.isEmpty is true for both null and "", so either one hides the sub title.
            // Only emptiness is tested, so a sub title made of spaces stays visible.
            if ((dirtyFlags & 0x411L) != 0) {

                    if (item != null) {
                        // read item.subTitle
                        itemSubTitle = item.getSubTitle();
                    }


                    // read TextUtils.isEmpty(item.subTitle)
                    textUtilsIsEmptyItemSubTitle = android.text.TextUtils.isEmpty(itemSubTitle);
                if((dirtyFlags & 0x411L) != 0) {
                    if(textUtilsIsEmptyItemSubTitle) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }


                    // read TextUtils.isEmpty(item.subTitle) ? View.GONE : View.VISIBLE
                    textUtilsIsEmptyItemSubTitleViewGONEViewVISIBLE = ((textUtilsIsEmptyItemSubTitle) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // An id of 0 hides the icon. Any other value is passed to setImageResource as it is.
            if ((dirtyFlags & 0x421L) != 0) {

                    if (item != null) {
                        // read item.rightIconId
                        itemRightIconId = item.getRightIconId();
                    }


                    // read item.rightIconId == 0
                    itemRightIconIdInt0 = (itemRightIconId) == (0);
                if((dirtyFlags & 0x421L) != 0) {
                    if(itemRightIconIdInt0) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
                }


                    // read item.rightIconId == 0 ? View.GONE : View.VISIBLE
                    itemRightIconIdInt0ViewGONEViewVISIBLE = ((itemRightIconIdInt0) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // The same empty rule as the sub title applies. Null or "" hides the right text, and
            // with it any background set from rightTextBg.
            if ((dirtyFlags & 0x441L) != 0) {

                    if (item != null) {
                        // read item.rightText
                        itemRightText = item.getRightText();
                    }


                    // read TextUtils.isEmpty(item.rightText)
                    textUtilsIsEmptyItemRightText = android.text.TextUtils.isEmpty(itemRightText);
                if((dirtyFlags & 0x441L) != 0) {
                    if(textUtilsIsEmptyItemRightText) {
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x100000L;
                    }
                }


                    // read TextUtils.isEmpty(item.rightText) ? View.GONE : View.VISIBLE
                    textUtilsIsEmptyItemRightTextViewGONEViewVISIBLE = ((textUtilsIsEmptyItemRightText) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // The same zero rule as titleColor applies, with @color/x35_setting_row_right_text as
            // the default, resolved through tvRightText.
            if ((dirtyFlags & 0x481L) != 0) {

                    if (item != null) {
                        // read item.rightTextColor
                        itemRightTextColor = item.getRightTextColor();
                    }


                    // read item.rightTextColor == 0
                    itemRightTextColorInt0 = (itemRightTextColor) == (0);
                if((dirtyFlags & 0x481L) != 0) {
                    if(itemRightTextColorInt0) {
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x400000L;
                    }
                }


                    // read item.rightTextColor == 0 ? @color/x35_setting_row_right_text : item.rightTextColor
                    itemRightTextColorInt0TvRightTextAndroidColorX35SettingRowRightTextItemRightTextColor = ((itemRightTextColorInt0) ? (getColorFromResource(tvRightText, R.color.x35_setting_row_right_text)) : (itemRightTextColor));
            }
            // The background has its own bit, so swapping it does not rewrite the label's text or
            // colour.
            if ((dirtyFlags & 0x501L) != 0) {

                    if (item != null) {
                        // read item.rightTextBg
                        itemRightTextBg = item.getRightTextBg();
                    }
            }
            // A false showNext, or a null item, hides the next icon with GONE.
            if ((dirtyFlags & 0x601L) != 0) {

                    if (item != null) {
                        // read item.showNext
                        itemShowNext = item.isShowNext();
                    }
                if((dirtyFlags & 0x601L) != 0) {
                    if(itemShowNext) {
                            dirtyFlags |= 0x800000L;
                    }
                    else {
                            dirtyFlags |= 0x1000000L;
                    }
                }


                    // read item.showNext ? View.VISIBLE : View.GONE
                    itemShowNextViewVISIBLEViewGONE = ((itemShowNext) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // batch finished
        if ((dirtyFlags & 0x409L) != 0) {
            // api target 1

            this.ivHelp.setVisibility(itemShowHelpIconViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x601L) != 0) {
            // api target 1

            this.ivNext.setVisibility(itemShowNextViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x421L) != 0) {
            // api target 1

            // An id of 0 clears the picture; the view is hidden in the same pass.
            this.ivRightIcon.setImageResource(itemRightIconId);
            this.ivRightIcon.setVisibility(itemRightIconIdInt0ViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x501L) != 0) {
            // api target 1

            // A null drawable removes the label background.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.tvRightText, itemRightTextBg);
        }
        // tvRightText is written by three blocks with separate masks (0x501, 0x441 and 0x481), so
        // its background, text and colour change independently.
        if ((dirtyFlags & 0x441L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvRightText, itemRightText);
            this.tvRightText.setVisibility(textUtilsIsEmptyItemRightTextViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x481L) != 0) {
            // api target 1

            this.tvRightText.setTextColor(itemRightTextColorInt0TvRightTextAndroidColorX35SettingRowRightTextItemRightTextColor);
        }
        if ((dirtyFlags & 0x411L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSubTitle, itemSubTitle);
            this.tvSubTitle.setVisibility(textUtilsIsEmptyItemSubTitleViewGONEViewVISIBLE);
        }
        // The title is never hidden. A null or empty title leaves an empty view that is still
        // visible.
        if ((dirtyFlags & 0x403L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, itemTitle);
        }
        if ((dirtyFlags & 0x405L) != 0) {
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
        flag 3 (0x8L): item.showHelpIcon
        flag 4 (0x10L): item.subTitle
        flag 5 (0x20L): item.rightIconId
        flag 6 (0x40L): item.rightText
        flag 7 (0x80L): item.rightTextColor
        flag 8 (0x100L): item.rightTextBg
        flag 9 (0x200L): item.showNext
        flag 10 (0x400L): null
        flag 11 (0x800L): item.titleColor == 0 ? @color/x35_setting_row_title : item.titleColor
        flag 12 (0x1000L): item.titleColor == 0 ? @color/x35_setting_row_title : item.titleColor
        flag 13 (0x2000L): item.showHelpIcon ? View.VISIBLE : View.GONE
        flag 14 (0x4000L): item.showHelpIcon ? View.VISIBLE : View.GONE
        flag 15 (0x8000L): TextUtils.isEmpty(item.subTitle) ? View.GONE : View.VISIBLE
        flag 16 (0x10000L): TextUtils.isEmpty(item.subTitle) ? View.GONE : View.VISIBLE
        flag 17 (0x20000L): item.rightIconId == 0 ? View.GONE : View.VISIBLE
        flag 18 (0x40000L): item.rightIconId == 0 ? View.GONE : View.VISIBLE
        flag 19 (0x80000L): TextUtils.isEmpty(item.rightText) ? View.GONE : View.VISIBLE
        flag 20 (0x100000L): TextUtils.isEmpty(item.rightText) ? View.GONE : View.VISIBLE
        flag 21 (0x200000L): item.rightTextColor == 0 ? @color/x35_setting_row_right_text : item.rightTextColor
        flag 22 (0x400000L): item.rightTextColor == 0 ? @color/x35_setting_row_right_text : item.rightTextColor
        flag 23 (0x800000L): item.showNext ? View.VISIBLE : View.GONE
        flag 24 (0x1000000L): item.showNext ? View.VISIBLE : View.GONE
    flag mapping end*/
    //end
}
