/*
 * Shows a list of text lines followed by one share row in a RecyclerView. The row count and the
 * view types both come from aboutList, and onCreateViewHolder and onBindViewHolder choose a layout
 * and cast the holder from the same type codes, so all three methods must stay in step.
 * updateListData swaps the list and triggers a full rebind.
 */
package essentials.sda.oneam.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import essentials.sda.oneam.R

class AboutUsAdapter(context: Context): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Replaced as a whole by updateListData; it starts empty, which also hides the share row.
     */
    var aboutList: List<String> = ArrayList()

    lateinit var mContext: Context

    init {
        mContext = context
    }

    /**
     * View type 0 inflates the share-button layout; any other value inflates the text-row layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = if (viewType == 0){
        val buttonView = LayoutInflater.from(parent.context).inflate(R.layout.about_us_button_item, parent, false)
        ButtonViewHolder(buttonView)
    }else{
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.about_list_item, parent, false)
        TextViewHolder(itemView)
    }

    class TextViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val itemText = itemView.findViewById<TextView>(R.id.about_list_item_text)

    }
    class ButtonViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val shareButton = itemView.findViewById<TextView>(R.id.share_button)
    }

    // The last position holds the share button
    override fun getItemViewType(position: Int) = if(position == aboutList.size) 0 else 1

    /**
     * One extra row is added for the share button only when there is text: 3 strings give 4 rows
     * with the button at position 3, and an empty list gives 0 rows.
     */
    override fun getItemCount() = if (aboutList.isNotEmpty()) aboutList.size +1 else 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast below depends on getItemViewType having produced the matching holder type for
        // this position.
        if (holder.itemViewType == 0){
            val buttonViewHolder = holder as ButtonViewHolder
            // Set again on every bind, which replaces any listener left on a reused view.
            buttonViewHolder.shareButton.setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View?) {
                    // Opens the system chooser for a plain-text send that carries a subject and
                    // the store links.
                    val sendIntent = Intent(Intent.ACTION_SEND)
                    sendIntent.type = "text/plain"
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "AdvenTV")
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "iOS : https://itunes.apple.com/us/app/sda-essentials/id1436484839?mt=8\n\n Android : https://play.google.com/store/apps/details?id=essentials.sda.oneam")
                    mContext.startActivity(Intent.createChooser(sendIntent, "Share"))
                }

            })
        }else{
            val textViewHolder = holder as TextViewHolder
            textViewHolder.itemText.text = aboutList[position]
        }
    }

    fun updateListData(list: List<String>){
        aboutList = list
        notifyDataSetChanged()
    }



}
