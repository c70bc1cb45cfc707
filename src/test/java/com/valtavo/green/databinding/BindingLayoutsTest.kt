/*
 * Inflates every generated view binding class under the app's theme. Reflection then checks that
 * each public field holds a view of its declared type, and is null only where the field carries
 * @Nullable. The class names come from listing the binding sources on disk, so the test needs the
 * module root as its working directory.
 */
package com.valtavo.green.databinding

import android.app.Application
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import androidx.annotation.Nullable
import com.valtavo.green.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BindingLayoutsTest {

    private val inflater = LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_VPNGreen))

    /**
     * Returns one message per bad field, so an empty list means the binding matched its layout.
     */
    private fun problems(binding: Any): List<String> = binding.javaClass.fields.mapNotNull { field ->
        val view = field.get(binding)
        when {
            view == null && !field.isAnnotationPresent(Nullable::class.java) -> "${binding.javaClass.simpleName}.${field.name} is null"
            view != null && !field.type.isInstance(view) -> "${binding.javaClass.simpleName}.${field.name} is ${view.javaClass}"
            else -> null
        }
    }

    @Test
    fun everyBindingInflatesItsLayoutWithEveryView() {
        // The count pins the set of bindings: adding or removing one fails here until the number
        // changes too.
        val names = File("src/main/java/com/valtavo/green/databinding").list()!!.map { it.removeSuffix(".java") }
        assertEquals(37, names.size)
        val found = names.flatMap { name ->
            val binding = Class.forName("com.valtavo.green.databinding.$name")
                .getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater)!!
            problems(binding)
        }
        assertEquals(emptyList<String>(), found)
    }

    @Test
    fun drawerHeaderBindsFromTheNavigationView() {
        val home = ActivityHomeBinding.inflate(inflater)
        // The drawer header lives inside the NavigationView, so its binding is checked through
        // bind() on the inflated Home layout, not through inflate().
        assertEquals(emptyList<String>(), problems(DrawerHeaderBinding.bind(home.nvDrawer.getHeaderView(0))))
        assertNotNull(inflater.inflate(R.layout.layout_ads_loading, null).findViewById(R.id.iv_progress))
    }
}
