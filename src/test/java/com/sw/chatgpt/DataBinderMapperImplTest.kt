/*
 * Checks the generated DataBinderMapperImpl under Robolectric. A tagged include_toolbar root maps
 * to its binding class, and views with no tag or another layout's tag, layouts without a binding,
 * and the array form each give null or a specific exception. It also checks tag-to-layout-id
 * lookup, BR id names, and the three mappers listed as dependencies.
 */
package com.sw.chatgpt

import android.view.LayoutInflater
import android.view.View
import org.robolectric.RuntimeEnvironment
import com.sw.chatgpt.databinding.IncludeToolbarBindingImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataBinderMapperImplTest {
    @Test
    fun layoutsAndTagsMapToBindings() {
        val ctx = RuntimeEnvironment.getApplication()
        val mapper = DataBinderMapperImpl()
        val layout = R.layout.include_toolbar
        val root = LayoutInflater.from(ctx).inflate(layout, null)
        val binding = mapper.getDataBinder(null, root, layout)
        assertEquals(IncludeToolbarBindingImpl::class.java, binding!!.javaClass)
        assertSame(root, binding.root)
        val untagged = View(ctx)
        val wrongTag = View(ctx).apply { tag = "layout/activity_main_0" }
        // An untagged root throws exactly RuntimeException, not a subclass, which the class
        // comparison proves. A root tagged for another layout throws IllegalArgumentException
        // instead.
        assertEquals(RuntimeException::class.java, assertThrows(RuntimeException::class.java) { mapper.getDataBinder(null, untagged, layout) }.javaClass)
        assertThrows(IllegalArgumentException::class.java) { mapper.getDataBinder(null, wrongTag, layout) }
        // For tab_layout_main, the untagged view gives null rather than an exception.
        assertNull(mapper.getDataBinder(null, untagged, R.layout.tab_layout_main))

        // The array form returns null for include_toolbar even with the tagged root, yet an
        // untagged view still throws.
        assertNull(mapper.getDataBinder(null, arrayOf(root), layout))
        assertNull(mapper.getDataBinder(null, emptyArray(), layout))
        assertNull(mapper.getDataBinder(null, arrayOf(untagged), R.layout.tab_layout_main))
        assertThrows(RuntimeException::class.java) { mapper.getDataBinder(null, arrayOf(untagged), layout) }

        // Unknown tags and null both map to 0.
        assertEquals(listOf(layout, 0, 0), listOf("layout/include_toolbar_0", "layout/tab_layout_main_0", null).map { mapper.getLayoutId(it) })
        // BR id 0 is named "_all"; id 1 has no name.
        assertEquals(listOf("_all", null), listOf(0, 1).map { mapper.convertBrIdToString(it) })
        assertEquals(listOf("androidx.databinding.library.baseAdapters", "com.chad.library", "com.sw.basiclib").map { "$it.DataBinderMapperImpl" },
            mapper.collectDependencies().map { it.javaClass.name })
    }
}
