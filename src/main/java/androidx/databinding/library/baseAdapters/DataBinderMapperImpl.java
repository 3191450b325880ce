package androidx.databinding.library.baseAdapters;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

/**
 * The mapper of the binding adapters library: it has no layouts, only the names of its BR ids.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // This library has no layouts. Null tells the merged mapper to try its next mapper.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // 0 means no layout matches this tag.
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return brName(BR.class, localId);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }

    /** The name of the BR field (of the BR class given) that holds id, or null. */
    public static String brName(Class<?> br, int id) {
        // getFields sees only public fields, inherited ones included. The int check skips fields
        // of any other type.
        for (Field field : br.getFields()) {
            try {
                if (field.getType() == int.class && field.getInt(null) == id) {
                    return field.getName();
                }
            } catch (IllegalAccessException e) {
                // An access failure ends the lookup with no name; the remaining fields are not
                // tried.
                return null;
            }
        }
        // An id that no field holds gives null, including ids that belong only to another module's
        // BR.
        return null;
    }
}
