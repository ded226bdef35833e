/*
 * Holds the feedback form's content and contact inputs and its submit text, each resolved once by
 * id at construction.
 */
package com.sw.chatgpt.databinding

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.sw.chatgpt.R

abstract class ActivityFeedbackBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0) {
    /**
     * The EditText is held, not its text, so input is read from it at the time of use.
     */
    val etContent: EditText = root.findViewById(R.id.et_content)
    val etContact: EditText = root.findViewById(R.id.et_contact)
    val tvSubmit: TextView = root.findViewById(R.id.tv_submit)
}

class ActivityFeedbackBindingImpl(component: DataBindingComponent?, root: View) : ActivityFeedbackBinding(component, root)
