package be.garmevik.collectandgo.controllers.activities

import android.content.Intent
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.ViewPagerAdapter
import be.garmevik.collectandgo.controllers.fragments.OnBoardingFragment
import be.garmevik.collectandgo.model.analytics.Screen
import be.garmevik.collectandgo.prefs
import be.garmevik.collectandgo.session
import com.dalreza.framework.extensions.getString
import kotlinx.android.synthetic.main.activity_on_boarding.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.relex.circleindicator.CircleIndicator3
import org.jetbrains.anko.sdk25.coroutines.onClick

/** Onboarding activity of the CogoApplication, displays info for the user.*/
class OnBoardingActivity :CogoActivity(){
    /** The amount of total OnBoardingFragments */
    val max_amount = session.onBoardingUrls.size

    /** @see [CogoActivity].[CogoActivity.layout] */
    override val layout: Int
        get() = R.layout.activity_on_boarding

    /** @see [CogoActivity].[CogoActivity.screen] */
    override val screen: Screen?
        get() = Screen.ONBOARDING

    /** @see [CogoActivity].[CogoActivity.loadListeners] */
    override fun loadListeners(){
        //configure button
        btn_next.onClick {
            //checks if button contains text 'finish'
            if (btn_next.text == R.string.general_finish.getString()){
                //closes the onboarding and return to HomeActivity
                closeOnboarding()
            }
            else{
                // Moves to the next page. The last page shows the finish text, so this never steps
                // past the final index.
                pager2_container.currentItem = pager2_container.currentItem + 1
            }
        }

        btn_skip.onClick{
            closeOnboarding()
        }

        pager2_container.registerOnPageChangeCallback(
            object : ViewPager2.OnPageChangeCallback(){
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)

                    // Positions are zero-based, so with three urls the button switches to finish
                    // when position 2 is selected.
                    setBtn((position + 1) == max_amount)
                }

            }
        )

    }

    /** @see [CogoActivity].[CogoActivity.loadView] */
    override fun loadView(){
        //collect all required links
        var urlMutableList: List<String> = session.onBoardingUrls


        // The pager and indicator are views, so they are set up on the main thread.
        GlobalScope.launch { withContext(Dispatchers.Main) {

            //Create a list of OnBoardingFragments with the collected urls
            val fragments: ArrayList<Fragment> = ArrayList()

            // Runs from 1 to size and reads index i-1, so every url gets one fragment in order. An
            // empty list gives no fragments.
            for (i in 1..urlMutableList.size){
                fragments.add(OnBoardingFragment.newInstance(urlMutableList[i-1]))
            }

            //configure the view_pager
            pager2_container.adapter = ViewPagerAdapter(this@OnBoardingActivity, fragments)
            //link with the circleviewer
            indicator.setViewPager(pager2_container)
            // Keeps every onboarding page alive off screen, so swiping back does not reload its
            // content.
            if (max_amount > 0) pager2_container.offscreenPageLimit = max_amount
        }
        }



    }

    /** @see [CogoActivity].[CogoActivity.localize] */
    override fun localize() {
        // Sets the default next text, which the page callback replaces once the last page is
        // selected.
        setBtn()
    }

    /*-----------------------
     *   Private Functions
     *-----------------------*/
    /**
     * Sets next button text
     *
     * @param end   Boolean, set true to set button text to Finish instead of Next
     */
    private fun setBtn(end: Boolean = false){
        // The click handler compares this text against the finish string to decide whether to
        // close, so both places must use the same resource.
        btn_next.text = (if (end){ R.string.general_finish } else { R.string.general_next }).getString()
        btn_skip.text = R.string.general_skip.getString()
    }

    /** Marks the onboarding as shown, and return to HomeActivity*/
    private fun closeOnboarding(){
        // Set before leaving so the onboarding is recorded as shown even though this activity
        // finishes.
        prefs.onboardingshowed = true
        val intent = Intent(this, HomeActivity::class.java)
        // CLEAR_TOP with SINGLE_TOP reuses an existing HomeActivity and drops what sits above it,
        // instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        startActivity(intent, null)
        finish()
    }
}
