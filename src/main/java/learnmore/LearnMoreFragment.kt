/*
 * Shows a paged learn-more screen with tab indicators. onViewCreated fills the pager with a
 * TipAdapter, registers a page-change callback, links the tabs to the pages, and hooks the button
 * and title to PageNavClickListener. That listener reads the pager's current item and the
 * adapter's item count.
 */
package learnmore

import android.os.Bundle
import android.view.View
import app.binding.LearnMoreBinding
import com.renretia.unified.R
import app.tips.CompositePageChangeCallback
import app.tips.TipAdapter
import app.ui.BaseViewBindingFragment
import app.ui.prepaid.PrepaidLearnMoreSlideBindingInflater
import app.cardscan.RegistryHandler as TabLayoutConfigurationStrategy
import com.google.android.material.tabs.TabLayoutMediator

class LearnMoreFragment: BaseViewBindingFragment<LearnMoreBinding>(LearnMoreBindingFactory) {
    override fun getLayoutResId(): Int = R.layout.fragment_learnmore
    override fun getTitleResId(): Int? = R.string.settings_help

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val containerId = arguments?.getInt("args.ARG_CONTAINER_ID", 0) ?: 0
        val needShowTutorial = arguments?.getBoolean("args.ARG_NEED_SHOW_TUTORIAL", false) ?: false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val fm = childFragmentManager
        val binding = binding
        // The adapter must be set before TabLayoutMediator.attach, which throws
        // IllegalStateException on a ViewPager2 with no adapter.
        binding.pager.adapter = TipAdapter(PrepaidLearnMoreSlideBindingInflater, 2)
        binding.pager.registerOnPageChangeCallback(CompositePageChangeCallback(this, 1))

        TabLayoutMediator(binding.tabLayout, binding.pager, TabLayoutConfigurationStrategy(26)).attach()

        // Index 0 moves forward or leaves on the last page, and index 1 always goes back.
        binding.button.setOnClickListener(PageNavClickListener(this, 0))
        binding.title.setOnClickListener(PageNavClickListener(this, 1))
    }
}
