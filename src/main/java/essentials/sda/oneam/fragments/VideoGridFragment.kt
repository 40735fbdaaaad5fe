/*
 * Shows the subjects in a grid and opens a VideoListFragment for the one the user taps.
 * onCreateView sets up an empty GridAdapter, installs the click handler and asks NetworkHelper for
 * subject data with this fragment as the delegate. onSuccess stores the subjects in mSubjectList
 * and passes them to the adapter. The click handler reads the tapped subject from mSubjectList by
 * its position, so that list and the adapter's data must stay in step. onResume decides whether
 * the progress bar shows, based on whether subjects have already arrived.
 */
package essentials.sda.oneam.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.GridView
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import essentials.sda.oneam.HomeActivity
import essentials.sda.oneam.R
import essentials.sda.oneam.adapter.GridAdapter
import essentials.sda.oneam.model.Subject
import essentials.sda.oneam.networkhelper.NetworkEnum
import essentials.sda.oneam.networkhelper.NetworkHelper
import essentials.sda.oneam.networkhelper.ResponseDelegate

class VideoGridFragment : Fragment(), ResponseDelegate {
    lateinit var mGridAdapter: GridAdapter
    lateinit var mGridView: GridView
    lateinit var mPrograssBar: ProgressBar
    /**
     * Holds the subjects from the last onSuccess; grid click positions index straight into it.
     */
    var mSubjectList : ArrayList<Subject> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val rootView = inflater.inflate(R.layout.fragment_video_grid, container, false)
        mGridView = rootView.findViewById(R.id.video_grid_view)
        mPrograssBar = rootView.findViewById(R.id.grid_progress_bar)
        // The adapter starts with an empty list, and its data arrives later through
        // updateSubjectList in onSuccess.
        mGridAdapter =
            GridAdapter(requireContext(), requireActivity(), ArrayList<Subject>())
        mGridView.adapter = mGridAdapter
        mGridView.setOnItemClickListener(object : AdapterView.OnItemClickListener{
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                var fragObj = VideoListFragment()
                var bundle = Bundle()
                // The tapped subject's name goes under "Key", which VideoListFragment reads in
                // onCreate to find the subject in NetworkHelper.subjectMap.
                bundle.putString("Key", mSubjectList.get(position).name)
                fragObj.arguments = bundle
                activity?.supportFragmentManager?.beginTransaction()
                    ?.run {

                        // The new fragment slides in from the right while the current one fades
                        // out.
                        setCustomAnimations(
                            R.anim.enter_from_right,
                            android.R.anim.fade_out
                        )
                        setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        replace(R.id.frame_layout, fragObj)
                        // Putting the transaction on the back stack lets Back return to this grid.
                        addToBackStack(null)
                        commit()
                    }
                (activity as HomeActivity).setTopHeader(mSubjectList.get(position).name)
            }

        })
        // Subject data is requested each time the view is created, with this fragment receiving
        // the result.
        NetworkHelper.getSubjectData(this, NetworkEnum.GET_ESSENTIALS_DATA, requireContext())
        return rootView
    }

    override fun onResume() {
        super.onResume()
        // If subjects are already loaded, for example when coming back from the list screen, the
        // bar stays hidden and the grid is refreshed; otherwise the bar shows until a response
        // arrives.
        if(mSubjectList.size > 0) {
            mPrograssBar.visibility = View.INVISIBLE
            mGridAdapter.notifyDataSetChanged()
        } else {
            mPrograssBar.visibility = View.VISIBLE
        }
    }

    override fun onSuccess(response: Any, taskId: NetworkEnum) {
        mPrograssBar.visibility = View.INVISIBLE
        // The response replaces the list reference rather than adding to it.
        mSubjectList = response as ArrayList<Subject>
        mGridAdapter.updateSubjectList(mSubjectList)
    }

    override fun onError(error: Any, taskId: NetworkEnum) {
        mPrograssBar.visibility = View.INVISIBLE
    }

}
