package app.allerel

import android.os.Bundle
import android.view.View
import app.binding.AlleRelBinding
import app.cardscan.RegistryHandler
import app.handlers.BundleResultHandler
import app.lifecycle3.LifecycleDestroyObserver
import app.tips.CompositePageChangeCallback
import app.tips.TipAdapter
import app.ui.BaseViewBindingFragment

/**
 * Learn-more screen: a pager of slides with a tab indicator, a button that advances
 * through the slides and a view that closes the screen.
 */
class AlleRelFragment : BaseViewBindingFragment<AlleRelBinding>(AlleRelBindingInflater.INFLATER) {

    /**
     * The click listeners reach the host activity through this observer's presenter.
     */
    var backHandler: LifecycleDestroyObserver? = LifecycleDestroyObserver()
        .apply { presenter = this@AlleRelFragment }

    /**
     * This id must match the layout that AlleRelBindingInflater inflates.
     */
    override fun getLayoutResId(): Int = 2131493076

    override fun getTitleResId(): Int? = 2131822386

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.parentFragmentManager.setFragmentResultListener("CIAM_LOGIN_REQUEST_KEY", this, BundleResultHandler(this, 5))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Once cleared, clicks on either navigation view no longer finish the activity.
        backHandler = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getChildFragmentManager()

        // 1. Set up ViewPager2 with the slide adapter
        val adapter = TipAdapter(
            AlleRelSlideBindingInflater.INFLATER,
            4
        )
        // The adapter must be set here, because NavigationClickListener dereferences it with !!.
        binding.pager.setAdapter(adapter)

        // 2. Pass the page change callback to the pager
        val callback = CompositePageChangeCallback(this, 5)
        binding.pager.registerOnPageChangeCallback(callback)

        // 3. Connect TabLayout to ViewPager2 with dot indicators
        val tabMediator = com.google.android.material.tabs.TabLayoutMediator(
            binding.tabLayout,
            binding.pager,
            RegistryHandler(26)
        )
        tabMediator.attach()

        // 4. Wire up navigation buttons
        binding.button.setOnClickListener(NavigationClickListener(this, 0))
        binding.title.setOnClickListener(NavigationClickListener(this, 1))
    }
}
