package app.extensions

import androidx.annotation.StringRes
import app.ui.BaseFragment2

/** Shows the error dialog ("Sorry" title) with the text of [messageRes]. */
fun BaseFragment2.showErrorMsg2(@StringRes messageRes: Int) = showErrorDescription(getString(messageRes))
