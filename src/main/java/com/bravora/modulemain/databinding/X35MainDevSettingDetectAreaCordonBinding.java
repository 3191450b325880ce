/*
 * Keeps the detect area and cordon editor's views as final fields and its view model as the
 * bindable vm. The implementation supplies the views through the constructor and writes setVm.
 * inflate and bind go straight to DataBindingUtil, which finds the implementation from the layout
 * id or the view's tag. There is therefore no component overload, and the default component is the
 * one used.
 */
package com.bravora.modulemain.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bravora.modulemain.R;
import com.bravora.modulemain.x350.model.X35DevSettingDetectCordonAreaVM;

/**
 * Base of the binding of x35_main_dev_setting_detect_area_cordon: the detect area and cordon
 * editor's views and its view model (variable vm).
 */
public abstract class X35MainDevSettingDetectAreaCordonBinding extends ViewDataBinding {
    /**
     * Each view field is assigned once in the constructor and never changes, so callers may keep a
     * reference for the binding's whole life.
     */
    @NonNull
    public final android.widget.FrameLayout contentViewFl;
    @NonNull
    public final android.widget.RelativeLayout contentViewGuideRl;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView cordonGuideTipIv;
    @NonNull
    public final com.app.jagles.view.JAGLSurfaceView displayView;
    @NonNull
    public final com.bravora.commonutils.weight.JAGridView gridView;
    /**
     * A ConstraintLayout Group: setting its visibility changes every view it references together.
     */
    @NonNull
    public final androidx.constraintlayout.widget.Group groupContent;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView guideIv;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivArea;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivCordon;
    @NonNull
    public final com.bravora.commonutils.weight.SwitchButton sbCustom;
    @NonNull
    public final androidx.core.widget.NestedScrollView scrollView;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView text1;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvArea;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvAreaDes;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvClear;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvCordon;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvCordonDes;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvSelectAll;
    @NonNull
    public final android.view.View view01;

    @Bindable
    protected X35DevSettingDetectCordonAreaVM mVm;

    /**
     * Parameters come in alphabetical order of the view ids, matching the fields. Many share the
     * AppCompatTextView type, so two swapped arguments would still compile and bind the wrong
     * views.
     */
    protected X35MainDevSettingDetectAreaCordonBinding(Object _bindingComponent, View _root, int _localFieldCount,
            android.widget.FrameLayout contentViewFl,
            android.widget.RelativeLayout contentViewGuideRl,
            androidx.appcompat.widget.AppCompatTextView cordonGuideTipIv,
            com.app.jagles.view.JAGLSurfaceView displayView,
            com.bravora.commonutils.weight.JAGridView gridView,
            androidx.constraintlayout.widget.Group groupContent,
            androidx.appcompat.widget.AppCompatImageView guideIv,
            androidx.appcompat.widget.AppCompatImageView ivArea,
            androidx.appcompat.widget.AppCompatImageView ivCordon,
            com.bravora.commonutils.weight.SwitchButton sbCustom,
            androidx.core.widget.NestedScrollView scrollView,
            androidx.appcompat.widget.AppCompatTextView text1,
            androidx.appcompat.widget.AppCompatTextView tvArea,
            androidx.appcompat.widget.AppCompatTextView tvAreaDes,
            androidx.appcompat.widget.AppCompatTextView tvClear,
            androidx.appcompat.widget.AppCompatTextView tvCordon,
            androidx.appcompat.widget.AppCompatTextView tvCordonDes,
            androidx.appcompat.widget.AppCompatTextView tvSelectAll,
            android.view.View view01) {
        // ViewDataBinding sizes its table of observed fields from _localFieldCount.
        super(_bindingComponent, _root, _localFieldCount);
        this.contentViewFl = contentViewFl;
        this.contentViewGuideRl = contentViewGuideRl;
        this.cordonGuideTipIv = cordonGuideTipIv;
        this.displayView = displayView;
        this.gridView = gridView;
        this.groupContent = groupContent;
        this.guideIv = guideIv;
        this.ivArea = ivArea;
        this.ivCordon = ivCordon;
        this.sbCustom = sbCustom;
        this.scrollView = scrollView;
        this.text1 = text1;
        this.tvArea = tvArea;
        this.tvAreaDes = tvAreaDes;
        this.tvClear = tvClear;
        this.tvCordon = tvCordon;
        this.tvCordonDes = tvCordonDes;
        this.tvSelectAll = tvSelectAll;
        this.view01 = view01;
    }

    /**
     * Declared here so callers can set the model through the base type without knowing the
     * implementation.
     */
    public abstract void setVm(@Nullable X35DevSettingDetectCordonAreaVM vm);

    /**
     * Returns null before setVm has been called.
     */
    @Nullable
    public X35DevSettingDetectCordonAreaVM getVm() {
        return mVm;
    }

    /**
     * DataBindingUtil.inflate is generic, and its result is inferred as this type from the return.
     */
    @NonNull
    public static X35MainDevSettingDetectAreaCordonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.x35_main_dev_setting_detect_area_cordon, root, attachToRoot);
    }

    /**
     * The layout is taken from the tag on view rather than from this class.
     */
    @NonNull
    public static X35MainDevSettingDetectAreaCordonBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }
}
