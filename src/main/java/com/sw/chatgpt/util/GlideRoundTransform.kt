/*
 * A Glide transformation that center-crops a bitmap to the requested size and then rounds its
 * corners by the given radius.
 */
package com.sw.chatgpt.util

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/** 圆角变换（先居中裁剪，再切圆角） */
class GlideRoundTransform(private val corners: Int) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight)
        return TransformationUtils.roundedCorners(pool, cropped, corners)
    }

    /**
     * The radius is part of the disk-cache key, so images transformed with different radii are
     * cached separately.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("GlideRoundTransform$corners".toByteArray())
    }

    /**
     * equals and hashCode depend only on the radius, which lets Glide reuse memory-cache entries
     * for equal transformations.
     */
    override fun equals(other: Any?) = other is GlideRoundTransform && other.corners == corners

    override fun hashCode() = corners + 31 * javaClass.name.hashCode()
}
