package app.camera

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import app.cardscan.CardTextAnalyzer
import app.ui.BaseFragment
import app.ui.dispatch.ActionDispatcher as CameraFragmentCallback

/**
 * Shows the camera screen in a [ComposeView] and owns the frame analyzer that feeds it.
 */
class CameraFragment(val launchHistories: (Any?) -> Unit) : BaseFragment() {
    lateinit var analyzer: CardTextAnalyzer

    // The screen's title is the string 2131820866 (scan_card_title); its content is a ComposeView, no layout.
    override fun getTitleResId(): Int = 2131820866
    override fun getLayoutResId(): Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // analyzer is lateinit, so it must be set here, before onCreateView builds content that
        // reads it.
        analyzer = CardTextAnalyzer(CameraFragmentCallback(this, 4))
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent { CameraContent(this@CameraFragment, 0) }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The analyzer's pipeline is closed together with the fragment that owns the analyzer.
        analyzer.pipeline.close()
    }

    override fun onPause() {
        super.onPause()
        // The analyzer is reset on both pause and resume, so each visible period starts from a
        // clean state.
        analyzer.reset()
    }

    override fun onResume() {
        super.onResume()
        analyzer.reset()
    }
}
