/*
 * Plays one YouTube video in a YouTubePlayerView, taking the video id from the intent extra "Key".
 * The player view is registered as a lifecycle observer, and a player listener loads the video
 * once the player reports ready. The close image calls onBackPressed to leave the screen. A
 * separate helper sets layout weights for a web view and two spacer views according to
 * orientation.
 */
package essentials.sda.oneam

import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView

class WebViewAcitivty : AppCompatActivity() {
    lateinit var mWebView:WebView
    lateinit var mUpperEmptyView:View
    lateinit var mBottomEmptyView:View
    lateinit var videoId:String
    lateinit var miv_close: ImageView
    lateinit var mYouTubePlayerView: YouTubePlayerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        // Appending an empty string turns the nullable extra into a non-null String, as the
        // lateinit field requires.
        videoId=intent.getStringExtra("Key")+""
        supportActionBar?.hide()
        mUpperEmptyView=findViewById(R.id.upper_empty_view)
        mBottomEmptyView=findViewById(R.id.bottom_empty_view)
        miv_close=findViewById(R.id.iv_close)

        Log.e("vml","videoId "+videoId)
        mYouTubePlayerView = findViewById(R.id.live_video)

        // Lets the player view react to the activity's lifecycle events.
        lifecycle.addObserver(mYouTubePlayerView)

        mYouTubePlayerView.addYouTubePlayerListener(object: AbstractYouTubePlayerListener() {
            override fun onReady(youTubePlayer: YouTubePlayer) {
                super.onReady(youTubePlayer)
                // Keeps only the text before the first '?', so "abc123?t=10" becomes "abc123";
                // without a '?' the whole string is kept.
                val videoId = videoId.split("?")[0]
                // Starts playback at 0 seconds.
                youTubePlayer.loadVideo(videoId, 0f)
            }
        })

        miv_close.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                onBackPressed()
            }

        })
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    // Adjusts the layout weights of the web view and the spacer views for the current orientation.
    private fun handleOrientationChange(){
        // In landscape the web view gets weight 6 and both spacers get 0, so it takes all the
        // weighted space; any orientation other than landscape or portrait leaves the weights
        // unchanged.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val params: LinearLayout.LayoutParams = mWebView.getLayoutParams() as LinearLayout.LayoutParams
            params.weight = 6F
            mWebView.setLayoutParams(params)

            val params1: LinearLayout.LayoutParams = mUpperEmptyView.getLayoutParams() as LinearLayout.LayoutParams
            params1.weight = 0F
            mUpperEmptyView.setLayoutParams(params1)

            val params2: LinearLayout.LayoutParams = mBottomEmptyView.getLayoutParams() as LinearLayout.LayoutParams
            params2.weight = 0F
            mBottomEmptyView.setLayoutParams(params2)


        } else if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // In portrait the weights are 4, 1 and 1, giving the web view 4 of 6 parts with one
            // part above and one below.
            val params: LinearLayout.LayoutParams = mWebView.getLayoutParams() as LinearLayout.LayoutParams
            params.weight = 4F
            mWebView.setLayoutParams(params)

            val params1: LinearLayout.LayoutParams = mUpperEmptyView.getLayoutParams() as LinearLayout.LayoutParams
            params1.weight = 1F
            mUpperEmptyView.setLayoutParams(params1)

            val params2: LinearLayout.LayoutParams = mBottomEmptyView.getLayoutParams() as LinearLayout.LayoutParams
            params2.weight = 1F
            mBottomEmptyView.setLayoutParams(params2)
        }
    }
}
