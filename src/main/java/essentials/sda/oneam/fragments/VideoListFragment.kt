/*
 * Shows the videos of one subject. onCreate reads the subject name from the "Key" argument and
 * looks up its Subject in NetworkHelper.subjectMap. onCreateView then titles the screen with that
 * name and lists the subject's essentialsList in a vertical RecyclerView. Both subjectName and
 * subjectObj must be set in onCreate before onCreateView reads them.
 */
package essentials.sda.oneam.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import essentials.sda.oneam.R
import essentials.sda.oneam.adapter.ListAdapter
import essentials.sda.oneam.model.Subject
import essentials.sda.oneam.networkhelper.NetworkHelper

class VideoListFragment : Fragment(){
    lateinit var videoRecyclerView : RecyclerView
    lateinit var listAdapter : ListAdapter
    lateinit var listHeader : TextView
    lateinit var subjectObj : Subject
    lateinit var subjectName : String
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var args = getArguments()
        if (args != null) {
           // The name is the one VideoGridFragment put under "Key"; the !! throws if it is absent.
           subjectName = args.getString("Key")!!
           var subjectMap = NetworkHelper.subjectMap
            // subjectObj is set only when the name exists in the map, while onCreateView reads it
            // without a check.
            if(subjectMap.containsKey(subjectName)) {
                subjectObj = subjectMap.get(subjectName) as Subject
            }
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val  view =  inflater.inflate(R.layout.fragment_video_list, container, false)
        videoRecyclerView = view.findViewById(R.id.video_list_recycler_view)
        listHeader = view.findViewById(R.id.subject_header)
        // The header shows the subject name passed in the arguments.
        listHeader.text = subjectName
        var layoutManager =  LinearLayoutManager(requireContext())
        layoutManager.orientation =  RecyclerView.VERTICAL
        videoRecyclerView.layoutManager = layoutManager
        // The adapter lists the entries of the selected subject's essentialsList.
        listAdapter =  ListAdapter(requireContext(), subjectObj.essentialsList)
        videoRecyclerView.adapter =  listAdapter
        return view
    }
}
