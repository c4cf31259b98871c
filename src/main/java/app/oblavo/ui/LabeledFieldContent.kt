/*
 * Renders one labelled field section: it reads a TextFieldValue from state and passes it to
 * InfoDialogSection with a change callback and a label chosen by caseIndex. All six branches run
 * the same steps and differ only in the StateUpdater tag and the label's string id. The tags are
 * 14 for headerState (0), 21 for emailState (1), 13 for phoneState (2), 16 for addressState (3),
 * 20 for dobState (4) and 18 for any other index. The callback is created once and kept in the
 * composer's remembered value, so recompositions hand InfoDialogSection the same instance.
 */
package app.oblavo.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ComposerImpl
import column.FieldScope
import functions.SingleArgFunction

import input.TextFieldValue
import material.StateUpdater
import strings.BundleUtils

/**
 * Content of a labelled text field; [caseIndex] selects which update callback
 * and label are used for [state].
 */
class LabeledFieldContent(val state: MutableState<Any?>, val caseIndex: Int) : Function3<FieldScope, ComposerImpl, Int, Unit> {

    /**
     * caseIndex is fixed at construction, so a given instance always takes the same branch; only
     * changed and the composer's skipping flag decide between rendering and skipping.
     */
    override fun invoke(scope: FieldScope, composer: ComposerImpl, changed: Int) {
        // Cases 0 to 4 are matched exactly. Any other value, including the 5 that
        // AccountFormContent passes with countryState, takes the else branch.
        when (caseIndex) {
            0 -> {
                // Skips only when (changed and 17) == 16 while the composer is skipping, meaning
                // bit 4 is set and bit 0 is clear. Changed 16 skips on a skipping pass, while 17
                // or 0 always renders.
                if ((changed and 17 != 16 || !composer.skipping)) {
                    // The cast throws if state holds null or anything other than a TextFieldValue,
                    // so the state passed in must already hold one.
                    val currentState = state.value as TextFieldValue
                    // On the first pass the remembered value is Composer.Empty, so a StateUpdater
                    // for this state is built and stored. Later passes find it and reuse it, which
                    // keeps the callback's identity stable across recompositions.
                    var onValueChange = composer.rememberedValue()
                    if (onValueChange === androidx.compose.runtime.Composer.Empty) {
                        onValueChange = StateUpdater(state, 14)
                        composer.updateRememberedValue(onValueChange)
                    }
                    // The label string is fetched by id on every rendering pass, unlike the
                    // callback, which is built only once.
                    InfoDialogSection(
                        currentState,
                        onValueChange as SingleArgFunction<TextFieldValue, Unit>,
                        BundleUtils.getString(composer, 2131821108),
                        composer,
                        48,
                    )
                } else {
                    // On the skipped path nothing is read from state and the previously composed
                    // group is left as it is.
                    composer.skipToGroupEnd()
                }
            }

            // Same steps as case 0, with tag 21 and the label for emailState's section.
            1 -> {
                if ((changed and 17 != 16 || !composer.skipping)) {
                    val currentState = state.value as TextFieldValue
                    var onValueChange = composer.rememberedValue()
                    if (onValueChange === androidx.compose.runtime.Composer.Empty) {
                        onValueChange = StateUpdater(state, 21)
                        composer.updateRememberedValue(onValueChange)
                    }
                    InfoDialogSection(
                        currentState,
                        onValueChange as SingleArgFunction<TextFieldValue, Unit>,
                        BundleUtils.getString(composer, 2131821716),
                        composer,
                        48,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }

            // Same steps, with tag 13 and the label for phoneState's section.
            2 -> {
                if ((changed and 17 != 16 || !composer.skipping)) {
                    val currentState = state.value as TextFieldValue
                    var onValueChange = composer.rememberedValue()
                    if (onValueChange === androidx.compose.runtime.Composer.Empty) {
                        onValueChange = StateUpdater(state, 13)
                        composer.updateRememberedValue(onValueChange)
                    }
                    InfoDialogSection(
                        currentState,
                        onValueChange as SingleArgFunction<TextFieldValue, Unit>,
                        BundleUtils.getString(composer, 2131820973),
                        composer,
                        48,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }

            // Same steps, with tag 16 and the label for addressState's section.
            3 -> {
                if ((changed and 17 != 16 || !composer.skipping)) {
                    val currentState = state.value as TextFieldValue
                    var onValueChange = composer.rememberedValue()
                    if (onValueChange === androidx.compose.runtime.Composer.Empty) {
                        onValueChange = StateUpdater(state, 16)
                        composer.updateRememberedValue(onValueChange)
                    }
                    InfoDialogSection(
                        currentState,
                        onValueChange as SingleArgFunction<TextFieldValue, Unit>,
                        BundleUtils.getString(composer, 2131820817),
                        composer,
                        48,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }

            // Same steps, with tag 20 and the label for dobState's section.
            4 -> {
                if ((changed and 17 != 16 || !composer.skipping)) {
                    val currentState = state.value as TextFieldValue
                    var onValueChange = composer.rememberedValue()
                    if (onValueChange === androidx.compose.runtime.Composer.Empty) {
                        onValueChange = StateUpdater(state, 20)
                        composer.updateRememberedValue(onValueChange)
                    }
                    InfoDialogSection(
                        currentState,
                        onValueChange as SingleArgFunction<TextFieldValue, Unit>,
                        BundleUtils.getString(composer, 2131822057),
                        composer,
                        48,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }

            else -> {
                // Fallback for every other index: tag 18 and the label used for countryState's
                // section.
                if ((changed and 17 != 16 || !composer.skipping)) {
                    val currentState = state.value as TextFieldValue
                    var onValueChange = composer.rememberedValue()
                    if (onValueChange === androidx.compose.runtime.Composer.Empty) {
                        onValueChange = StateUpdater(state, 18)
                        composer.updateRememberedValue(onValueChange)
                    }
                    InfoDialogSection(
                        currentState,
                        onValueChange as SingleArgFunction<TextFieldValue, Unit>,
                        BundleUtils.getString(composer, 2131820821),
                        composer,
                        48,
                    )
                } else {
                    // As in the other branches, a skipped pass leaves the remembered StateUpdater
                    // untouched.
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
