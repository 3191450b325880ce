package androidx.databinding;

/**
 * The app's merged mapper, which DataBindingUtil makes at start: the app module's mapper and,
 * through its dependencies, those of the main, common utils and adapters modules.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        // Only the app module's mapper is added; MergedDataBinderMapper pulls in the others
        // through each mapper's collectDependencies.
        addMapper(new com.dalvafen.eseecloud30.DataBinderMapperImpl());
    }
}
