/*
 * Checks CreateViewModel under Robolectric in two areas: the create list that each distribution
 * channel and ad flag filters, and the marquee and delete calls, which need a logged-in user. Each
 * request finishes asynchronously. Its result is read from the view model's result field, which is
 * cleared or checked for null first and then polled with TestSupport.waitFor.
 */
package com.sw.chatgpt.core.create

import com.sw.basiclib.advertisement.config.AdConfig
import com.sw.basiclib.utils.ChannelHelper
import com.sw.chatgpt.TestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CreateViewModelTest {
    @Test
    fun channelFiltersDropTheItemsEachChannelNames() {
        // Touched before any request is made; its value is unused.
        TestSupport.server
        val vm = CreateViewModel()
        val channel = ChannelHelper.channel
        // Sets the global channel and ad flag and clears the previous result, so the wait cannot
        // pass on a stale list. It then requests the given type and returns the titles of the list
        // that arrives.
        fun titles(ch: String, type: Int, ad: Boolean = false): List<String?> {
            ChannelHelper.channel = ch
            AdConfig.OPEN_AD = ad
            vm.getAICreateListsByTypeResult.value = null
            vm.getAICreateListsByType(type)
            TestSupport.waitFor { vm.getAICreateListsByTypeResult.value != null }
            return vm.getAICreateListsByTypeResult.value!!.list!!.map { it.title }
        }
        // The type-1 titles when nothing is filtered out; each case below shows which of them a
        // channel drops.
        val all = listOf("作文", "论文", "诗歌")
        try {
            assertEquals(all, titles("official", 1))
            assertEquals(listOf("作文", "诗歌"), titles("oppo", 1))
            assertEquals(listOf("旅行计划"), titles("oppo", 3))
            assertEquals(listOf("诗歌"), titles("bytedance", 1))
            // The same channel with OPEN_AD on keeps all three titles, so its filter applies only
            // while ads are off.
            assertEquals(all, titles("bytedance", 1, true))
            assertEquals(listOf("诗歌"), titles("ylh", 1))
            assertEquals(listOf("旅行计划"), titles("huawei", 3))
            assertEquals(listOf("旅行计划"), titles("vivo", 3))
        } finally {
            // Both values are globals shared across tests. The channel goes back to its saved
            // value, but OPEN_AD is set to false rather than to what it held before.
            ChannelHelper.channel = channel
            AdConfig.OPEN_AD = false
        }
    }

    @Test
    fun marqueeAndDeleteNeedAUser() {
        TestSupport.server
        val vm = CreateViewModel()
        // Before any login, delete reports false.
        vm.getDeleteAICreate(intArrayOf(1))
        TestSupport.waitFor { vm.getDeleteAICreateResult.value != null }
        assertFalse(vm.getDeleteAICreateResult.value!!)
        TestSupport.login("cvm-calls")
        // After login, both requests are issued together. The wait needs both results: delete true
        // and any marquee result.
        vm.getChatMarquee()
        vm.getDeleteAICreate(intArrayOf(1))
        TestSupport.waitFor { vm.getDeleteAICreateResult.value == true && vm.getChatMarqueeResult.value != null }
        assertTrue(vm.getChatMarqueeResult.value!!.list!!.isNotEmpty())
    }
}
