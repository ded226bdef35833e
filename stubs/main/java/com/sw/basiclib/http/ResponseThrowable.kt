// Stand-in for the maker's base library request error.
package com.sw.basiclib.http

class ResponseThrowable(val code: Int, override val message: String?) : Exception(message)
