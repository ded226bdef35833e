/*
 * Binds the user center screen: a nested toolbar binding plus a head image and name, id and status
 * texts, all found once at construction.
 */
package com.sw.chatgpt.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.sw.chatgpt.R

abstract class ActivityUserCenterBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0) {
    /**
     * The toolbar gets its own binding over the included view, so its back, title and right texts
     * are reached through this field.
     */
    val toolbar: IncludeToolbarBinding = IncludeToolbarBindingImpl(component, root.findViewById(R.id.toolbar))
    val ivUserHead: ImageView = root.findViewById(R.id.iv_user_head)
    val tvUserName: TextView = root.findViewById(R.id.tv_user_name)
    val tvUserId: TextView = root.findViewById(R.id.tv_user_id)
    val tvUserStatus: TextView = root.findViewById(R.id.tv_user_status)
}

class ActivityUserCenterBindingImpl(component: DataBindingComponent?, root: View) : ActivityUserCenterBinding(component, root)
