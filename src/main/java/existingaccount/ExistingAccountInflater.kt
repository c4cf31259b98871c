package existingaccount

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.binding.UserIdBinding

/** Inflater of the recovered user id screen (clicks.ExistingAccountFragment mode 1). */
object ExistingAccountInflater {
    val inflater: (LayoutInflater, ViewGroup?, Boolean) -> ViewBinding = UserIdBinding::inflate
}
