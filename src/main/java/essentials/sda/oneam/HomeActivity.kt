/*
 * Hosts the main screen, where a bottom navigation bar swaps fragments into a frame layout below a
 * header holding a title and a back button. The integer numberOfFragmentStacked links the header
 * to navigation. At 0 the title is centered and the back button is hidden. At 1 the back button is
 * shown, and 2 is set when the About tab is chosen. Tab selection, startTitleAnimation,
 * setTopHeader and onBackPressed each read or change this counter and adjust the header to match,
 * so any new screen that changes the header must also keep the counter in step.
 */
package essentials.sda.oneam

import android.content.res.Configuration
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import essentials.sda.oneam.fragments.AboutFragment
import essentials.sda.oneam.fragments.VideoGridFragment

class HomeActivity : AppCompatActivity() {
    lateinit var navigationView: BottomNavigationView
    lateinit var headerText: TextView
    lateinit var frameLayout: FrameLayout
    lateinit var backImageButton: ImageButton
    /**
     * Header state counter described above; it starts at 0, the top-level state.
     */
    var numberOfFragmentStacked: Int=0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        supportActionBar?.hide()
        navigationView=findViewById(R.id.bottom_navigation_view)
        headerText=findViewById(R.id.header_text)
        frameLayout=findViewById(R.id.frame_layout)
        backImageButton=findViewById(R.id.back_button)
        headerText.text="SDA Essentials"

        // Tints the back icon white; SRC_IN keeps the icon's own shape and replaces only its
        // color.
        backImageButton.setColorFilter(resources.getColor(R.color.white), PorterDuff.Mode.SRC_IN);
        // Tapping the title acts like the back button, so both paths go through onBackPressed and
        // its counter handling.
        headerText.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                onBackPressed()
            }

        })
        backImageButton.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                onBackPressed()
            }

        })

        navigationView.setOnNavigationItemSelectedListener(object : BottomNavigationView.OnNavigationItemSelectedListener {
            override fun onNavigationItemSelected(item: MenuItem): Boolean {
                val fm=supportFragmentManager;
                val ft=fm.beginTransaction()
                // Any item other than video_nav is treated as the About tab.
                when(item.itemId){
                    R.id.video_nav->{
                        headerText.text="SDA Essentials"
                        // Only state 1 has the slid title and visible button, so only that state
                        // needs the header reset before switching tabs.
                        if(numberOfFragmentStacked==1){
                            numberOfFragmentStacked=0
                            backImageButton.setAlpha(0f)
                            val textAnimation = AnimationUtils.loadAnimation(this@HomeActivity, R.anim.text_reset_center)
                            // fillAfter keeps the animation's final position instead of snapping
                            // back when the animation ends.
                            textAnimation.fillAfter=true
                            headerText.startAnimation(textAnimation)
                        }
                        ft.replace(R.id.frame_layout,VideoGridFragment())
                        // Each tab switch is pushed onto the back stack, so back steps through
                        // earlier tabs before leaving the activity.
                        ft.addToBackStack(null)
                        ft.commit()
                    }
                    else->{
                        headerText.text="About"
                        if(numberOfFragmentStacked==1){
                            numberOfFragmentStacked=0
                            backImageButton.setAlpha(0f)
                            val textAnimation = AnimationUtils.loadAnimation(this@HomeActivity, R.anim.text_reset_center)
                            textAnimation.fillAfter=true
                            headerText.startAnimation(textAnimation)
                        }
                        // Marks the About screen; the next back press turns 2 into 1 with no
                        // animation, and a second press runs the full animated reset from 1 to 0.
                        numberOfFragmentStacked=2
                        ft.replace(R.id.frame_layout,AboutFragment())
                        ft.addToBackStack(null)
                        ft.commit()
                    }
                }
                return true
            }

        })
        // The first fragment is not added to the back stack, so pressing back on it has nothing to
        // pop and the activity closes instead.
        var fm=supportFragmentManager;
        var ft=fm.beginTransaction()
        ft.replace(R.id.frame_layout,VideoGridFragment())
        ft.commit()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Moves the header to state 1: fades the back button in over 500 ms and slides the title left,
     * keeping it there through fillAfter.
     */
    fun startTitleAnimation(){
        numberOfFragmentStacked=1
        val buttonAnimation = AlphaAnimation(0f, 1f)
        buttonAnimation.duration = 500
        // Alpha is set to 1 before the fade so the button stays visible once the animation ends.
        backImageButton.setAlpha(1f)
        backImageButton.startAnimation(buttonAnimation)
        val textAnimation = AnimationUtils.loadAnimation(this, R.anim.text_animation_to_left)
        textAnimation.fillAfter=true
        headerText.startAnimation(textAnimation)
    }

    override fun onBackPressed() {
        // The fragment pop happens first; the counter switch only adjusts the header afterward.
        super.onBackPressed()
        // State 0 needs no header change.
        when(numberOfFragmentStacked){
            1->{
                numberOfFragmentStacked=0
                val buttonAnimation = AlphaAnimation(1f, 0f)
                buttonAnimation.duration = 500
                backImageButton.setAlpha(0f)
                backImageButton.startAnimation(buttonAnimation)
                val textAnimation = AnimationUtils.loadAnimation(this, R.anim.text_reset_center)
                textAnimation.fillAfter=true
                headerText.startAnimation(textAnimation)
                headerText.text="SDA Essentials"
            }
            2->{
                numberOfFragmentStacked=1
                headerText.text="SDA Essentials"
            }
        }
    }

    /**
     * Shows the given text as the title and reveals the back button at once, with no animation,
     * entering state 1 so the next back press resets the header.
     */
    fun setTopHeader(position:String){
        headerText.text=position
        numberOfFragmentStacked=1
        backImageButton.setAlpha(1f)
    }

}
