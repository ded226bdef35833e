/*
 * Loads the sensitive-word lists and the word-type map through each of CreateViewModel,
 * MainViewModel and IndexViewModel, starting from cleared state every time. It then checks
 * SensitiveWordUtil's lookups on text that mixes words of levels 1, 2 and 3 in mixed case.
 */
package com.sw.chatgpt.util.sensitive

import com.sw.chatgpt.TestSupport
import com.sw.chatgpt.chache.SpSensitiveWord
import com.sw.chatgpt.core.create.CreateViewModel
import com.sw.chatgpt.core.main.MainViewModel
import com.sw.chatgpt.core.main.index.IndexViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SensitiveWordUtilTest {
    @Test
    fun listsLoadFromEachHostAndTheMostSevereLevelWins() {
        // Read only for the effect of touching it; the value is discarded.
        TestSupport.server
        val loaders = listOf(CreateViewModel().let { { it.getWord(); it.getType2Word() } },
            MainViewModel().let { { it.getWord(); it.getType2Word() } },
            IndexViewModel().let { { it.getWord(); it.getType2Word() } })
        for (load in loaders) {
            // Clearing the level-3 set, the type map and both loaded flags makes this host load
            // for itself; otherwise the wait below would pass at once on the previous host's data.
            SensitiveWordUtil.initLevel3(setOf()); SensitiveWordUtil.initWordTypeMap(mapOf())
            SpSensitiveWord.setWordsInit(false); SpSensitiveWord.setWordsType2Init(false)
            load()
            TestSupport.waitFor { SpSensitiveWord.getWordsInit() && SpSensitiveWord.getWordsType2Init() }
            assertEquals("3", SensitiveWordUtil.contains("含违禁词三").level)
            assertEquals("示例类型：虚构的不实信息", SensitiveWordUtil.wordTypeMap["badword2"])
        }
        val text = "BadWord2、违禁词一和badword3"
        assertEquals(setOf("违禁词一"), SensitiveWordUtil.getSensitiveWordLevel1(text))
        assertEquals(setOf("badword2", "违禁词一", "badword3"), SensitiveWordUtil.getSensitiveWordAll(text))
        assertEquals("3", SensitiveWordUtil.contains(text).level)
        assertEquals("1", SensitiveWordUtil.contains("badword2 违禁词一").level)
        // Matching ignores case: BadWord2 above is reported as badword2, and BADWORD2 alone gives
        // level 2.
        assertEquals("2", SensitiveWordUtil.contains("BADWORD2").level)
        assertFalse(SensitiveWordUtil.contains("今天天气很好").isFlag)
        SpSensitiveWord.setWordsInit(false); SpSensitiveWord.setWordsType2Init(false)
    }
}
