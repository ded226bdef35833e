/*
 * Supplies the main navigation's page fragment: invoking the object returns a new IndexFragment
 * each time, typed as a generic BaseMvvmFragment.
 */
package com.sw.chatgpt.core.main.tab

import androidx.databinding.ViewDataBinding
import com.sw.basiclib.base.mvvm.BaseMvvmFragment
import com.sw.basiclib.base.mvvm.BaseViewModel
import com.sw.chatgpt.core.main.index.IndexFragment

/**
 * 为主导航创建页面Fragment
 */
internal object TabFragmentsCreator : () -> BaseMvvmFragment<out ViewDataBinding, out BaseViewModel> {

    override fun invoke(): BaseMvvmFragment<out ViewDataBinding, out BaseViewModel> {
        return IndexFragment()
    }
}
