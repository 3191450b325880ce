package com.bravora.modulemain.pojo;

import android.graphics.drawable.Drawable;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.bravora.modulemain.BR;

/**
 * One row of a device settings list. The row layouts observe it, so each setter notifies the
 * property it changed and a bound row updates without the adapter rebinding it.
 * <p>
 * The type picks the row layout. Zero colours and a zero icon id mean "not set": the rows then
 * use their own default colour, or hide the icon.
 */
public class X35SettingItem extends BaseObservable {

    /** A plain row: title, sub title, right text or icon and a next arrow. */
    public static final int TYPE_COMMON = 0;
    /** A section header that shows only its title. */
    public static final int TYPE_SECTION = 1;
    /** A row with a switch on the right, bound to checked. */
    public static final int TYPE_CHECKBOX = 2;
    /** A row with a title, a sub title and a check mark shown while checked. */
    public static final int TYPE_CHECK = 3;
    /** A row with a title and a check mark shown while checked. */
    public static final int TYPE_SIMPLE_CHECK = 4;

    /**
     * Final, because the row layout is picked from it. A row that needs another type must be a new
     * item.
     */
    private final int type;
    private String itemTag;
    private String title;
    private String subTitle;
    private CharSequence rightText;
    private int rightTextColor;
    private Drawable rightTextBg;
    private int rightIconId;
    private int titleColor;
    /** Rows lead somewhere unless told otherwise; information rows turn the arrow off. */
    private boolean showNext = true;
    private boolean showHelpIcon;
    private boolean checked;

    /**
     * The sub title and right text stay null. Colours, icon and background stay 0 or null, which
     * the rows read as not set.
     */
    public X35SettingItem(int type, String title) {
        this.type = type;
        this.title = title;
    }

    /**
     * showNext stays true and checked false until the with or set calls change them.
     */
    public X35SettingItem(int type, String title, String subTitle, CharSequence rightText) {
        this(type, title);
        this.subTitle = subTitle;
        this.rightText = rightText;
    }

    public int getType() {
        return type;
    }

    /** The key the screens use to tell rows apart; not shown. */
    public String getItemTag() {
        return itemTag;
    }

    /**
     * Plain field with no notification: the tag is not bound to any layout.
     */
    public void setItemTag(String itemTag) {
        this.itemTag = itemTag;
    }

    /**
     * The with calls chain while a row is built. Each goes through its setter, so on an item
     * already bound it also updates the row.
     */
    public X35SettingItem withItemTag(String itemTag) {
        setItemTag(itemTag);
        return this;
    }

    @Bindable
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        notifyPropertyChanged(BR.title);
    }

    @Bindable
    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
        notifyPropertyChanged(BR.subTitle);
    }

    public X35SettingItem withSubTitle(String subTitle) {
        setSubTitle(subTitle);
        return this;
    }

    @Bindable
    public CharSequence getRightText() {
        return rightText;
    }

    /**
     * A CharSequence, so styled text can be set here as well as a plain String.
     */
    public void setRightText(CharSequence rightText) {
        this.rightText = rightText;
        notifyPropertyChanged(BR.rightText);
    }

    public X35SettingItem withRightText(CharSequence rightText) {
        setRightText(rightText);
        return this;
    }

    /** An ARGB colour, or 0 for the row's default right text colour. */
    @Bindable
    public int getRightTextColor() {
        return rightTextColor;
    }

    public void setRightTextColor(int rightTextColor) {
        this.rightTextColor = rightTextColor;
        notifyPropertyChanged(BR.rightTextColor);
    }

    public X35SettingItem withRightTextColor(int rightTextColor) {
        setRightTextColor(rightTextColor);
        return this;
    }

    /** A background behind the right text (a label), or null for none. */
    @Bindable
    public Drawable getRightTextBg() {
        return rightTextBg;
    }

    public void setRightTextBg(Drawable rightTextBg) {
        this.rightTextBg = rightTextBg;
        notifyPropertyChanged(BR.rightTextBg);
    }

    public X35SettingItem withRightTextBg(Drawable rightTextBg) {
        setRightTextBg(rightTextBg);
        return this;
    }

    /** A drawable or mipmap id shown before the next arrow, or 0 for none. */
    @Bindable
    public int getRightIconId() {
        return rightIconId;
    }

    public void setRightIconId(int rightIconId) {
        this.rightIconId = rightIconId;
        notifyPropertyChanged(BR.rightIconId);
    }

    public X35SettingItem withRightIconId(int rightIconId) {
        setRightIconId(rightIconId);
        return this;
    }

    /** An ARGB colour, or 0 for the row's default title colour. */
    @Bindable
    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        notifyPropertyChanged(BR.titleColor);
    }

    public X35SettingItem withTitleColor(int titleColor) {
        setTitleColor(titleColor);
        return this;
    }

    @Bindable
    public boolean isShowNext() {
        return showNext;
    }

    public void setShowNext(boolean showNext) {
        this.showNext = showNext;
        notifyPropertyChanged(BR.showNext);
    }

    public X35SettingItem withShowNext(boolean showNext) {
        setShowNext(showNext);
        return this;
    }

    @Bindable
    public boolean isShowHelpIcon() {
        return showHelpIcon;
    }

    public void setShowHelpIcon(boolean showHelpIcon) {
        this.showHelpIcon = showHelpIcon;
        notifyPropertyChanged(BR.showHelpIcon);
    }

    /**
     * Named withHelpIcon, unlike the other builders; it sets showHelpIcon.
     */
    public X35SettingItem withHelpIcon(boolean showHelpIcon) {
        setShowHelpIcon(showHelpIcon);
        return this;
    }

    @Bindable
    public boolean isChecked() {
        return checked;
    }

    /**
     * Notifies only on a real change, so a switch that reports its new state back here does not
     * start another round of updates.
     */
    public void setChecked(boolean checked) {
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        notifyPropertyChanged(BR.checked);
    }

    /**
     * Goes through setChecked, so chaining the value the item already has notifies nothing.
     */
    public X35SettingItem withChecked(boolean checked) {
        setChecked(checked);
        return this;
    }
}
