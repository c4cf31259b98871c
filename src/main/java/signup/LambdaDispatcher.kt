/*
 * Three-argument function whose behaviour is chosen by kind, with captured holding the one object
 * that branch needs. Kinds 0 and 4 measure p2 under constraints derived from p3 and return the
 * result of scope.k. Kinds 1 to 3 forward to a captured callback. Kinds 5 and 6 are composable
 * bodies, and kind 7 moves a text selection. Any other kind validates sign-up input from the
 * captured view model and, if it passes, encrypts the password and submits a create-user request.
 * Each branch casts its arguments to the types it expects, so a call with the wrong kind throws
 * ClassCastException.
 */
package signup

import api.ApiServiceProvider
import callback.SignupCallback
import com.renretia.unified.nets.NetsApplication
import com.renretia.unified.nets.entities.ciam.CreateUserRequest
import com.renretia.unified.nets.entities.ciam.RegistrationData
import com.renretia.unified.nets.entities.ciam.OblavoUserInfo
import com.renretia.unified.nets.utils.DebugLog
import crypto.CryptoUtils
import java.util.Base64
import network.ApiExecutor
import security.EncryptionKey
import oblavo.OblavoSignupViewModel
import androidx.compose.ui.materializeModifier
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.padding

class LambdaDispatcher(
    val captured: Any?,
    val kind: Int,
) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (kind) {

            0 -> {
                val scope = p1 as q1.Q_2
                val measurable = p2 as q1.N_2
                val constraints = p3 as P1.a_2

                // captured is invoked on every measure pass, so the width is read fresh each time
                // rather than fixed when the lambda is built.
                val width = ((captured as Function0<*>).invoke() as P1.f_2).a
                val value = constraints.a
                // An unspecified width falls back to 0 before being constrained
                val minHeight = P1.b_2.f(if (!P1.f_2.a(width, Float.NaN)) scope.V(width) else 0, value)
                // The child is measured under constraints rebuilt from the incoming ones, with the
                // computed minHeight in place of the original height.
                val placeable = measurable.v(P1.a_2.a(constraints.a, 0, 0, minHeight, 0, 11))
                return scope.k(
                    placeable.a,
                    placeable.b,
                    Ai.v_2.a,
                    F0.a0_2(placeable, 0),
                )
            }

            1 -> {
                val throwable = p1 as Throwable

                (captured as gj.b_2).invoke(throwable)
                return Unit
            }

            2 -> {
                val change = p2 as m1.q_2
                (captured as o0.d0_2).b.a(change.c)
                return Unit
            }

            3 -> {
                (captured as gj.i_2).e()
                return Unit
            }

            4 -> {
                val scope = p1 as q1.Q_2
                val measurable = p2 as q1.N_2
                val constraints = p3 as P1.a_2

                // Packed size: width in the high 32 bits, height in the low 32 bits
                val constrainSize = (captured as app.text.render.F0_2).f
                val value = constraints.a
                // Each half of the packed size goes to Qi.a_2.n with two bounds taken from the
                // incoming constraints; for example, 0x0000006400000032 unpacks to a width of 100
                // and a height of 50 before that call.
                val minWidth = P1.a_2.j(value)
                val placeable =
                    measurable.v(
                        P1.a_2.a(
                            value,
                            Qi.a_2.n((constrainSize shr 32).toInt(), minWidth, P1.a_2.h(value)),
                            0,
                            Qi.a_2.n((constrainSize and 0xffffffffL).toInt(), P1.a_2.i(value), P1.a_2.g(value)),
                            0,
                            10,
                        ),
                    )
                return scope.k(
                    placeable.a,
                    placeable.b,
                    Ai.v_2.a,
                    F0.a0_2(placeable, 7),
                )
            }

            5 -> {
                val composer = p2 as androidx.compose.runtime.ComposerImpl
                val changed = p3 as Int
                // (changed and 0x11) equals 16 only when bit 4 is set and bit 0 is clear, as with
                // 16 or 18; only then may a skipping composer skip this body.
                val flags = (changed and 0x11) != 16
                val bit0 = changed and 1
                if ((flags || !composer.skipping)) {
                    // A null captured message falls back to a string resource; each path has its
                    // own replace group key, so switching between null and non-null does not reuse
                    // the resource lookup's slots.
                    var resolvedMessage = captured as String?
                    if (resolvedMessage == null) {
                        composer.startReplaceGroup(1037599340)
                        resolvedMessage = androidx.compose.ui.res.stringResource(2131821567)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(1037598286)
                        composer.endReplaceGroup()
                    }
                    E0.g2_2.b(resolvedMessage, null, 0L, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }

                return Unit
            }

            6 -> {
                val composer = p2 as androidx.compose.runtime.ComposerImpl
                val changed = p3 as Int
                val flags = (changed and 0x11) != 16
                val bit0 = changed and 1
                if ((flags || !composer.skipping)) {
                    val alignment = androidx.compose.ui.Alignment.CenterVertically
                    val arrangement = androidx.compose.foundation.layout.Arrangement.Center
                    val modifier = androidx.compose.ui.Modifier
                    // Centred arrangement with vertical centre alignment; the node setup below
                    // applies each value on insert or when it differs from its remembered slot.
                    val rowPolicy = androidx.compose.foundation.layout.rowMeasurePolicy(arrangement, alignment, composer, 54)
                    val compoundKey = composer.compoundKeyHash.toLong()
                    val keyHash = (compoundKey ushr 32 xor compoundKey).toInt()
                    val compositionLocalMap = composer.currentCompositionLocalMap
                    val materialized = composer.materializeModifier(modifier)
                    val node = androidx.compose.ui.node.ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(node)
                    } else {
                        composer.useNode()
                    }
                    if (composer.inserting || composer.rememberedValue() != rowPolicy) { composer.updateRememberedValue(rowPolicy); composer.apply(rowPolicy, androidx.compose.ui.node.ComposeUiNode.SetMeasurePolicy) }
                    if (composer.inserting || composer.rememberedValue() != compositionLocalMap) { composer.updateRememberedValue(compositionLocalMap); composer.apply(compositionLocalMap, androidx.compose.ui.node.ComposeUiNode.SetResolvedCompositionLocals) }
                    val current = androidx.compose.ui.node.ComposeUiNode.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        composer.updateRememberedValue(keyHash); composer.apply(keyHash, current)
                    }
                    if (composer.inserting || composer.rememberedValue() != materialized) { composer.updateRememberedValue(materialized); composer.apply(materialized, androidx.compose.ui.node.ComposeUiNode.SetModifier) }
                    // captured, which may be null, is passed straight through as the D1.O_2
                    // argument.
                    E0.g2_2.b(
                        androidx.compose.ui.res.stringResource(2131820658), null, 0L, 0L, null, 0L, null, null, 0L, 0, false, 0, 0,
                        captured as D1.O_2?, composer, 0, 0, 131070,
                    )
                    val padding = 4f
                    // The logo image is 80 dp wide and 20 dp tall and is padded 4 dp at start and
                    // top, which leaves a content area of 76 by 16 dp.
                    h3.i_2.b(
                        androidx.compose.ui.res.painterResource(2131231291),
                        "Oblavo logo",
                        (modifier.height(androidx.compose.ui.unit.Dp(20f))).width(androidx.compose.ui.unit.Dp(80f)).padding(start = androidx.compose.ui.unit.Dp(padding), top = androidx.compose.ui.unit.Dp(padding)),
                        null,
                        null,
                        0.0f,
                        composer,
                        432,
                        120,
                    )
                    // Closes the row node, so both the text and the image above are its children.
                    composer.endNode()

                } else {
                    composer.skipToGroupEnd()
                }

                return Unit
            }

            7 -> {
                // Moves the selection to the given offsets; returns whether it was changed
                var start = p1 as Int
                var end = p2 as Int
                val alreadyMapped = p3 as Boolean
                val callback = captured as x0.h
                // Unless alreadyMapped is true, both offsets are first passed through callback.x.i
                // before any check.
                if (!alreadyMapped) {
                    start = callback.x.i(start)
                }
                if (!alreadyMapped) {
                    end = callback.x.i(end)
                }
                if (!callback.t) {
                    return false
                }
                val selection = callback.r.b
                // The current selection is packed with start in the high 32 bits and end in the
                // low 32 bits; for 0x0000000300000007, a request for 3 and 7 matches and returns
                // false.
                if (start == (selection shr 32).toInt() && end == (selection and 0xffffffffL).toInt()) {
                    return false
                }
                // An offset such as -1, or one past the text length, resets y and returns false
                // without changing the value.
                if (minOf(start, end) < 0 || maxOf(start, end) > callback.r.a.b.length) {
                    callback.y.u(false)
                    callback.y.r(app.text.render.O_2.None)
                    return false
                }
                // A non-empty range from unmapped offsets calls y.j(true); a collapsed range, or
                // offsets that were already mapped, reset y instead.
                if (!alreadyMapped && start != end) {
                    callback.y.j(true)
                } else {
                    callback.y.u(false)
                    callback.y.r(app.text.render.O_2.None)
                }
                // Keeps the same text and replaces only the range, then hands the new value to
                // s.v.
                callback.s.v.invoke(androidx.compose.ui.text.input.TextFieldValue(callback.r.a, D1.F_2.b(start, end), null))
                return true
            }

            else -> {
                // p1, p2 and p3 are the email, phone and password; countryCode is passed to
                // RegistrationData in two positions.
                val vm = captured as OblavoSignupViewModel
                val email = p1 as String
                val phone = p2 as String
                val pass = p3 as String
                val countryCode = vm.countryCode
                val info: OblavoUserInfo? = vm.oblavoUserInfo
                val sessionId: String? = info?.sessionId
                val nonce: String? = vm.oblavoUserInfo?.nextAction?.nonce
                val url: String? = vm.oblavoUserInfo?.nextAction?.url

                val registrationData = RegistrationData(
                    email,
                    phone,
                    pass,
                    countryCode,
                    countryCode,
                    sessionId,
                    nonce,
                    url,
                )
                registrationData.email
                DebugLog.enabled
                val presenter = vm.presenter

                // Without a presenter, no error is shown and no request is made.
                if (presenter == null) return Unit

                registrationData.email
                registrationData.mobileNo

                // The checks stop at the first failure, so only one error pair is shown: isValid
                // first, then an empty email, then an empty phone, then the password rules.
                if (!registrationData.isValid()) {
                    presenter.showError(2131821073, 2131821047)
                    return Unit
                }

                if (registrationData.email.isEmpty()) {
                    presenter.showError(2131821072, 2131821046)
                    return Unit
                }

                if (registrationData.mobileNo.isEmpty()) {
                    presenter.showError(2131821075, 2131821048)
                    return Unit
                }

                // Password needs at least 8 characters with an upper-case letter, a lower-case letter and a digit
                val password = registrationData.password
                // For example, abcdefg1 fails for lacking an upper-case letter and Abc1 fails on
                // length, while Abcdefg1 passes.
                if (password.length < 8 ||
                    !password.any { it.isUpperCase() } ||
                    !password.any { it.isLowerCase() } ||
                    !password.any { it.isDigit() }
                ) {
                    presenter.showError(2131821074, 2131821049)
                    return Unit
                }

                // Submit to backend
                presenter.view?.showLoading()

                val interactor = presenter.interactor
                // The safe call sets the callback only when an interactor exists, and it is
                // installed before the request so that every onError below reaches it.
                interactor?.callback = SignupCallback(17, presenter, registrationData, false)

                if (interactor == null) return Unit

                registrationData.email
                registrationData.mobileNo
                registrationData.countryCode
                DebugLog.enabled
                registrationData.isValid()

                val createUserUrl = registrationData.url
                // The session id sent is read from shared preferences rather than taken from
                // oblavoUserInfo, and is null when there is no application instance.
                val savedSessionId = NetsApplication.instance?.let {
                    it.preferenceStore().sharedPreferences.getString(
                        "com.obvotix.nets.reader.prefs.PREF_SESSION_ID",
                        null,
                    )
                }
                val nonceValue = registrationData.nonce

                // All three values must be non-empty; otherwise the callback's onError runs and
                // nothing is sent.
                if (createUserUrl.isNullOrEmpty() || savedSessionId.isNullOrEmpty() || nonceValue.isNullOrEmpty()) {
                    interactor.callback?.onError()
                    return Unit
                }

                val request = registrationData.toCreateUserRequest()
                // Only the password field of the request is replaced. The nonce is decoded as
                // URL-safe Base64 and passed with the public key to CryptoUtils.encryptPassword. A
                // missing key, a nonce that is not valid URL-safe Base64
                // (IllegalArgumentException) and an exception from encryption all end in onError.
                val encryptedRequest: CreateUserRequest = try {
                    val key = EncryptionKey.publicKey
                    if (key == null) {
                        interactor.callback?.onError()
                        return Unit
                    }
                    val nonceBytes = Base64.getUrlDecoder().decode(nonceValue)
                    request.copy(
                        password = CryptoUtils.encryptPassword(key, registrationData.password, nonceBytes),
                    )
                } catch (e: Exception) {
                    e.message
                    DebugLog.enabled
                    interactor.callback?.onError()
                    return Unit
                }

                val executor = ApiExecutor.instance
                // With a safe call, the createUser request is built only when an ApiExecutor
                // instance exists; it goes to createUserUrl with the stored session id and the
                // nonce, and its result is handed to a j_2 built from interactor.
                executor?.execute(
                    ApiServiceProvider.get().createUser(createUserUrl, savedSessionId, nonceValue, encryptedRequest),
                    androidx.viewpager2.widget.j_2(interactor, 11),
                )

                return Unit
            }
        }
    }
}
