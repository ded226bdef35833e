// Stand-in for com.chad.library.DataBinderMapperImpl from BRVAH (its 3.0.14 AAR ships none); it maps no layouts.
package com.chad.library;

public class DataBinderMapperImpl extends com.sw.basiclib.DataBinderMapperImpl {
}
