package android.databinding;

/**
 * The mapper that DataBindingUtil (com.android.databinding:library 9.5.0) creates by this exact
 * name; the data binding compiler would generate it. It merges the app's own mapper, which in turn
 * names the base adapters' mapper as its dependency.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new vip.gaus.drupal.pocket.DataBinderMapperImpl());
    }
}
