/*
 * Shows a list of text items in a RecyclerView. onCreateView inflates the layout, attaches an
 * AboutUsAdapter and starts a NetworkHelper request with this fragment as the ResponseDelegate.
 * When the request answers, onSuccess or onError hides the progress bar, and only onSuccess passes
 * the received list on to the adapter.
 */
package essentials.sda.oneam.fragments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import essentials.sda.oneam.R
import essentials.sda.oneam.adapter.AboutUsAdapter
import essentials.sda.oneam.networkhelper.NetworkEnum
import essentials.sda.oneam.networkhelper.NetworkHelper
import essentials.sda.oneam.networkhelper.ResponseDelegate

class AboutFragment : Fragment(), ResponseDelegate {

    companion object {
        private const val TAG = "AboutFragment"
    }
    lateinit var mView : View
    var mAboutList: List<String> = ArrayList()
    lateinit var mRecyclerView : RecyclerView
    lateinit var mProgressBar : ProgressBar
    lateinit var mAboutUsAdapter: AboutUsAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mView = inflater.inflate(R.layout.fragment_about, container, false)
        mProgressBar = mView.findViewById(R.id.about_progress_bar)
        mRecyclerView = mView.findViewById(R.id.about_recycler_view)
        mRecyclerView.layoutManager =  LinearLayoutManager(context)
        // The adapter is built from the fragment's context, falling back to the activity's
        // application context; if neither is available, mAboutUsAdapter stays uninitialised.
        if(context != null) {
            mAboutUsAdapter =  AboutUsAdapter(context!!)
            mRecyclerView.adapter = mAboutUsAdapter
        } else if(activity != null) {
            mAboutUsAdapter =  AboutUsAdapter(activity!!.applicationContext)
            mRecyclerView.adapter = mAboutUsAdapter
        }
        // The request is started on every view creation, and its result comes back through
        // onSuccess or onError tagged with GET_ABOUT_TEXT.
        NetworkHelper.getAboutText(this, NetworkEnum.GET_ABOUT_TEXT)
        return mView
    }

    override fun onSuccess(response: Any, taskId: NetworkEnum) {
        mProgressBar.visibility = View.GONE
        // The response is taken to be a list of strings, kept in mAboutList and then handed to the
        // adapter for display.
        mAboutList = response as List<String>
        Log.e(TAG, "onSuccess: $mAboutList")
        mAboutUsAdapter.updateListData(mAboutList)
    }

    /**
     * On failure only the progress bar is hidden, so the list stays empty unless an earlier call
     * succeeded.
     */
    override fun onError(error: Any, taskId: NetworkEnum) {
        mProgressBar.visibility = View.GONE
    }
}
