/*
 * Wraps Glide loads into ImageView variants: plain, center-cropped with a thumbnail, resized,
 * rounded-corner and circular. Every String variant swaps the shared all-heads image
 * URL_ALL_DEFAULT_HEAD for the single default head URL_DEFAULT_HEAD before loading. The Int
 * variants pass resource ids straight to Glide. Each request is tied to the view's own context.
 */
package com.sw.chatgpt.util

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.sw.chatgpt.http.HttpConstant

object ImageUtils {


    /**
     * Center-crops to the view. The 0.3f thumbnail first shows a copy at 30% of the target size (a
     * 200x200 view gets a 60x60 preview), which the full image then replaces.
     */
    @JvmStatic
    fun loadImgByUrl(
        imageView: ImageView,
        filePath: String?,
    ) {
        // Kotlin == on strings compares content, so only an exact match of the all-heads address
        // is redirected; any other string, including null, is loaded as given.
        if (filePath == HttpConstant.URL_ALL_DEFAULT_HEAD) {
            Glide.with(imageView.context).load(HttpConstant.URL_DEFAULT_HEAD)
                .centerCrop()
                .thumbnail(0.3f)
                .into(imageView)
        } else {
            Glide.with(imageView.context).load(filePath)
                .centerCrop()
                .thumbnail(0.3f)
                .into(imageView)
        }
    }

    /**
     * Neither crop nor thumbnail is applied here, so the view's own scale type decides the fit.
     */
    @JvmStatic
    fun loadImg(
        imageView: ImageView,
        filePath: String?
    ) {
        if (filePath == HttpConstant.URL_ALL_DEFAULT_HEAD) {
            Glide.with(imageView.context).load(HttpConstant.URL_DEFAULT_HEAD)
                .into(imageView)
        } else {
            Glide.with(imageView.context).load(filePath)
                .into(imageView)
        }
    }

    /**
     * The Int is handed to Glide as a resource id, so no default-head swap applies.
     */
    @JvmStatic
    fun loadImg(
        imageView: ImageView,
        filePath: Int
    ) {
        Glide.with(imageView.context).load(filePath)
            .into(imageView)
    }

    /**
     * override(width, height) decodes at that pixel size whatever the view's size is; 100, 100
     * gives a 100x100 bitmap. AUTOMATIC lets Glide choose what to cache from the data source.
     */
    @JvmStatic
    fun loadImg(
        imageView: ImageView,
        filePath: String?, width: Int, height: Int
    ) {
        if (filePath == HttpConstant.URL_ALL_DEFAULT_HEAD) {
            Glide.with(imageView.context)
                .load(HttpConstant.URL_DEFAULT_HEAD)
                .apply(
                    RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .override(width, height)
                )
                .into(imageView)
        } else {
            Glide.with(imageView.context)
                .load(filePath)
                .apply(
                    RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .override(width, height)
                )
                .into(imageView)
        }
    }

    /**
     * 圆角图片
     * @param view
     * @param url
     * @param corners
     */
    @JvmStatic
    fun loadCornersImage(
        view: ImageView,
        url: String?,
        corners: Int
    ) {
        // corners is passed unchanged to GlideRoundTransform, and the transform sits on the main
        // request alongside the 0.3f thumbnail.
        if (url == HttpConstant.URL_ALL_DEFAULT_HEAD) {
            Glide.with(view.context)
                .load(HttpConstant.URL_DEFAULT_HEAD)
                .apply(
                    RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .transform(GlideRoundTransform(corners))
                )
                .thumbnail(0.3f)
                .into(view)
        } else {
            Glide.with(view.context)
                .load(url)
                .apply(
                    RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .transform(GlideRoundTransform(corners))
                )
                .thumbnail(0.3f)
                .into(view)
        }
    }

    /**
     * 圆角图片
     * @param view
     * @param url
     * @param corners
     */
    @JvmStatic
    fun loadCornersImage(
        view: ImageView,
        url: Int,
        corners: Int
    ) {
        // Same rounded-corner load for a resource id, with no default-head swap.
        Glide.with(view.context)
            .load(url)
            .apply(
                RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .transform(GlideRoundTransform(corners))
            )
            .thumbnail(0.3f)
            .into(view)
    }


    /**
     * 圆形图片
     */
    @JvmStatic
    fun loadRound(
        imageView: ImageView,
        url: String?
    ) {
        // bitmapTransform(CircleCrop()) builds options whose only transform is the circle crop.
        if (url == HttpConstant.URL_ALL_DEFAULT_HEAD) {
            Glide.with(imageView.context).load(HttpConstant.URL_DEFAULT_HEAD)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .into(imageView)
        } else {
            Glide.with(imageView.context).load(url)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .into(imageView)
        }
    }

    /**
     * 圆形图片
     */
    @JvmStatic
    fun loadRound(
        imageView: ImageView,
        url: Int?
    ) {
        // Circular load for a resource id; unlike the String variant, no default-head swap is
        // done.
        Glide.with(imageView.context).load(url)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(imageView)
    }
}
