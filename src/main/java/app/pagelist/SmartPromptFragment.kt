/*
 * Shows a list of smart prompts, both register reminders stored in preferences and prompts
 * requested from the server. Construction wires a PromptCallback to a request holder and its
 * result handlers. onViewCreated counts skipped logins to add local reminders, builds the adapter
 * once, and while resumed launches two PromptRefreshCoroutine jobs, one through loadPrompts and
 * one through checkAppUpdate. Dismissal either marks a server prompt seen remotely or deletes a
 * local one from preferences. After onDestroy drops the callback, server requests are skipped and
 * loadPrompts shows an empty list.
 */
package app.pagelist

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.ItemTouchHelper
import api.client.ApiClient
import api.client.NotificationApi
import api.client.ServiceFactory
import app.base.fragment.SpacingItemDecoration
import app.binding.DualListBinding
import app.filter.ItemComparator
import app.home3.SmartPromptBindingInflater
import app.home3.SmartPromptTouchCallback
import app.list.CardAdapter
import app.payment.state.PaymentStateViewModel
import app.ui.BaseViewBindingFragment
import app.ui.holder.PromptCallback
import app.ui.holder.PromptResultHandler
import lifecycle.ViewChecks as FragmentUtils
import app.navigation2.FragmentNavigator as FragmentViewHelper
import app.ui.callbacks.CallbackDispatcher
import com.renretia.unified.nets.UserSessionManager
import com.renretia.unified.nets.entities.notification.SmartPrompt
import com.renretia.unified.nets.utils.AppFlags
import com.renretia.unified.nets.utils.AppPreferences
import com.renretia.unified.nets.utils.CallbackAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import prepaid.limits.MultiHandler
import app.api.prepaid.PrepaidApiHolder as RequestHolder
import java.util.ArrayList

