package app.extensions

import androidx.annotation.StringRes
import app.ui.BaseFragment

/** Shows the error dialog ("Sorry" title) with the text of [messageRes]. */
fun BaseFragment.showErrorMsg2(@StringRes messageRes: Int) = showErrorDescription(getString(messageRes))
