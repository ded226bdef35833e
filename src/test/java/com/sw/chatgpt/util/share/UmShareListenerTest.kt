/*
 * Drives UmSharePlug.share and UmShareListener on Robolectric activities and checks the toasts and
 * started intents they produce. One test covers the error toasts. The other makes QQ look
 * installed and takes the storage-permission request through BridgeActivity, denied and then
 * granted, ending in a send intent to QQ.
 */
package com.sw.chatgpt.util.share

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import com.umeng.socialize.bean.SHARE_MEDIA
import com.sw.chatgpt.TestSupport
import com.yanzhenjie.permission.bridge.BridgeActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class UmShareListenerTest {
    /**
     * Robolectric keeps the latest toast's text, so each check sees only the most recent message.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()

    @Test
    fun errorsToastByCause() {
        val a = Robolectric.buildActivity(Activity::class.java).setup().get()
        UmSharePlug.share(a, SHARE_MEDIA.QZONE)
        assertEquals("没有安装QQ，分享失败", toast())
        val l = UmShareListener(a)
        l.onError(SHARE_MEDIA.WEIXIN, Throwable(""))
        assertEquals("分享失败", toast())
        l.onError(SHARE_MEDIA.QQ, Throwable("网络异常"))
        assertEquals("分享失败网络异常", toast())
    }

    @Test
    fun qqStorageErrorAsksPermissionThenSharesAgainOrToasts() {
        val a = Robolectric.buildActivity(Activity::class.java).setup().get()
        // With QQ's package registered, the QQ share reaches the storage-permission request
        // instead of the not-installed toast.
        shadowOf(a.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mobileqq" })
        var shared = 0
        for (granted in listOf(false, true)) {
            UmSharePlug.share(a, SHARE_MEDIA.QQ) { shared++ }
            var ask: Intent? = null
            TestSupport.waitFor { shadowOf(a).nextStartedActivity?.also { ask = it } != null }
            assertEquals(BridgeActivity::class.java.name, ask!!.component!!.className)
            val bridge = Robolectric.buildActivity(BridgeActivity::class.java, ask).setup().get()
            // Robolectric queues started activities in one shared place, so an activity the bridge
            // starts also shows up through a's shadow.
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(a).nextStartedActivity.action)
            val perms = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            if (granted) shadowOf(a.application).grantPermissions(*perms)
            // 0 and -1 are PackageManager.PERMISSION_GRANTED and PERMISSION_DENIED; granting on
            // the application first keeps later permission checks in line with this result.
            bridge.onRequestPermissionsResult(1, perms, IntArray(2) { if (granted) 0 else -1 })
            if (!granted) TestSupport.waitFor { toast() == "QQ分享需要存储权限" }
        }
        var sent: Intent? = null
        TestSupport.waitFor { shadowOf(a).nextStartedActivity?.also { sent = it } != null }
        assertEquals(listOf(Intent.ACTION_SEND, "com.tencent.mobileqq", "image/*"), listOf(sent!!.action, sent!!.`package`, sent!!.type))
        // Of the three QQ shares, exactly one has run its callback by the time this one returns.
        UmSharePlug.share(a, SHARE_MEDIA.QQ) { shared++ }
        assertEquals(1, shared)
    }
}
