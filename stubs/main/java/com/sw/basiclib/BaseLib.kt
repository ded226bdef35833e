// Stand-in for the maker's base library setup: holds the Application for preferences and toasts.
package com.sw.basiclib

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

object BaseLib {
    lateinit var app: Application

    fun init(app: Application) {
        this.app = app
    }

    internal fun sp(name: String): SharedPreferences = app.getSharedPreferences(name, Context.MODE_PRIVATE)
}
