/*
 * Loads subjects with their video entries, and the about text, from a Firebase Realtime Database
 * and hands them to a ResponseDelegate. Results are kept in shared object-level collections so
 * that later calls answer at once. A subject fetch runs two single-shot reads in order: "subjects"
 * fills the list and a name-keyed map, then "videoData" uses that map to attach entries, and only
 * then is success reported. Each callback passes the caller's taskId back unchanged, and a
 * cancelled read reports through onError instead.
 */
package essentials.sda.oneam.networkhelper

import android.content.Context

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener

import essentials.sda.oneam.model.Essentials
import essentials.sda.oneam.model.Subject

object NetworkHelper {

    /**
     * Acts as the cache: a non-empty list means a fetch has finished, so a fetch that found no
     * subjects is tried again on the next call.
     */
    var subjectList: MutableCollection<Subject> = mutableListOf()
    /**
     * Two subjects with the same name leave only the later one here, so every entry for that name
     * is attached to it.
     */
    var subjectMap:HashMap<String,Subject> = hashMapOf()
    var aboutTextList : MutableCollection<String> = mutableListOf()
    fun getSubjectData(delegate: ResponseDelegate, taskId: NetworkEnum, context: Context) {

        if (subjectList.count() > 0) {
            // Hands over a copy of the held list, as the ArrayList that VideoGridFragment casts it to
            // (toList gives a list of another class for a single subject).
            delegate.onSuccess(ArrayList(subjectList), taskId)
            return
        }
        val database = FirebaseDatabase.getInstance()
        val dbReference = database.reference
        dbReference.child("subjects")
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    subjectList.clear()
                    for (singleSnapshot in dataSnapshot.children) {
                        val subject = singleSnapshot.getValue(Subject::class.java)
                        if (subject != null) {
                            subjectList.add(subject)
                            subjectMap.put(subject.name,subject)
                        }
                    }

                    // Second pass: attach each non-heading entry to the subject it belongs to
                    dbReference.child("videoData")
                        .addListenerForSingleValueEvent(object : ValueEventListener {
                            override fun onDataChange(dataSnapshot: DataSnapshot) {
                                for (singleSnapshot in dataSnapshot.children) {
                                    val essentials = singleSnapshot.getValue(Essentials::class.java)
                                    // Headings, unmappable nodes and entries whose subject name is
                                    // not in the map are all dropped.
                                    if (essentials != null && !essentials.isHeadingBoolean()) {
                                        subjectMap[essentials.subject]?.let {

                                            it.essentialsList.add(essentials)
                                        }
                                    }
                                }
                                // Reported only after both reads, so the entries are already
                                // attached when the delegate sees the list.
                                delegate.onSuccess(subjectList, taskId)
                            }

                            // subjectList is already filled at this point, so after this error the
                            // next call returns those subjects from the cache without entries from
                            // this read.
                            override fun onCancelled(dataError: DatabaseError) {
                                delegate.onError(dataError, taskId)
                            }
                        })
                }

                override fun onCancelled(dataError: DatabaseError) {
                    delegate.onError(dataError, taskId)
                }
            })
    }

    /**
     * Follows the same cache-first pattern as getSubjectData, but hands back the held collection
     * itself.
     */
    fun getAboutText(delegate: ResponseDelegate, taskId: NetworkEnum) {
        if (aboutTextList.count() > 0) {
            delegate.onSuccess(aboutTextList, taskId)
            return
        }
        val database = FirebaseDatabase.getInstance()
        val dbReference = database.reference
            dbReference.child("About")
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    aboutTextList.clear()
                    for (singleSnapshot in dataSnapshot.children) {
                        val aboutText = singleSnapshot.getValue(String::class.java)
                        // Null and empty strings are skipped, so a node holding only such values
                        // leaves the cache empty and the next call reads again.
                        if (aboutText != null && aboutText.length > 0) {
                            aboutTextList.add(aboutText)
                        }
                    }

                    delegate.onSuccess(aboutTextList, taskId)
                }
                override fun onCancelled(dataError: DatabaseError) {
                    delegate.onError(dataError, taskId)
                }
            })
    }
}
