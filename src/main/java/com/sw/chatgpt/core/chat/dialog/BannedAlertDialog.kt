/*
 * A one-button dialog: its message is rendered as HTML in legacy mode, and its button closes the
 * dialog and then calls the optional listener.
 */
package com.sw.chatgpt.core.chat.dialog

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.sw.chatgpt.R
import com.sw.chatgpt.interface_.SingleListener

// content may hold <font> tags.
class BannedAlertDialog(private val content: String, private val buttonText: String) : DialogFragment() {
    private var listener: SingleListener? = null

    /**
     * Returns this so the listener can be set in the same expression that builds the dialog, as
     * VIPDialogHelper does.
     */
    fun setListener(l: SingleListener): BannedAlertDialog {
        listener = l
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_banned_alert, container, false).apply {
            findViewById<TextView>(R.id.tv_banned_content).text = Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY)
            findViewById<TextView>(R.id.tv_banned_confirm).apply {
                text = buttonText
                setOnClickListener {
                    // The listener runs after dismiss; without a listener the button only closes
                    // the dialog.
                    dismiss()
                    listener?.onConfirm()
                }
            }
        }
}
