/*
 * Keeps three sets of sensitive words and a word-to-text map, each replaced whole by its init
 * call. Text is checked against a set by lowercased substring search. The level getters return the
 * words of one set found in the text, and contains picks a single level by testing the sets in a
 * fixed order.
 */
package com.sw.chatgpt.util.sensitive

// Word lists by level (words stored lowercase) and the word -> reply-text map.
object SensitiveWordUtil {
    @Volatile private var level1: Set<String> = emptySet()
    @Volatile private var level2: Set<String> = emptySet()
    @Volatile private var level3: Set<String> = emptySet()
    @Volatile var wordTypeMap: Map<String, String> = emptyMap()
        private set

    fun initLevel1(words: Set<String>) { level1 = words }
    fun initLevel2(words: Set<String>) { level2 = words }
    fun initLevel3(words: Set<String>) { level3 = words }
    fun initWordTypeMap(map: Map<String, String>) { wordTypeMap = map }

    private fun hits(words: Set<String>, text: String): Set<String> {
        val t = text.lowercase()
        // Only the text is lowercased, so a stored word with capitals never matches. Empty words
        // are skipped because every string contains the empty string. For example, "BADWORD3"
        // becomes "badword3" and hits the word "badword3".
        return words.filterTo(HashSet()) { it.isNotEmpty() && t.contains(it) }
    }

    fun getSensitiveWordLevel1(text: String) = hits(level1, text)
    fun getSensitiveWordLevel2(text: String) = hits(level2, text)
    fun getSensitiveWordLevel3(text: String) = hits(level3, text)
    /**
     * The union of the three sets' hits, so a word stored in several levels appears once.
     */
    fun getSensitiveWordAll(text: String) = getSensitiveWordLevel1(text) + getSensitiveWordLevel2(text) + getSensitiveWordLevel3(text)

    // The most severe level hit wins: "3", then "1", then "2".
    fun contains(text: String) = LevelBean().apply {
        // For example, text that hits both level 1 and level 3 gives "3", because level 3 is
        // tested first.
        level = when {
            getSensitiveWordLevel3(text).isNotEmpty() -> "3"
            getSensitiveWordLevel1(text).isNotEmpty() -> "1"
            getSensitiveWordLevel2(text).isNotEmpty() -> "2"
            else -> null
        }
        isFlag = level != null
    }
}
