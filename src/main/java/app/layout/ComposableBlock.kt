/*
 * Dispatches one two-argument callback to one of thirteen bodies chosen by index, casting the
 * three stored values and both call arguments to the types each body expects. Indices 0, 1, 5 and
 * 10 are composable bodies: they read changed flags from p2, then either skip to the group end or
 * emit content. Indices 4, 6 through 9, 11 and the fallback call one composable again with a fixed
 * flag constant and ignore p2. Index 2 reacts to a coordinates and offset pair, and index 3 to a
 * scroll amount. Both keep running state in Ref objects held in the stored fields, so that state
 * carries over only while the same Ref objects stay there.
 */
package app.layout

import androidx.compose.ui.text.TextStyle

import E0.g2_2
import E0.h0_2
import androidx.compose.material3.Typography
import E0.y_2

import J5.g0_2

import androidx.compose.runtime.State
import androidx.compose.runtime.Composer

import androidx.compose.runtime.ComposerImpl

import content.SelectionContent
import dialog.MessageDialog
import form.FormClickHandler
import form.FormInputHandler
import form.FormSubmitHandler
import form.FormTextHandler
import form.FormViewModel
import input.TextInput
import list.ItemList
import screens.FormActions
import screens.FormScreen
import screens.TitledSection
import selection.SelectionHandler
import selection.SelectionViewModel
import state.SelectionState

import paging.H
import paging.J0_2

import vcc.history2.C_2

import kotlin.jvm.internal.Ref

import flow.c0_2

