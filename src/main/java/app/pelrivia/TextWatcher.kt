package app.pelrivia

import android.text.Editable

/**
 * Keeps one input of the forgot-user-id screen in its presenter (index 0: full name, 1: mobile
 * number), clears a shown error and updates the submit button as the user types.
 */
class TextWatcher(private val fragment: RaldaViaFragment, private val index: Int) : android.text.TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val presenter = fragment.presenter ?: return
        val text = s?.toString()
        if (index == 0) presenter.firstInput = text else presenter.secondInput = text
        fragment.clearInput()
        fragment.updateSubmitButton()
    }
}
