/*
 * Verifies each ImageUtils loader by reading back the Glide request it leaves on an ImageView: the
 * model, the Bitmap transformation class, any override size and whether a thumbnail is chained.
 * The five string loaders are each checked twice: URL_ALL_DEFAULT_HEAD must become
 * URL_DEFAULT_HEAD, and any other URL must pass through unchanged. The three resource loaders take
 * the launcher icon id, which must pass through as the model.
 */
package com.sw.chatgpt.util

import android.graphics.Bitmap
import android.widget.ImageView
import org.robolectric.RuntimeEnvironment
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.BaseRequestOptions
import com.bumptech.glide.request.ThumbnailRequestCoordinator
import com.sw.chatgpt.R
import com.sw.chatgpt.TestSupport.field
import com.sw.chatgpt.http.HttpConstant
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ImageUtilsTest {
    /** The Glide request a loader puts on a fresh view: model, Bitmap transform, override size, thumbnail. */
    private fun request(load: (ImageView) -> Unit): List<Any?> {
        val view = ImageView(RuntimeEnvironment.getApplication())
        load(view)
        // Glide keeps the current request in the view tag under its own id; a request with a
        // thumbnail is wrapped in a coordinator whose full field holds the main request.
        val tagged = view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag)!!
        val full = if (tagged is ThumbnailRequestCoordinator) field(tagged, "full")!! else tagged
        val o = field(full, "requestOptions") as BaseRequestOptions<*>
        // A width of 0 or less means no override was set and is reported as null; otherwise it
        // reads like 200x100.
        val size = if (o.overrideWidth > 0) "${o.overrideWidth}x${o.overrideHeight}" else null
        return listOf(field(full, "model"), o.transformations[Bitmap::class.java]?.javaClass, size, tagged is ThumbnailRequestCoordinator)
    }

    @Test
    fun loadersSubstituteDefaultHeadAndApplyTheirOptions() {
        val all = HttpConstant.URL_ALL_DEFAULT_HEAD
        val other = "https://www.static-host.example/static/head/head1.png"
        val round = GlideRoundTransform::class.java
        val fit = com.bumptech.glide.load.resource.bitmap.FitCenter::class.java
        val res = R.mipmap.ic_launcher
        // Each case pairs a loader with its expected transformation class, size and thumbnail
        // flag.
        fun case(vararg o: Any?, l: (ImageView, Any?) -> Unit) = l to o.toList()
        val cases = listOf(
            case(CenterCrop::class.java, null, true) { v, u -> ImageUtils.loadImgByUrl(v, u as String) },
            case(fit, null, false) { v, u -> ImageUtils.loadImg(v, u as String) },
            case(fit, "200x100", false) { v, u -> ImageUtils.loadImg(v, u as String, 200, 100) },
            case(round, null, true) { v, u -> ImageUtils.loadCornersImage(v, u as String, 8) },
            case(CircleCrop::class.java, null, false) { v, u -> ImageUtils.loadRound(v, u as String) },
            case(fit, null, false) { v, u -> ImageUtils.loadImg(v, u as Int) },
            case(round, null, true) { v, u -> ImageUtils.loadCornersImage(v, u as Int, 8) },
            case(CircleCrop::class.java, null, false) { v, u -> ImageUtils.loadRound(v, u as Int?) })
        // Cases 0 to 4 take strings and get both URL inputs; cases 5 to 7 take the resource id.
        cases.forEachIndexed { i, (loader, options) ->
            val inputs = if (i < 5) listOf(all to HttpConstant.URL_DEFAULT_HEAD, other to other) else listOf(res to res)
            // The message names the loader index and the input, so a failure points at one case.
            for ((input, model) in inputs) assertEquals("loader $i, $input", listOf(model) + options, request { loader(it, input) })
        }
    }
}
