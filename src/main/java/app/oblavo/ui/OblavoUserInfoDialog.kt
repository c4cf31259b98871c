/*
 * Hosts the confirmation screen inside a fragment. The user info arrives as a JSON string under
 * the ARG_OBLAVO_USER_INFO argument and is decoded in onCreate. onCreateView flattens it into an
 * AccountInfoUIModel, where missing text values become empty strings. The view is a ComposeView
 * showing OblavoConfirmScreen, and both of its buttons pop the parent fragment manager's back
 * stack.
 */
package app.oblavo.ui

import app.account3.AccountInfoUIModel
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import app.ui.BaseFragment
import com.renretia.unified.nets.R
import com.renretia.unified.nets.entities.ciam.Address
import com.renretia.unified.nets.entities.ciam.OblavoUserInfo
import com.renretia.unified.nets.entities.ciam.UserData
import json.JsonEncoder
import dates.formatDate

internal class OblavoUserInfoDialog : BaseFragment() {
    private var userInfo: OblavoUserInfo? = null

    override fun getLayoutResId(): Int = 0

    override fun getTitleResId(): Int? = R.string.txt_oblavo_user_info

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this argument, userInfo stays null, and every field except the date of birth
        // starts empty.
        arguments?.getString("ARG_OBLAVO_USER_INFO")?.let {
            userInfo = JsonEncoder().fromJson(OblavoUserInfo::class.java, it)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Each access is null-safe, so a missing data or address object gives empty strings
        // instead of a crash. dob is still passed to formatDate when it is null.
        val userData: UserData? = userInfo?.data
        val address: Address? = userData?.address

        val accountInfo = AccountInfoUIModel(
            name = userData?.name ?: "",
            nric = userData?.nric ?: "",
            dob = formatDate(userData?.dob),
            block = address?.block ?: "",
            street = address?.street ?: "",
            floor = address?.floor ?: "",
            unit = address?.unit ?: "",
            building = address?.building ?: "",
            country = address?.country ?: "",
            postalCode = address?.postalCode ?: ""
        )

        return ComposeView(requireContext()).apply {
            setContent {
                OblavoConfirmScreen(
                    headerState = accountInfo,
                    onBack = { parentFragmentManager.popBackStack() },
                    onProceed = { parentFragmentManager.popBackStack() }
                )
            }
        }
    }
}
