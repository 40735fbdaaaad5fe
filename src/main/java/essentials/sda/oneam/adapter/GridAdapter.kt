/*
 * Fills a grid of subject cells, each showing a name and a drawable picked from the subject's
 * image name. getView reuses convertView when one is given, sizes each cell from the current
 * display width, and then binds the subject at that position. getCount reads subjectList, which
 * updateSubjectList replaces before asking for a refresh.
 */
package essentials.sda.oneam.adapter

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes

import essentials.sda.oneam.R
import essentials.sda.oneam.model.Subject

class GridAdapter(context: Context, activity: Activity, list: ArrayList<Subject>) : BaseAdapter() {

    lateinit var context: Context

    lateinit var activity: Activity

    lateinit var subjectList: ArrayList<Subject>

    init {
        this.context = context
        subjectList = list
        this.activity = activity
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // Inflated without a parent, so the layout params are set explicitly further down.
        val view: View = convertView ?: layoutInflater.inflate(R.layout.video_grid_item_view, null)

        // Each cell is about half the screen width tall
        val displayMetrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
        // A 1080-pixel-wide display gives 540 here; if _10sdp resolves to 30 pixels, the cell ends
        // up 510 pixels tall.
        val height = displayMetrics.widthPixels / 2

        val newHeight = height - context.resources.getDimension(R.dimen._10sdp).toInt()
        // Applied on every call, including reused views, so each cell matches the width measured
        // for that call.
        view.layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, newHeight)

        val gridImageView = view.findViewById<ImageView>(R.id.grid_image_view)
        val gridTextView = view.findViewById<TextView>(R.id.grid_text_view)
        gridTextView.text = subjectList[position].name
        gridImageView.setImageResource(getImage(subjectList[position].image))
        return view
    }

    override fun getItem(position: Int): Any = Subject()

    override fun getItemId(position: Int) = 0L

    override fun getCount() =subjectList.size

    /**
     * Swaps in the new list reference and redraws the grid, so later changes to the old list no
     * longer show.
     */
    fun updateSubjectList(list: ArrayList<Subject>){
        subjectList = list
        notifyDataSetChanged()
    }

    /**
     * Matching ignores case, so "Sabbath" becomes "sabbath" and maps to ic_sabbath; any name not
     * listed falls back to the last drawable.
     */
    @DrawableRes
    private fun getImage(name: String) = when (name.toLowerCase()) {
        "egwhite" -> R.drawable.ic_egwhite
        "beast" -> R.drawable.ic_beast
        "3angels" -> R.drawable.ic_threeangels
        "sanctuary" -> R.drawable.ic_sanctuary
        "creation" -> R.drawable.ic_creation
        "sabbath" -> R.drawable.ic_sabbath
        "religiousliberty" -> R.drawable.ic_religiousliberty
        else -> R.drawable.ic_blackhistory
    }

}
