/*
 * Holds a subject's name and image under the subjectName and subjectImage keys.
 */
package essentials.sda.oneam.model

import com.google.firebase.database.PropertyName

class Subject {


    @get:PropertyName("subjectName")
    @set:PropertyName("subjectName")
    lateinit var name: String
    @get:PropertyName("subjectImage")
    @set:PropertyName("subjectImage")
    lateinit var image: String
    /**
     * Starts empty until entries are added.
     */
    var essentialsList: ArrayList<Essentials> = arrayListOf()

}
