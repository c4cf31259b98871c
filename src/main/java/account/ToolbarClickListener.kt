package account

import android.view.View
import clicks.ExistingAccountFragment
import com.renretia.unified.nets.modules.vcc.raldavia.IUserIdFoundListener

/**
 * Buttons of the recovered user id screen (ExistingAccountFragment mode 1): kind 0 the toolbar's back
 * arrow; kind 1 sign in, which hands the user id to the screen that started the flow and goes back.
 */
class ToolbarClickListener(val fragment: ExistingAccountFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (kind == 1) {
            val userId = fragment.arguments?.getString("args.ARG_USER_ID") ?: ""
            (fragment.userIdListener as IUserIdFoundListener?)?.onUserIdFound(userId)
        }
        fragment.parentFragmentManager.popBackStack()
    }
}
