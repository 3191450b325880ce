package com.bravora.modulemain.x350.model;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import java.util.ArrayList;
import java.util.List;

/**
 * Model of a bottom single-choice dialog (X35DevSettingBottomCheckboxDialog): a title, the
 * choices, and whether the right (confirm) button is hidden. The fields are observable, so the
 * dialog follows changes the view model makes to a choice.
 */
public class X35BottomCheckDialogModel {

    /**
     * The title is observable so the view model can change it while the dialog is shown.
     */
    public final ObservableField<String> title = new ObservableField<>();
    /** Hides the right button; the dialog then closes through a choice or the left button. */
    public final ObservableBoolean rightBtnGone = new ObservableBoolean(false);
    /**
     * A plain list, so adding or removing choices is not observed; only the fields of each Item
     * are.
     */
    public final List<Item> listData = new ArrayList<>();

    public X35BottomCheckDialogModel(String title) {
        this.title.set(title);
    }

    /** One choice of the dialog. */
    public static class Item {
        /**
         * Fixed when the choice is made; the other fields may change while the dialog is shown.
         */
        public final int type;
        /** The value the choice stands for, for example a PTZ speed. */
        public final ObservableField<String> key = new ObservableField<>();
        public final ObservableField<String> titleName = new ObservableField<>();
        public final ObservableField<String> subTitle = new ObservableField<>();
        public final ObservableBoolean checkboxShow = new ObservableBoolean(false);
        public final ObservableBoolean isChecked = new ObservableBoolean(false);
        /** ARGB colour of the title, 0 for the default. */
        public final ObservableInt titleColor = new ObservableInt(0);

        /**
         * The key comes last, after the subtitle, unlike the field order.
         */
        public Item(int type, String title, String subTitle, String key) {
            this.type = type;
            this.titleName.set(title);
            this.subTitle.set(subTitle);
            this.key.set(key);
        }
    }
}
