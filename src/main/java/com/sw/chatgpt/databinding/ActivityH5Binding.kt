/*
 * Binds a WebView and a nested toolbar binding built over the included toolbar view.
 */
package com.sw.chatgpt.databinding

import android.view.View
import android.webkit.WebView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.sw.chatgpt.R

abstract class ActivityH5Binding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0) {
    /**
     * The toolbar binding shares this component and searches only the toolbar's subtree for its
     * ids; a missing toolbar id throws on construction.
     */
    val toolbar: IncludeToolbarBinding = IncludeToolbarBindingImpl(component, root.findViewById(R.id.toolbar))
    val webView: WebView = root.findViewById(R.id.web_view)
}

class ActivityH5BindingImpl(component: DataBindingComponent?, root: View) : ActivityH5Binding(component, root)
