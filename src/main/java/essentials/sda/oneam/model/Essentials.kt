/*
 * Maps one video entry read through Firebase, with Speaker and Subject bound to capitalized keys
 * and the flags stored as text.
 */
package essentials.sda.oneam.model

import com.google.firebase.database.PropertyName

class Essentials {
    lateinit var videoTitle: String
    lateinit var isExpandable: String
    lateinit var videoId : String
    @get:PropertyName("Speaker")
    @set:PropertyName("Speaker")
    var speaker: String = ""
    @get:PropertyName("Subject")
    @set:PropertyName("Subject")
    var subject: String = ""
    lateinit var videoUrl: String
    lateinit var isHeading: String

fun isExpandableBoolean(): Boolean {
    // The match ignores case, so "true" or "True" give true and any other text gives false.
    return isExpandable.equals("TRUE", true)
}

fun isHeadingBoolean(): Boolean {
    return isHeading.equals("YES", true)
}
}
