/*
 * Shows one video full-screen in a fragment. The video id arrives as the "Key" argument and the
 * layout is inflated. The close icon goes back through the activity's back handling. The embedded
 * player view loads that id once the player reports it is ready.
 */
package essentials.sda.oneam.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import essentials.sda.oneam.R

class WebViewFragment : Fragment() {
    lateinit var mView: View
    lateinit var videoId: String
    lateinit var mUpperEmptyView: View
    lateinit var mBottomEmptyView: View
    lateinit var mIvClose: ImageView
    lateinit var mYouTubePlayerView: YouTubePlayerView
    lateinit var mWebView: WebView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {


        val bundle = this.arguments
        if (bundle != null) {
            val key = bundle.get("Key")
            // The cast throws if the argument is not a String. With no arguments, videoId stays
            // unset and the read in onReady would throw.
            videoId = key as String

        }

        mView = inflater.inflate(R.layout.fragment_web_view, container, false)
        mUpperEmptyView = mView.findViewById(R.id.upper_empty_view)
        mBottomEmptyView = mView.findViewById(R.id.bottom_empty_view)
        mIvClose = mView.findViewById(R.id.iv_close)

        mIvClose.setOnClickListener { requireActivity().onBackPressed() }
        mYouTubePlayerView = mView.findViewById(R.id.live_video)
        // Registering the view as a lifecycle observer lets it follow the fragment's lifecycle
        // events.
        lifecycle.addObserver(mYouTubePlayerView)


        mYouTubePlayerView.addYouTubePlayerListener(object : AbstractYouTubePlayerListener() {
            override fun onReady(youTubePlayer: YouTubePlayer) {
                super.onReady(youTubePlayer)
                // Loading starts playback at second 0 of the video.
                youTubePlayer.loadVideo(videoId, 0f)
            }
        })


        return mView

    }

}
