/*
 * Binds Essentials entries into RecyclerView rows that show a thumbnail, a title and a speaker,
 * and opens WebViewAcitivty when a row is tapped. onBindViewHolder loads the thumbnail from the
 * video id with Picasso and stores the row position in the item view's tag. The click listener
 * reads that tag back, looks up the entry and passes its videoUrl on under the "Key" extra.
 */
package essentials.sda.oneam.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso

import essentials.sda.oneam.R
import essentials.sda.oneam.WebViewAcitivty
import essentials.sda.oneam.model.Essentials

class ListAdapter(context: Context, essentials: ArrayList<Essentials>): RecyclerView.Adapter<ListAdapter.VideoHolder>() {

    lateinit var mContext: Context

    lateinit var mEssentials: ArrayList<Essentials>

    init {
        mContext = context
        mEssentials = essentials
    }

    class VideoHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        val thumbNailImage = itemView.findViewById<ImageView>(R.id.thumb_nail_image)
        val subjectTextView = itemView.findViewById<TextView>(R.id.subject_title)
        val speakerTextView = itemView.findViewById<TextView>(R.id.subject_speaker)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoHolder {
        val itemview = LayoutInflater.from(mContext).inflate(R.layout.video_list_item_view, parent, false)
        return VideoHolder(itemview)
    }

    override fun onBindViewHolder(holder: VideoHolder, position: Int) {
        val essentials = mEssentials[position]
        // The thumbnail address is built only from videoId, and Picasso loads it into the image
        // view asynchronously.
        Picasso.get().load("https://img.youtube.com/vi/${essentials.videoId}/hqdefault.jpg").into(holder.thumbNailImage)
        holder.subjectTextView.text = essentials.videoTitle
        holder.speakerTextView.text = essentials.speaker
        holder.itemView.tag = position

        holder.itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // Reads the position stored at bind time, so a recycled view that was rebound for
                // another row opens that row's entry.
                val selectedEssentials = mEssentials[view!!.tag as Int]
                val intent =  Intent(mContext, WebViewAcitivty::class.java)
                intent.putExtra("Key", selectedEssentials.videoUrl)
                // Lets the start go ahead even when mContext is not an Activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                mContext.startActivity(intent)
            }
        })
    }

    override fun getItemCount() = mEssentials.size
}
