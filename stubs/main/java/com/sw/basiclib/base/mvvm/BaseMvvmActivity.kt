// Stand-in for the maker's base library BaseMvvmActivity.
package com.sw.basiclib.base.mvvm

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.sw.basiclib.base.BaseActivity
import org.greenrobot.eventbus.EventBus

abstract class BaseMvvmActivity<B : ViewDataBinding, VM : BaseViewModel> : BaseActivity() {
    lateinit var binding: B
    lateinit var viewModel: VM

    abstract fun getLayout(): Int
    abstract fun initIntentData()
    abstract fun initView()
    abstract fun initData()
    abstract fun initResume()
    abstract fun initListener()
    open fun initResponseListener() {}
    open fun useEventBus(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, getLayout())
        binding.lifecycleOwner = this
        // the toolbar's back button closes the screen, unless the screen sets its own listener
        val back = resources.getIdentifier("iv_back", "id", packageName)
        if (back != 0) findViewById<View>(back)?.setOnClickListener { finish() }
        viewModel = ViewModelProvider(this)[vmClass(this, BaseMvvmActivity::class.java)]
        if (useEventBus()) EventBus.getDefault().register(this)
        initIntentData()
        initView()
        initData()
        initListener()
        initResponseListener()
    }

    override fun onResume() {
        super.onResume()
        initResume()
    }

    override fun onDestroy() {
        if (useEventBus()) EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    protected fun initTitle(title: String) {
        setTitle(title)
        val id = resources.getIdentifier("tv_title", "id", packageName)
        if (id != 0) findViewById<TextView>(id)?.text = title
    }
}
