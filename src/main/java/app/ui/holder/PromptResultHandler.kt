package app.ui.holder

import androidx.lifecycle.lifecycleScope
import app.filter.ItemComparator
import app.ui.ResponseCallback
import com.renretia.unified.nets.UserSessionManager
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.notification.SmartPrompt
import kotlinx.coroutines.launch

/**
 * Reply of the server smart prompts (notification API listSmartPrompts, kind 0): the server
 * prompts are shown together with the prompts stored on the device, in the list's order
 * (ItemComparator 13). When the request fails, the stored prompts alone are shown.
 */
class PromptResultHandler(private val presenter: PromptCallback, private val kind: Int) : ResponseCallback {

    @Suppress("UNCHECKED_CAST")
    override fun onSuccess(obj: Any?) {
        val fragment = presenter.fragment ?: return
        if (fragment.closed) return
        val adapter = fragment.promptAdapter ?: return
        val server = (obj as List<SmartPrompt>?).orEmpty()
        val local = UserSessionManager.instance?.getPreferences()?.getLocalPrompts().orEmpty()
        adapter.items = ArrayList((server + local).sortedWith(ItemComparator(13) as Comparator<SmartPrompt>))
        adapter.notifyDataSetChanged()
    }

    override fun onFailure3(baseResponse: BaseResponse<*>?) {
        val fragment = presenter.fragment ?: return
        if (!fragment.closed) fragment.lifecycleScope.launch { fragment.loadPrompts() }
    }
}
