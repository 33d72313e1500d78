/*
 * Shows one onboarding image from a URL passed in the fragment arguments. newInstance puts the URL
 * in a Bundle, the lazy url reads it back on first use, and onViewCreated loads it with Glide into
 * the image view, cropped from the top, with a spinning placeholder until it arrives.
 */
package be.garmevik.collectandgo.controllers.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.dialogs.CogoSpinnerDialog
import be.garmevik.collectandgo.utilities.GlideApp
import be.garmevik.collectandgo.utilities.topCrop

class OnBoardingFragment : Fragment() {

    val spinner = CogoSpinnerDialog()
    /**
     * Lazy because newInstance assigns arguments only after construction, so an eager read would
     * see null; still null if the key was never set.
     */
    val url : String? by lazy {
        arguments?.getString(URL)
    }

    companion object {
        const val URL = "url"

        /**
         * Keeping the URL in arguments lets Android restore it when it recreates the fragment.
         */
        fun newInstance(url: String): OnBoardingFragment {
            var fragment = OnBoardingFragment()
            fragment.arguments = Bundle().apply {
                putString(URL, url)
            }
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_on_boarding, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Creating a circular progress bar for glide loading
        val circularProgressDrawable = CircularProgressDrawable(requireActivity())
        circularProgressDrawable.setStrokeWidth(5f)
        circularProgressDrawable.centerRadius = 30f
        // start() begins the animation; without it the placeholder would stay still.
        circularProgressDrawable.start()

        // start Glide loading with placeholder
        GlideApp.with(requireActivity())
                .load(url).topCrop(requireActivity()).placeholder(circularProgressDrawable)
                .into(requireView().findViewById<ImageView>(R.id.iv_onboarding))
    }

}
