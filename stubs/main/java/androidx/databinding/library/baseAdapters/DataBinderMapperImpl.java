// Stand-in for androidx.databinding.library.baseAdapters.DataBinderMapperImpl from androidx.databinding:databinding-adapters; it maps no layouts.
package androidx.databinding.library.baseAdapters;

public class DataBinderMapperImpl extends com.sw.basiclib.DataBinderMapperImpl {
}
