// Stand-in for the maker's base library BaseActivity.
package com.sw.basiclib.base

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

open class BaseActivity : AppCompatActivity() {
    fun startActivity(clazz: Class<*>) = startActivity(Intent(this, clazz))
}