/** Several composable and gesture callbacks sharing one class; [index] selects the body that runs. */
@Suppress("UNCHECKED_CAST")
class ComposableBlock(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val index: Int
) : (Any?, Any?) -> Unit {

    // The leading argument is ignored.
    @Suppress("UNUSED_PARAMETER")
    constructor(ignored: Int, index: Int, first: Any?, second: Any?, third: Any?) :
        this(first, second, third, index)

    /**
     * p1 is a composer for every index except 2 and 3. A call argument or stored value of the
     * wrong type fails with ClassCastException at its first cast, before any content is emitted.
     */
    override fun invoke(p1: Any?, p2: Any?) {
        when (index) {
            0 -> {
                val changed = p2 as Int
                val composer = p1 as ComposerImpl
                // The body runs unless the low two bits of changed equal 2 and the composer is
                // skipping. For changed = 6, 6 and 3 gives 2, so with skipping set the earlier
                // output is kept through skipToGroupEnd. For changed = 1 the result is 1, so the
                // body always renders.
                if (((changed and 3) != 2 || !composer.skipping)
                ) {
                    h0_2.b(
                        first as y_2,
                        themeShapes,
                        second as Typography,
                        third as androidx.compose.runtime.internal.ComposableLambda,
                        composer,
                        54
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }

            1 -> {
                val changed = p2 as Int
                val composer = p1 as ComposerImpl
                if (((changed and 3) != 2 || !composer.skipping)
                ) {
                    val viewModel = first as FormViewModel
                    val selection = viewModel.selectedItem
                    // selectedValue is taken once here for FormScreen. The enabled check below
                    // calls selection.e() again and requires it to be above 0.
                    val selectedValue = selection.e()
                    val firstInput = (viewModel.firstInput as State<Any?>).value as androidx.compose.ui.text.input.TextFieldValue
                    val requiredState = viewModel.requiredInput
                    val requiredInput = (requiredState as State<Any?>).value as androidx.compose.ui.text.input.TextFieldValue
                    val secondInput = (viewModel.secondInput as State<Any?>).value as androidx.compose.ui.text.input.TextFieldValue
                    val codeInput = viewModel.codeInput()
                    val firstCount = viewModel.firstCount.e()
                    val secondCount = viewModel.secondCount.e()
                    val firstErrorState = viewModel.firstError
                    val firstError = (firstErrorState as State<Any?>).value as String?
                    val secondErrorState = viewModel.secondError
                    val secondError = (secondErrorState as State<Any?>).value as String?
                    val thirdErrorState = viewModel.thirdError
                    val thirdError = (thirdErrorState as State<Any?>).value as String?
                    val fourthErrorState = viewModel.fourthError
                    val fourthError = (fourthErrorState as State<Any?>).value as String?
                    val checkedState = viewModel.isChecked
                    val checked = (checkedState as State<Any?>).value as Boolean
                    // Enabled only without errors, with a selection, a filled required field and a 3-4 character code.
                    val enabled =
                        if ((firstErrorState as State<Any?>).value as String? == null &&
                            (secondErrorState as State<Any?>).value as String? == null &&
                            (thirdErrorState as State<Any?>).value as String? == null &&
                            selection.e() > 0 &&
                            (fourthErrorState as State<Any?>).value as String? == null &&
                            !((requiredState as State<Any?>).value as androidx.compose.ui.text.input.TextFieldValue).a.b.isBlank()
                        ) {
                            // Reached only when all four errors are null, the selection is above 0
                            // and the required text is not blank. A code of length 2 or 5 still
                            // yields false, and so does length 4 while the checkbox state is
                            // false.
                            val length = viewModel.codeInput().a.b.length
                            3 <= length && length < 5 && (checkedState as State<Any?>).value as Boolean
                        } else {
                            false
                        }

                    // Composer.Empty marks a slot that has not been written yet, so the first
                    // composition creates every handler below.
                    val empty = androidx.compose.runtime.Composer.Empty
                    var invalid: Boolean
                    var remembered: Any?

                    invalid = composer.changed(viewModel)
                    // Each changed call and rememberedValue read consumes the next slot in order.
                    // Every block below must therefore run on every composition; making one
                    // conditional would shift the slots the later blocks read.
                    remembered = composer.rememberedValue()
                    if (invalid || remembered === empty) {
                        // The number given to FormInputHandler picks which of its behaviours this
                        // instance has. This body uses the selectors 6, 0, 1, 2, 3 and 4, one for
                        // each callback.
                        remembered = FormInputHandler(viewModel, 6)
                        composer.updateRememberedValue(remembered)
                    }
                    val onSelectionChange = remembered as (Any?) -> Unit

                    invalid = composer.changed(viewModel)
                    remembered = composer.rememberedValue()
                    if (invalid || remembered === empty) {
                        remembered = FormInputHandler(viewModel, 0)
                        composer.updateRememberedValue(remembered)
                    }
                    val onFirstInputChange = remembered as (Any?) -> Unit

                    invalid = composer.changed(viewModel)
                    val firstText = second as String
                    // Using or rather than || keeps composer.changed(firstText) running even when
                    // the view model has already changed. changed also records the new value, so
                    // short-circuiting would leave the stored string stale and misplace later
                    // slots.
                    invalid = invalid or composer.changed(firstText)
                    remembered = composer.rememberedValue()
                    if (invalid || remembered === empty) {
                        // The handler captures firstText, which is why a new string alone also
                        // replaces it, even with the same view model.
                        remembered = FormTextHandler(viewModel, firstText, 0)
                        composer.updateRememberedValue(remembered)
                    }
                    val onRequiredInputChange = remembered as (Any?) -> Unit

                    invalid = composer.changed(viewModel)
                    remembered = composer.rememberedValue()
                    if (invalid || remembered === empty) {
                        remembered = FormInputHandler(viewModel, 1)
                        composer.updateRememberedValue(remembered)
                    }
                    val onSecondInputChange = remembered as (Any?) -> Unit

                    invalid = composer.changed(viewModel)
                    remembered = composer.rememberedValue()
                    if (invalid || remembered === empty) {
                        remembered = FormInputHandler(viewModel, 2)
                        composer.updateRememberedValue(remembered)
                    }
                    val onCodeChange = remembered as (Any?) -> Unit

                    invalid = composer.changed(viewModel)
                    remembered = composer.rememberedValue()
                    if (invalid || remembered === empty) {
                        remembered = FormInputHandler(viewModel, 3)
                        composer.updateRememberedValue(remembered)
                    }
                    val onCheckedChange = remembered as (Any?) -> Unit

                    invalid = composer.changed(viewModel)
                    val secondText = third as String
                    // Same rebuild rule as the first text handler, but keyed on the third stored
                    // value and built with selector 1.
                    invalid = invalid or composer.changed(secondText)
                    remembered = composer.rememberedValue()
                    if (invalid || remembered === empty) {
                        remembered = FormTextHandler(viewModel, secondText, 1)
                        composer.updateRememberedValue(remembered)
                    }
                    val onTextAction = remembered as (Any?) -> Unit

                    invalid = composer.changed(viewModel)
                    remembered = composer.rememberedValue()
                    if (invalid || remembered === empty) {
                        remembered = FormClickHandler(viewModel, 0)
                        composer.updateRememberedValue(remembered)
                    }
                    val onFirstClick = remembered as () -> Unit

                    invalid = composer.changed(viewModel)
                    remembered = composer.rememberedValue()
                    if (invalid || remembered === empty) {
                        remembered = FormInputHandler(viewModel, 4)
                        composer.updateRememberedValue(remembered)
                    }
                    val onOptionChange = remembered as (Any?) -> Unit

                    invalid = composer.changed(viewModel)
                    remembered = composer.rememberedValue()
                    if (invalid || remembered === empty) {
                        remembered = FormClickHandler(viewModel, 1)
                        composer.updateRememberedValue(remembered)
                    }
                    val onSecondClick = remembered as () -> Unit

                    invalid = composer.changed(viewModel)
                    remembered = composer.rememberedValue()
                    if (invalid || remembered === empty) {
                        remembered = FormClickHandler(viewModel, 2)
                        composer.updateRememberedValue(remembered)
                    }
                    val onThirdClick = remembered as () -> Unit

                    invalid = composer.changed(viewModel)
                    remembered = composer.rememberedValue()
                    if (invalid || remembered === empty) {
                        remembered = FormClickHandler(viewModel, 3)
                        composer.updateRememberedValue(remembered)
                    }
                    val onDismiss = remembered as () -> Unit

                    invalid = composer.changed(viewModel)
                    remembered = composer.rememberedValue()
                    if (invalid || remembered === empty) {
                        remembered = FormSubmitHandler(viewModel)
                        composer.updateRememberedValue(remembered)
                    }
                    // Unlike the other handlers, the submit handler is cast to Oi.h rather than to
                    // a function type before it goes to FormScreen.
                    val onSubmit = remembered as Oi.h

                    // Argument order must match FormScreen's parameters. Several neighbours share
                    // a type (String?, androidx.compose.ui.text.input.TextFieldValue, (Any?) -> Unit), so a swap would still compile.
                    FormScreen(
                        viewModel.screenState,
                        selectedValue,
                        firstInput,
                        requiredInput,
                        secondInput,
                        codeInput,
                        firstCount,
                        secondCount,
                        firstError,
                        secondError,
                        thirdError,
                        fourthError,
                        checked,
                        enabled,
                        onSelectionChange,
                        onFirstInputChange,
                        onRequiredInputChange,
                        onSecondInputChange,
                        onCodeChange,
                        onCheckedChange,
                        onTextAction,
                        onFirstClick,
                        onOptionChange,
                        onSecondClick,
                        onThirdClick,
                        onDismiss,
                        onSubmit,
                        composer,
                        0,
                        0,
                        0
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }

            2 -> {
                val coordinates = p1 as m1.q_2
                val offset = p2 as Z0.b_2
                val node = first as H
                // The node's current position is read fresh on every call and compared with the
                // copy kept in the second stored value.
                val position = s1.f_2.u(node).u(0L)
                val lastPosition = second as Ref.LongRef
                // Only when the two positions differ does Z0.b_2.e derive a value from them, which
                // Z0.b_2.f folds into node.z_2. Equal positions leave node.z_2 untouched.
                if (!Z0.b_2.b(position, lastPosition.element)) {
                    val moved = Z0.b_2.e(position, lastPosition.element)
                    node.z_2 = Z0.b_2.f(node.z_2, moved)
                }
                // Updated on every call, so the next comparison is against this call's position
                // rather than an older one.
                lastPosition.element = position
                val shifted = node.z_2
                g0_2.t(third as F3.g_2, coordinates, shifted)
                // The safe call makes this a no-op while node.w is null. The shifted value was
                // already handed to g0_2.t on the line above.
                node.w?.n(e0.q_2(offset.a))
            }

            3 -> {
                val value = p1 as Float
                val consumed = first as Ref.FloatRef
                // p1 is treated as a running total and consumed holds the part already applied.
                // With consumed at 10 and p1 at 30, delta is 20. Only the amount returned as used
                // is added back, so any unused part of delta is offered again on the next call.
                val delta = value - consumed.element
                val state = second as e0.M0_2
                val scrolled = state.h(state.d(delta))
                val target = (third as J0_2).a
                val used = state.d(state.g(target.c(target.k, scrolled, 1)))
                consumed.element += used
            }

            4 -> {
                val composer = p1 as Composer
                // Restart pattern shared with indices 6 to 9, 11 and the fallback. p2 is ignored
                // and a fixed constant is passed through updateChangedFlags before the stored
                // values are forwarded.
                val flags = androidx.compose.runtime.updateChangedFlags(385)
                val colorFilter = second as c0_2
                val content = third as androidx.compose.runtime.internal.ComposableLambda
                o0.W_2.f(first as androidx.compose.ui.Modifier, colorFilter, content, composer, flags)
            }

            5 -> {
                val changed = p2 as Int
                val composer = p1 as ComposerImpl
                if (((changed and 3) != 2 || !composer.skipping)
                ) {
                    // The third stored value is read on every run, so the current SelectionState
                    // is passed on even when the handler below is reused.
                    val selection = (third as C_2).value as SelectionState
                    val viewModel = second as SelectionViewModel
                    // Same reuse pattern as index 1: a new SelectionHandler is built only when h
                    // reports true or K returns androidx.compose.runtime.Composer.Empty.
                    val invalid = composer.changed(viewModel)
                    var remembered = composer.rememberedValue()
                    if (invalid || remembered === androidx.compose.runtime.Composer.Empty) {
                        remembered = SelectionHandler(viewModel, 0)
                        composer.updateRememberedValue(remembered)
                    }
                    val onSelect = remembered as (Any?) -> Unit
                    // Passes 0 as flags. Index 7 calls the same composable with a ready-made state
                    // and callback taken straight from the stored values.
                    SelectionContent(first as String, selection, onSelect, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }

            6 -> {
                val composer = p1 as Composer
                val flags = androidx.compose.runtime.updateChangedFlags(1)
                ItemList(
                    first as List<*>,
                    second as (Any?) -> Unit,
                    third as () -> Unit,
                    composer,
                    flags
                )
            }

            7 -> {
                val composer = p1 as Composer
                val flags = androidx.compose.runtime.updateChangedFlags(1)
                SelectionContent(
                    first as String,
                    second as SelectionState,
                    third as (Any?) -> Unit,
                    composer,
                    flags
                )
            }

            8 -> {
                val composer = p1 as Composer
                val flags = androidx.compose.runtime.updateChangedFlags(7)
                val onSecond = second as () -> Unit
                val onThird = third as () -> Unit
                FormActions(first as () -> Unit, onSecond, onThird, composer, flags)
            }

            9 -> {
                val composer = p1 as Composer
                val flags = androidx.compose.runtime.updateChangedFlags(385)
                val subtitle = second as String
                val content = third as androidx.compose.runtime.internal.ComposableLambda
                TitledSection(first as String, subtitle, content, composer, flags)
            }

            10 -> {
                val changed = p2 as Int
                val composer = p1 as ComposerImpl
                if (((changed and 3) != 2 || !composer.skipping)
                ) {
                    // An empty first value shows nothing. The text drawn is second, not first,
                    // styled by third and tinted with the textColor of the ExtraColors read from
                    // LocalExtraColors.
                    if ((first as String).length > 0) {
                        // Each branch opens a replace group with its own key. When first switches
                        // between empty and non-empty, the text's slots are therefore replaced
                        // rather than reused.
                        composer.startReplaceGroup(-783142924)

                        val tint = (composer.consume(LocalExtraColors) as ExtraColors).textColor

                        g2_2.b(
                            second as String,
                            null,
                            tint,
                            0L,
                            null,
                            0L,
                            null,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            third as TextStyle,
                            composer,
                            0,
                            0,
                            131066
                        )
                    } else {
                        composer.startReplaceGroup(1488898716)
                    }

                    // Closes whichever replace group was opened above, so both branches leave the
                    // group stack balanced.
                    composer.endReplaceGroup()
                } else {
                    composer.skipToGroupEnd()
                }
            }

            11 -> {
                val composer = p1 as Composer
                val flags = androidx.compose.runtime.updateChangedFlags(1)
                val message = second as String
                val onDismiss = third as () -> Unit
                MessageDialog(first as String, message, onDismiss, composer, flags)
            }

            else -> {
                // Any index outside 0 through 11, including negative ones, lands here. It expects
                // a TextFieldValue, a change callback and a label in the stored values.
                val composer = p1 as Composer
                val flags = androidx.compose.runtime.updateChangedFlags(49)
                val onValueChange = second as (Any?) -> Unit
                val label = third as String
                TextInput(first as androidx.compose.ui.text.input.TextFieldValue, onValueChange, label, composer, flags)
            }
        }
    }
}
