/*
 * Drives the app's screens under Robolectric against a small JSON database written to a temporary
 * file, and checks what each screen shows and which activity or chooser a click starts. Each test
 * starts from empty NetworkHelper lists and a fresh file; the system property
 * "firebase.database.url" points the database client at that file. Reads are posted to the main
 * looper, so a test must idle it after starting the activity or switching tabs before it checks
 * any view. The two player tests need readyPlayer first: network up, then the page's ready call.
 */
package essentials.sda.oneam

import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.GridView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.PicassoProvider
import essentials.sda.oneam.fragments.WebViewFragment
import essentials.sda.oneam.networkhelper.NetworkHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AppTest {
    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var document: File

    /**
     * Runs before every test, so each one reads the database afresh.
     */
    @Before
    fun startFromEmptyLists() {
        // NetworkHelper's lists outlive a single activity, and the read-once test shows a filled
        // list is not read again, so without this a test would see the previous test's data.
        NetworkHelper.subjectList.clear()
        NetworkHelper.subjectMap.clear()
        NetworkHelper.aboutTextList.clear()
        document = folder.newFile("database.json")
        document.writeText(DOCUMENT)
        // A JVM-wide property, so it is reset to this test's file each time; a file: URL is read
        // directly, with no server.
        System.setProperty("firebase.database.url", document.toURI().toString())
        Robolectric.setupContentProvider(PicassoProvider::class.java)
    }

    @Test
    fun startShowsTheTitleAndTheSubjects() {
        val activity = start()
        assertEquals("SDA Essentials", activity.headerText.text)
        assertEquals(0f, activity.backImageButton.alpha)
        assertEquals(View.INVISIBLE, activity.findViewById<ProgressBar>(R.id.grid_progress_bar).visibility)
        // Grid cells follow the order of the "subjects" array.
        assertEquals(listOf("Creation", "Sabbath"), texts(activity.findViewById(R.id.video_grid_view), R.id.grid_text_view))
    }

    @Test
    fun aSubjectListsItsVideosAndAVideoRowStartsThePlayer() {
        val activity = openSabbath()
        assertEquals("Sabbath", activity.headerText.text)
        assertEquals("Sabbath", activity.findViewById<TextView>(R.id.subject_header).text)
        assertEquals(1f, activity.backImageButton.alpha)
        val rows = activity.findViewById<RecyclerView>(R.id.video_list_recycler_view)
        // Of the four videoData rows, only the two non-heading Sabbath videos are listed: "Rest"
        // has isHeading "YES", and "Lost" has subject "Nowhere". Lowercase "no" on "Keeping It"
        // still counts as a video.
        assertEquals(listOf("A Day of Rest", "Keeping It"), texts(rows, R.id.subject_title))
        assertEquals(listOf("M. Jones", "A. Brown"), texts(rows, R.id.subject_speaker))

        rows.getChildAt(1).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewAcitivty::class.java.name, started.component!!.className)
        // The extra carries videoUrl, query part included, not videoId.
        assertEquals("def456?t=30", started.getStringExtra("Key"))
    }

    @Test
    fun theBackButtonTheHeaderAndTheVideosTabReturnToTheGrid() {
        // Each exit is tried on a fresh activity opened on Sabbath.
        for (goBack in listOf<(HomeActivity) -> Unit>(
            { it.backImageButton.performClick() },
            { it.headerText.performClick() },
            { it.navigationView.selectedItemId = R.id.video_nav },
        )) {
            val activity = openSabbath()
            goBack(activity)
            idle()
            assertEquals("SDA Essentials", activity.headerText.text)
            assertEquals(0f, activity.backImageButton.alpha)
            assertEquals(listOf("Creation", "Sabbath"), texts(activity.findViewById(R.id.video_grid_view), R.id.grid_text_view))
        }

        val activity = start()
        // Raises the back button to alpha 1 on the grid itself. Back then resets the header and
        // alpha and also finishes the activity, as there is no subject to leave.
        activity.startTitleAnimation()
        assertEquals(1f, activity.backImageButton.alpha)
        activity.onBackPressed()
        assertEquals(0f, activity.backImageButton.alpha)
        assertEquals("SDA Essentials", activity.headerText.text)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aboutListsItsLinesAndSharesBothStoreLinks() {
        val activity = start()
        activity.navigationView.selectedItemId = R.id.about_nav
        idle()
        assertEquals("About", activity.headerText.text)
        val rows = activity.findViewById<RecyclerView>(R.id.about_recycler_view)
        // Three About entries give two text rows plus an added Share row; the blank middle entry
        // gives none.
        assertEquals(listOf("First line", "Second line", "Share"), (0 until rows.childCount).map { (rows.getChildAt(it) as TextView).text })

        rows.getChildAt(2).performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("text/plain", send.type)
        val text = send.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, "itunes.apple.com" in text && "play.google.com/store/apps/details?id=essentials.sda.oneam" in text)
    }

    @Test
    fun aMissingDocumentHidesTheSpinnersAndListsNothing() {
        // The read of a missing file fails, and the listener gets onCancelled, not onDataChange.
        document.delete()
        val activity = start()
        assertEquals(View.INVISIBLE, activity.findViewById<ProgressBar>(R.id.grid_progress_bar).visibility)
        assertEquals(0, activity.findViewById<GridView>(R.id.video_grid_view).count)
        activity.navigationView.selectedItemId = R.id.about_nav
        idle()
        // The About spinner is expected GONE, while the grid's is INVISIBLE.
        assertEquals(View.GONE, activity.findViewById<ProgressBar>(R.id.about_progress_bar).visibility)
        assertEquals(0, activity.findViewById<RecyclerView>(R.id.about_recycler_view).adapter!!.itemCount)
    }

    @Test
    fun theSubjectsAndTheAboutLinesAreReadOnce() {
        // A one-subject, one-line document, so a later read of "{}" would show as an empty list.
        document.writeText("""{"subjects": [{"subjectName": "Creation", "subjectImage": "creation"}], "About": ["First line"]}""")
        val activity = start()
        activity.navigationView.selectedItemId = R.id.about_nav
        idle()
        // From here on, any fresh read would find no subjects and no About lines. The checks below
        // show that the first results are kept.
        document.writeText("{}")
        activity.navigationView.selectedItemId = R.id.video_nav
        idle()
        assertEquals(listOf("Creation"), texts(activity.findViewById(R.id.video_grid_view), R.id.grid_text_view))
        activity.navigationView.selectedItemId = R.id.about_nav
        idle()
        val rows = activity.findViewById<RecyclerView>(R.id.about_recycler_view)
        assertEquals(listOf("First line", "Share"), (0 until rows.childCount).map { (rows.getChildAt(it) as TextView).text })
    }

    @Test
    fun thePlayerLoadsTheVideoFromTheStartAndCloses() {
        val activity = Robolectric.buildActivity(
            WebViewAcitivty::class.java,
            Intent(RuntimeEnvironment.getApplication(), WebViewAcitivty::class.java).putExtra("Key", "abc123?t=5"),
        ).setup().get()
        // The player gets the id without the "?t=5" part and starts at 0.0 seconds.
        assertEquals("javascript:loadVideo('abc123',0.0)", shadowOf(readyPlayer(activity.mYouTubePlayerView)).lastLoadedUrl)
        activity.miv_close.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theFragmentPlayerLoadsItsVideoAndCloses() {
        // A bare FragmentActivity hosts the fragment, so closing it can only finish that host.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = WebViewFragment()
        fragment.arguments = Bundle().apply { putString("Key", "xyz789") }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        assertEquals("javascript:loadVideo('xyz789',0.0)", shadowOf(readyPlayer(fragment.mYouTubePlayerView)).lastLoadedUrl)
        fragment.mIvClose.performClick()
        assertTrue(activity.isFinishing)
    }

    /**
     * Runs every task queued on the main looper, including posted database answers.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * setup() takes the activity through create, start and resume. The idle lets the posted reads
     * answer before the caller looks at the views.
     */
    private fun start(): HomeActivity = Robolectric.buildActivity(HomeActivity::class.java).setup().get().also { idle() }

    private fun openSabbath(): HomeActivity {
        val activity = start()
        val grid = activity.findViewById<GridView>(R.id.video_grid_view)
        // Position 1 is "Sabbath", the second entry of "subjects".
        grid.performItemClick(grid.getChildAt(1), 1, 0)
        idle()
        return activity
    }

    /**
     * Reads only the rows laid out as children, not every adapter item; each row must contain a
     * TextView with that id.
     */
    private fun texts(list: ViewGroup, id: Int) = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(id).text }

    /** The host's part: the network comes up, then the player page reports that it is ready. */
    private fun readyPlayer(player: View): WebView {
        // Does what the system does once a network comes up, since the player waits for it.
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        // Iterates a copy, so callbacks registered or removed meanwhile don't alter the loop.
        shadowOf(connectivity).networkCallbacks.toList().forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
        idle()
        // Walks the view tree level by level. Each level is the children of the previous level's
        // ViewGroups, and it stops at the first empty level, so the nearest WebView under the
        // player is found.
        val webView = generateSequence(listOf(player)) { views -> views.filterIsInstance<ViewGroup>().flatMap { group -> (0 until group.childCount).map(group::getChildAt) } }
            .takeWhile { it.isNotEmpty() }.flatten().filterIsInstance<WebView>().first()
        val bridge = shadowOf(webView).getJavascriptInterface("YouTubePlayerBridge")
        // Calls the bridge as the page's script would once loaded; the player only loads a video
        // after this call.
        bridge.javaClass.getMethod("sendReady").invoke(bridge)
        idle()
        return webView
    }

    companion object {
        /**
         * Sabbath's rows cover a heading, an unknown subject and a videoUrl with a query, and
         * About has an empty entry. The tests above check how each is handled.
         */
        private val DOCUMENT = """
            {
              "subjects": [
                {"subjectName": "Creation", "subjectImage": "creation"},
                {"subjectName": "Sabbath", "subjectImage": "sabbath"}
              ],
              "videoData": [
                {"videoTitle": "Rest", "videoId": "", "videoUrl": "", "Speaker": "", "Subject": "Sabbath", "isExpandable": "FALSE", "isHeading": "YES"},
                {"videoTitle": "A Day of Rest", "videoId": "abc123", "videoUrl": "abc123", "Speaker": "M. Jones", "Subject": "Sabbath", "isExpandable": "FALSE", "isHeading": "NO"},
                {"videoTitle": "Lost", "videoId": "ghi789", "videoUrl": "ghi789", "Speaker": "X", "Subject": "Nowhere", "isExpandable": "FALSE", "isHeading": "NO"},
                {"videoTitle": "Keeping It", "videoId": "def456", "videoUrl": "def456?t=30", "Speaker": "A. Brown", "Subject": "Sabbath", "isExpandable": "TRUE", "isHeading": "no"}
              ],
              "About": ["First line", "", "Second line"]
            }
        """.trimIndent()
    }
}
