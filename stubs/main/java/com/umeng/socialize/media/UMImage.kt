// Stand-in for Umeng share's image (an app resource, as a Uri).
package com.umeng.socialize.media

import android.content.Context
import android.net.Uri

class UMImage(context: Context, resId: Int) {
    val uri: Uri = Uri.parse("android.resource://${context.packageName}/$resId")
}
