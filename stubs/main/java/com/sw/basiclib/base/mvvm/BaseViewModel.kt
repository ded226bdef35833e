// Stand-in for the maker's base library BaseViewModel.
package com.sw.basiclib.base.mvvm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sw.basiclib.http.BodyResult
import com.sw.basiclib.http.NoBodyResult
import com.sw.basiclib.http.ResponseThrowable
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.lang.reflect.ParameterizedType

open class BaseViewModel : ViewModel() {
    fun <T> launchOnlyResultBody(
        block: suspend CoroutineScope.() -> BodyResult<T>, success: (T) -> Unit,
        error: (ResponseThrowable) -> Unit, complete: () -> Unit, isShowDialog: Boolean
    ) = launch(block, error, complete) {
        val data = it.data
        if (it.code == 200 && data != null) success(data) else error(ResponseThrowable(it.code, it.msg))
    }

    fun launchNoResultBody(
        block: suspend CoroutineScope.() -> NoBodyResult, success: (NoBodyResult) -> Unit,
        error: (ResponseThrowable) -> Unit, complete: () -> Unit, isShowDialog: Boolean
    ) = launch(block, error, complete) {
        if (it.code == 200) success(it) else error(ResponseThrowable(it.code, it.msg))
    }

    private fun <R> launch(
        block: suspend CoroutineScope.() -> R, error: (ResponseThrowable) -> Unit, complete: () -> Unit, handle: (R) -> Unit
    ) {
        viewModelScope.launch {
            val r = try {
                block()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                error(e as? ResponseThrowable ?: ResponseThrowable(-1, e.message))
                complete()
                return@launch
            }
            handle(r)
            complete()
        }
    }
}

// The view-model class named by the second type argument of [base] in obj's class ancestry.
@Suppress("UNCHECKED_CAST")
internal fun <VM : BaseViewModel> vmClass(obj: Any, base: Class<*>): Class<VM> {
    var c: Class<*> = obj.javaClass
    while (true) {
        val t = c.genericSuperclass
        if (t is ParameterizedType && t.rawType == base) return t.actualTypeArguments[1] as Class<VM>
        c = c.superclass ?: error("no view-model type argument on ${obj.javaClass}")
    }
}
