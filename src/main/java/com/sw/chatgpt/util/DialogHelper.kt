/*
 * Shows a DialogFragment on an activity's or a fragment's manager, tagged with the dialog's simple
 * class name. It silently skips the show when the activity is finishing, the fragment is not
 * added, or the manager's state is already saved, because a commit would then throw.
 */
package com.sw.chatgpt.util

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

object DialogHelper {

    fun show(activity: FragmentActivity, dialog: DialogFragment) {
        if (activity.isFinishing || activity.supportFragmentManager.isStateSaved) return
        dialog.show(activity.supportFragmentManager, dialog.javaClass.simpleName)
    }

    fun show(fragment: Fragment, dialog: DialogFragment) {
        if (!fragment.isAdded || fragment.childFragmentManager.isStateSaved) return
        dialog.show(fragment.childFragmentManager, dialog.javaClass.simpleName)
    }
}
