/*
 * Shows the first-launch tutorial as a paged screen and ends it by clearing the first-launch flag
 * and opening the welcome screen. onViewCreated wires the adapter, the tab indicators and a type 0
 * CompositePageChangeCallback. That callback keeps currentPage in step with the pager, and onClick
 * reads it to either advance or finish.
 */
package app.tips

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.ui.BaseViewBindingFragment
import com.renretia.unified.R
import com.renretia.unified.databinding.FragmentFirstTutorialBinding
import com.renretia.unified.nets.modules.welcome.view.WelcomeActivity
import com.renretia.unified.nets.utils.AppPreferences
import app.cardscan.RegistryHandler

class FirstTutorialFragment : BaseViewBindingFragment<FragmentFirstTutorialBinding>(FirstTutorialBindingInflater), View.OnClickListener {
    var pageAdapter: TipAdapter? = null
    var currentPage = 0

    override fun getTitleResId(): Int? = R.string.tutorial_title

    override fun getLayoutResId(): Int = R.layout.fragment_first_tutorial

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.title.setOnClickListener(this)
        binding.nextButton.setOnClickListener(this)
        binding.nextButton.setText(R.string.next)

        pageAdapter = TipAdapter(TutorialViewPagerBindingInflater, 0)
        binding.pager.adapter = pageAdapter
        com.google.android.material.tabs.TabLayoutMediator(binding.tabLayout, binding.pager, RegistryHandler(26)).attach()
        binding.pager.registerOnPageChangeCallback(CompositePageChangeCallback(this, 0))
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Finishes only on the last page: with 3 pages, currentPage 2 equals 3 - 1. With no
            // adapter the last index counts as 0.
            R.id.bt_next -> if (currentPage == (binding.pager.adapter?.itemCount ?: 1) - 1) {
                completeTutorial()
            } else {
                // This only moves the pager; currentPage changes when the page callback fires.
                binding.pager.currentItem = binding.pager.currentItem + 1
            }
            R.id.title -> completeTutorial()
        }
    }

    fun completeTutorial() {
        val editor = AppPreferences.getInstance(requireContext()).prefs.edit()
        editor.putBoolean("com.obvotix.nets.reader.prefs.PREF_IS_APP_FIRST_LAUNCH", false)
        editor.apply()

        startActivity(Intent(requireContext(), WelcomeActivity::class.java))
        // The activity is finished after the welcome screen starts, so it is not left behind it on
        // the back stack.
        requireActivity().finish()
    }
}
