package essentials.sda.oneam

import android.os.Looper
import android.widget.GridView
import android.widget.TextView
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import kotlin.system.exitProcess

/**
 * Not a test: the start command. It does the host's part that Android does on a device, starting
 * HomeActivity under Robolectric, and prints what the home screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class Launcher {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        println(activity.headerText.text)
        val grid = activity.findViewById<GridView>(R.id.video_grid_view)
        for (position in 0 until grid.childCount) {
            println("  " + grid.getChildAt(position).findViewById<TextView>(R.id.grid_text_view).text)
        }
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore().run(Launcher::class.java)
            result.failures.forEach { println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
