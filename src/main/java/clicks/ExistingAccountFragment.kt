/*
 * Serves two screens from one fragment, chosen by mode, which is fixed by the constructor used.
 * The callbacks constructor gives mode 0, the existing-account screen built by
 * ExistingAccountBindingFactory, and the inflate-function constructor gives mode 1, the user-id
 * screen. The layout, title and toolbar overrides and onViewCreated all switch on mode, and each
 * casts binding to that screen's binding type before using it. In mode 1 the inflate function
 * passed in must build a UserIdBinding, or getToolbar and onViewCreated throw ClassCastException.
 */
package clicks

import account.ToolbarClickListener
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import app.binding.ExistingAccountBinding
import app.binding.UserIdBinding
import com.renretia.unified.R
import app.purse.TransactionClickListener as IndexedClickListener
import androidx.viewbinding.ViewBinding
import app.ui.BaseViewBindingFragment

/**
 * One class serves two screens. The binding is typed ViewBinding and cast to ExistingAccountBinding or
 * UserIdBinding depending on mode.
 */
class ExistingAccountFragment : BaseViewBindingFragment<ViewBinding> {

    // 0: existing account screen, otherwise: user id screen
    val mode: Int

    /**
     * Only the mode 0 constructor sets this, and onDestroy clears it, so it is null in mode 1 and
     * after destruction.
     */
    var callbacks: Any? = null

    /** The screen that started the forgot-user-id flow (an IUserIdFoundListener), mode 1. */
    var userIdListener: Any? = null

    /**
     * Every construction through an inflate function is treated as the user-id screen, whatever
     * binding that function returns.
     */
    constructor(inflate: (LayoutInflater, ViewGroup?, Boolean) -> ViewBinding) : super(inflate) {
        mode = 1
    }

    constructor(callbacks: ClickCallbacks) : super(ExistingAccountBindingFactory) {
        mode = 0
        this.callbacks = callbacks
    }

    override fun getLayoutResId(): Int = when (mode) {
        0 -> R.layout.fragment_existing_account_found
        else -> R.layout.fragment_user_id
    }

    /**
     * Mode 0 uses the shared cancel string as its title.
     */
    override fun getTitleResId(): Int? = when (mode) {
        0 -> R.string.global_cancel
        else -> R.string.user_id_title
    }

    /**
     * In mode 1 the toolbar comes from the UserIdBinding, and mode 0 falls back to the base class.
     */
    override fun getToolbar(): Toolbar? = when (mode) {
        1 -> (binding as UserIdBinding).toolbar
        else -> super.getToolbar()
    }

    override fun onDestroy() {
        super.onDestroy()
        callbacks = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        when (mode) {
            0 -> {
                super.onViewCreated(view, savedInstanceState)
                (binding as ExistingAccountBinding).confirmButton.setOnClickListener(ExistingAccountClickListener(this, 0))
                (binding as ExistingAccountBinding).cancelText.setOnClickListener(ExistingAccountClickListener(this, 1))
            }
            else -> {
                super.onViewCreated(view, savedInstanceState)
                // The navigation icon and the secondary button share ToolbarClickListener, with
                // index 0 and index 1.
                getToolbar()?.setNavigationOnClickListener(ToolbarClickListener(this, 0))
                // This is null when there are no arguments or no such key, so the text view shows
                // empty and the primary-button listener receives null.
                val userId = arguments?.getString("args.ARG_USER_ID")
                (binding as UserIdBinding).userIdText.text = userId
                (binding as UserIdBinding).primaryButton.setOnClickListener(IndexedClickListener(12, this, userId))
                (binding as UserIdBinding).secondaryButton.setOnClickListener(ToolbarClickListener(this, 1))
            }
        }
    }
}