class SmartPromptFragment : BaseViewBindingFragment<DualListBinding>(
    InflateSmartPromptBinding.INFLATER
) {

    /**
     * Kept across view recreation: onDestroyView only detaches it, and onViewCreated builds a new
     * one only when this is null.
     */
    @JvmField var promptAdapter: CardAdapter? = null
    /**
     * Set in init and nulled in onDestroy; server calls below return early without it.
     */
    private var presenter: PromptCallback? = null

    /**
     * Builds the presenter before any view exists. The holder gets the notification service and
     * two result handlers, and viewHelper receives this fragment only when FragmentUtils.isActive
     * accepts it, otherwise null.
     */
    init {
        val callback = PromptCallback()
        callback.fragment = this
        val apiHolder = RequestHolder(15, false)
        apiHolder.service = ServiceFactory.createService(
            NotificationApi::class.java, null, "https://prepaid.example/uvmcapi/rest/"
        ) as NotificationApi
        callback.apiHolder = apiHolder
        val owner = callback.fragment
        callback.viewHelper = FragmentViewHelper(if (!FragmentUtils.isActive(owner)) null else owner)
        apiHolder.callback = PromptResultHandler(callback, 0)
        apiHolder.refundService = MultiHandler(callback, 8)
        presenter = callback
    }

    private val viewModel: PaymentStateViewModel by viewModels()

    /** What the register prompts (40000, 40001, 90000) do; the home screen sets it. */
    var promptCallback: app.dialog.ActionDialogController? = null

    /** The list is gone (no view): replies no longer redraw it. */
    val closed: Boolean get() = view == null

    val logTag = "SmartPromptFragment"

    override fun getLayoutResId(): Int = 2131493060

    override fun getTitleResId(): Int? = 2131822014

    override fun onDestroy() {
        val tracked = AppFlags.logEnabled
        super.onDestroy()
        // Runs after super.onDestroy, then the callback is released.
        presenter?.onDestroy()
        presenter = null
    }

    override fun onDestroyView() {
        val tracked = AppFlags.logEnabled
        super.onDestroyView()
        // Detaches the adapter from the dying view; the adapter itself stays in promptAdapter for
        // the next view.
        getBinding().recyclerView.adapter = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tracked = AppFlags.logEnabled

        // Logic to handle login reminders
        val preferences = AppPreferences.getInstance(requireContext())
        // Defaults are 1 for the count and true for the flag, so a fresh install counts. With the
        // flag false nothing in the block below runs.
        var loginCount = preferences.prefs.getInt("com.obvotix.nets.reader.prefs.PREF_SKIPPED_LOGIN_COUNT", 1)
        val showReminder = preferences.prefs.getBoolean("com.obvotix.nets.reader.prefs.PREF_REGISTER_SHOW_DO_NOT_REMIND", true)

        if (showReminder) {
            loginCount++
            when (loginCount) {
                4 -> {
                    val prompt = SmartPrompt.createRegisterPrompt(requireContext(), false)
                    val localPrompts = preferences.getLocalPrompts() ?: ArrayList()
                    if (!localPrompts.contains(prompt)) {
                        localPrompts.add(prompt)
                        preferences.saveList("com.obvotix.nets.reader.prefs.PREF_LOCAL_PROMPTS", localPrompts)
                    }
                }
                8 -> {
                    val prompt = SmartPrompt.createRegisterPrompt(requireContext(), true)
                    val localPrompts = preferences.getLocalPrompts() ?: ArrayList()
                    if (!localPrompts.contains(prompt)) {
                        localPrompts.add(prompt)
                        preferences.saveList("com.obvotix.nets.reader.prefs.PREF_LOCAL_PROMPTS", localPrompts)
                    }
                }
            }

            // The counter goes back to 5 once it passes 8
            loginCount = preferences.prefs.getInt("com.obvotix.nets.reader.prefs.PREF_SKIPPED_LOGIN_COUNT", 1) + 1
            // The stored count is re-read and incremented, then capped. Stored 8 gives 9, which is
            // written as 5, so later views step 5, 6, 7, 8 and reach the second prompt every
            // fourth time, while 4 is never reached again.
            if (loginCount <= 8) {
                val editor = preferences.prefs.edit()
                editor.putInt("com.obvotix.nets.reader.prefs.PREF_SKIPPED_LOGIN_COUNT", loginCount)
                editor.apply()
            } else {
                val editor = preferences.prefs.edit()
                editor.putInt("com.obvotix.nets.reader.prefs.PREF_SKIPPED_LOGIN_COUNT", 5)
                editor.apply()
            }
        }

        // List setup
        if (promptAdapter == null) {
            // Created once per fragment with the fragment as listener. Items and selectedItems
            // start empty until loadPrompts fills them.
            val adapter = CardAdapter(SmartPromptBindingInflater.BINDING_INFLATER)
            adapter.listener = this
            adapter.items = ArrayList()
            adapter.selectedItems = ArrayList()
            promptAdapter = adapter
        }

        // Each new RecyclerView gets its own touch helper and spacing decoration, all sharing the
        // one adapter.
        val touchCallback = SmartPromptTouchCallback(promptAdapter!!)
        ItemTouchHelper(touchCallback).attachToRecyclerView(getBinding().recyclerView)

        getBinding().recyclerView.addItemDecoration(SpacingItemDecoration(1))
        getBinding().recyclerView.adapter = promptAdapter

        // Load prompts coroutine
        viewLifecycleOwner.lifecycleScope.launch {
            // Each time the view reaches RESUMED both jobs start side by side. Leaving RESUMED
            // cancels them, and the next resume starts them again.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                launch(block = PromptRefreshCoroutine(this@SmartPromptFragment, false))
                launch(block = PromptRefreshCoroutine(this@SmartPromptFragment, true))
            }
        }

        // Observed only for the lifetime of the current view.
        viewModel.tokenLive.observe(viewLifecycleOwner, CallbackAdapter(this, 17))
    }

    /**
     * Calls listSmartPrompts with 100; the reply goes to a CallbackDispatcher built on the holder,
     * not back here. A missing callback, holder or ApiClient skips the request silently.
     */
    fun checkAppUpdate() {
        val callback = presenter ?: return
        val apiHolder = callback.apiHolder ?: return
        val client = ApiClient.instance ?: return
        client.request((apiHolder.service as NotificationApi).listSmartPrompts(100), CallbackDispatcher(apiHolder, 26))
    }

    /**
     * Reads local prompts from the session's preferences and sorts them with ItemComparator(13).
     * No presenter, no session or no stored prompts all end in an empty list.
     */
    suspend fun loadPrompts() {
        var prompts: List<SmartPrompt>? = null
        if (presenter != null) {
            val session = UserSessionManager.instance
            val preferences = session?.getPreferences()
            val localPrompts: List<SmartPrompt> = preferences?.getLocalPrompts() ?: emptyList()

            if (localPrompts.isEmpty()) {
                prompts = emptyList()
            } else {
                prompts = localPrompts.sortedWith(ItemComparator(13))
            }
        }

        val loaded = prompts
        // Applied on the main thread in a scope of its own, replacing all items with a copy and
        // redrawing the whole list. A null promptAdapter leaves the list untouched.
        CoroutineScope(Dispatchers.Main).launch {
            val adapter = promptAdapter ?: return@launch
            adapter.items = ArrayList(loaded ?: emptyList())
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Server prompts are marked seen by id, with a null id sent as 0, and the list is not changed
     * here. Local prompts are removed from preferences, and the adapter is refreshed even when the
     * stored list was empty.
     */
    fun dismissPrompt(prompt: SmartPrompt) {
        if (!prompt.isLocalPrompt) {
            val ids = ArrayList<Long>()
            val id = prompt.id ?: 0L
            ids.add(id)
            val callback = presenter ?: return
            val apiHolder = callback.apiHolder ?: return
            val client = ApiClient.instance ?: return
            client.request((apiHolder.service as NotificationApi).markSeen(ids), MultiHandler(apiHolder, 5))
        } else {
            val preferences = AppPreferences.getInstance(requireContext())
            val localPrompts = preferences.getLocalPrompts()
            if (!localPrompts.isNullOrEmpty()) {
                // Removal matches by SmartPrompt equality, the same test the contains check in
                // onViewCreated uses.
                localPrompts.remove(prompt)
                preferences.saveList("com.obvotix.nets.reader.prefs.PREF_LOCAL_PROMPTS", localPrompts)
            }
            promptAdapter?.refresh()
        }
    }
}
