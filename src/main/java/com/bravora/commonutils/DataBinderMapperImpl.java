/*
 * Answers for the common utils module inside the merged data-binding lookup. It binds no layouts,
 * so both getDataBinder overloads return null and getLayoutId returns 0. Its only work is naming
 * ids through the shared reflective lookup and pointing the merge at the base adapters mapper.
 */
package com.bravora.commonutils;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.Collections;
import java.util.List;

/**
 * The mapper of the common utils module: it has no layouts, only the names of its BR ids.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Reuses the base adapters' lookup against this package's BR, so an id that no field holds
        // comes back as null.
        return androidx.databinding.library.baseAdapters.DataBinderMapperImpl.brName(BR.class, localId);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Names the base adapters mapper as the only dependency; each call builds a new one, and
        // that mapper keeps no fields.
        return Collections.<DataBinderMapper>singletonList(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    }
}
