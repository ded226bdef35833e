/*
 * Watches an EditText. When the text grows past 500 characters, it keeps only the first 500, moves
 * the cursor to the end and shows a toast.
 */
package com.sw.chatgpt.view.edittext

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.silas.toast.ToastUtil

// Cuts the text to MAX characters.
class LimitInputTextWatcher(private val et: EditText) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable) {
        if (s.length > MAX) {
            // setText runs this watcher again, but the length is then 500, so the cut does not
            // repeat.
            et.setText(s.subSequence(0, MAX))
            et.setSelection(MAX)
            ToastUtil.show("最多输入${MAX}字")
        }
    }

    private companion object { const val MAX = 500 }
}
