/*
 * Builds the Compose registration screen: a full-size background image sits behind a transparent
 * scaffold. The scaffold holds email and phone inputs, two masked password inputs with a checklist
 * of password rules, a terms checkbox with tappable links and a Register button. RegistrationForm
 * keeps no form values of its own. Every value, error, rule flag and enabled flag comes in as a
 * parameter, and every edit goes back out through a callback, so the caller must feed the new
 * values back for a field to change. The smaller composables below are the pieces it lays out, and
 * CountrySelector strips non-digits from the phone input before handing it on.
 */
package app.account3

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowBack
import androidx.compose.material.icons.rounded.ArrowDropDown
import androidx.compose.material.icons.rounded.Visibility
import androidx.compose.material.icons.rounded.VisibilityOff
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.theme.ActionTextColor
import app.theme.AppFontWeight
import app.theme.AppShapes
import app.theme.BodyTextColor
import app.theme.DisabledTextColor
import app.theme.IconDisabledColor
import app.theme.IconEnabledColor
import app.theme.InputBorderColor
import app.theme.InputTextColor
import app.theme.LinkColor
import app.theme.SecondaryTextColor
import app.theme.appTextStyle

import app.ui.components.AppCheckbox
import app.ui.components.AppTextField
import app.ui.components.ErrorText

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.a_2

/**
 * Shows a checkbox beside one paragraph of text in which two spans act as links. Checking the box
 * and tapping a link are separate: tapping the text never changes checked, it only calls
 * onTermsClick or onPrivacyClick.
 */
@Composable
fun TermsCheckbox(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    onTermsClick: () -> Unit,
    onPrivacyClick: () -> Unit,
) {
    // The four resource strings are joined into one sentence. The spaces added here after the
    // opening phrase and around the connector keep the link words from touching their neighbours.
    val agreeText = stringResource(2131822203) + " "
    val termsText = stringResource(2131822204)
    val privacyText = stringResource(2131822205)
    val andText = " " + stringResource(2131822206) + " "
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // align(Top) overrides the row's CenterVertically for this child, so when the text wraps
        // onto several lines the box stays level with the first line.
        AppCheckbox(
            Modifier.padding(horizontal = 8.dp).align(Alignment.Top),
            checked,
            onCheckedChange,
        )
        Spacer(Modifier.width(6.dp))
        // Built once and reused across recompositions, so the span offsets computed below stay
        // fixed for the click handler.
        val annotatedText = remember {
            buildAnnotatedString {
                append(agreeText)
                // length here is the offset where the link text will start. For example, with a
                // 9-character opening phrase and a 5-character terms text, the terms annotation
                // covers offsets 9 to 14.
                val termsStart = length
                withStyle(SpanStyle(color = LinkColor, fontWeight = FontWeight.SemiBold)) {
                    append(termsText)
                }
                // Tagged ranges let the click handler tell which link was tapped.
                addStringAnnotation(tag = "terms", annotation = "terms", start = termsStart, end = length)
                append(andText)
                // Same pattern as the terms span: the start offset is captured before appending,
                // and the annotation is added after the styled text so that end equals the new
                // length.
                val privacyStart = length
                withStyle(SpanStyle(color = LinkColor, fontWeight = FontWeight.SemiBold)) {
                    append(privacyText)
                }
                addStringAnnotation(tag = "privacy", annotation = "privacy", start = privacyStart, end = length)
            }
        }
        // An explicit 20sp line height keeps wrapped lines evenly spaced at the 14sp font size.
        val style = appTextStyle(AppFontWeight.REGULAR, 14.sp, BodyTextColor).copy(lineHeight = 20.sp)
        // onClick receives the character offset of the tap. Both lookups run, but the two
        // annotated ranges do not overlap, so at most one callback fires. A tap on plain text
        // matches neither and does nothing.
        ClickableText(
            text = annotatedText,
            modifier = Modifier.weight(1f),
            style = style,
            onClick = { offset ->
                annotatedText.getStringAnnotations("terms", offset, offset).firstOrNull()?.let { onTermsClick() }
                annotatedText.getStringAnnotations("privacy", offset, offset).firstOrNull()?.let { onPrivacyClick() }
            },
        )
    }
}

/**
 * Stateless screen body. The password-related parameters have defaults so a caller can omit them.
 * Enabling the button is decided entirely by registerEnabled. onRegister receives the email text,
 * the digits-only phone text and the password; neither the confirm-password text nor the dial code
 * is passed.
 */
@Composable
fun RegistrationForm(
    email: TextFieldValue,
    phone: TextFieldValue,
    password: TextFieldValue = TextFieldValue(""),
    confirmPassword: TextFieldValue = TextFieldValue(""),
    emailError: String? = null,
    passwordError: String? = null,
    emailEnabled: Boolean,
    phoneEnabled: Boolean,
    focusEmail: Boolean,
    focusPhone: Boolean,
    passwordVisible: Boolean = false,
    confirmPasswordVisible: Boolean = false,
    termsAccepted: Boolean = false,
    hasMinLength: Boolean = false,
    hasUpperCase: Boolean = false,
    hasLowerCase: Boolean = false,
    hasDigit: Boolean = false,
    hasSymbol: Boolean = false,
    registerEnabled: Boolean = false,
    countryFlag: String,
    dialCode: String,
    onBack: () -> Unit,
    onEmailChange: (TextFieldValue) -> Unit = {},
    onPhoneChange: (TextFieldValue) -> Unit = {},
    onPasswordChange: (TextFieldValue) -> Unit = {},
    onConfirmPasswordChange: (TextFieldValue) -> Unit = {},
    onTogglePasswordVisibility: () -> Unit = {},
    onToggleConfirmPasswordVisibility: () -> Unit = {},
    onEmailEditClick: () -> Unit,
    onPhoneEditClick: () -> Unit,
    onTermsAcceptedChange: (Boolean) -> Unit = {},
    onCountryClick: () -> Unit,
    onTermsClick: () -> Unit = {},
    onPrivacyClick: () -> Unit = {},
    onRegister: (String, String, String) -> Unit,
) {
    // The controller can be null, so show() is called with a safe call and is simply skipped when
    // there is none.
    val keyboardController = LocalSoftwareKeyboardController.current
    val emailFocusRequester = remember { FocusRequester() }
    val phoneFocusRequester = remember { FocusRequester() }
    // Keyed only on focusEmail, so the effect reruns when that flag changes, not when emailEnabled
    // alone changes. Both must be true at that moment for focus to be requested and the keyboard
    // shown.
    LaunchedEffect(focusEmail) {
        if (focusEmail && emailEnabled) {
            emailFocusRequester.requestFocus()
            keyboardController?.show()
        }
    }
    // Same rule as the email effect: focusPhone keys the effect, and phoneEnabled must also hold
    // when it runs.
    LaunchedEffect(focusPhone) {
        if (focusPhone && phoneEnabled) {
            phoneFocusRequester.requestFocus()
            keyboardController?.show()
        }
    }
    // The image is drawn first, so it lies beneath the Scaffold. The Scaffold's transparent
    // container colour lets it show through.
    Box(modifier = Modifier.fillMaxSize()) {
        Image(
            painter = painterResource(2131231202),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )
        Scaffold(
            topBar = {
                IconButton(onClick = onBack) {
                    Icon(imageVector = Icons.Rounded.ArrowBack, contentDescription = null)
                }
            },
            containerColor = Color.Transparent,
        ) { innerPadding ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding)
                    .verticalScroll(rememberScrollState()),
            ) {
                // The "Change" link appears only while the email field is disabled. Tapping it
                // calls onEmailEditClick, which is the caller's way to unlock the field.
                TitleWithLink(
                    title = "Email",
                    buttonLabel = if (emailEnabled) null else "Change",
                    onClick = onEmailEditClick,
                )
                // The error line is shown whenever emailError is non-null. A null error hides it.
                LabeledTextField(
                    value = email,
                    onValueChange = onEmailChange,
                    placeholder = "Email",
                    textColor = InputTextColor,
                    cursorColor = InputTextColor,
                    containerColor = Color.White,
                    keyboardType = KeyboardType.Email,
                    modifier = Modifier.padding(horizontal = 24.dp, vertical = 4.dp),
                    showError = emailError != null,
                    error = emailError,
                    enabled = emailEnabled,
                    focusRequester = emailFocusRequester,
                )
                // Mirrors the email header: "Change" is shown only while the phone field is
                // disabled.
                TitleWithLink(
                    title = "Phone",
                    buttonLabel = if (phoneEnabled) null else "Change",
                    onClick = onPhoneEditClick,
                )
                // The country button and the number input share one bordered row. dialCode is only
                // displayed here and is not part of phone.text.
                CountrySelector(
                    value = phone,
                    onValueChange = onPhoneChange,
                    textColor = InputTextColor,
                    cursorColor = InputTextColor,
                    borderColor = InputBorderColor,
                    flag = countryFlag,
                    dialCode = dialCode,
                    onCountryClick = onCountryClick,
                    enabled = phoneEnabled,
                    focusRequester = phoneFocusRequester,
                )
                // Serves as the password input: the text is masked unless passwordVisible is true,
                // and the eye button asks the caller to flip that flag.
                PhoneNumberField(
                    value = password,
                    onValueChange = onPasswordChange,
                    placeholder = "Password",
                    isPhoneVisible = passwordVisible,
                    onToggle = onTogglePasswordVisibility,
                )
                // Shown only when the caller supplies a password error.
                if (passwordError != null) {
                    ErrorMessage(passwordError)
                }
                // Each line only displays a flag computed by the caller; nothing here checks the
                // password itself.
                Column(modifier = Modifier.padding(horizontal = 24.dp, vertical = 8.dp)) {
                    StatusMessage("Minimum length", hasMinLength)
                    StatusMessage("Uppercase letter", hasUpperCase)
                    StatusMessage("Lowercase letter", hasLowerCase)
                    StatusMessage("Number", hasDigit)
                    StatusMessage("Special character", hasSymbol)
                }
                // Same masked input for the confirmation, with its own visibility flag and toggle.
                PhoneNumberField(
                    value = confirmPassword,
                    onValueChange = onConfirmPasswordChange,
                    placeholder = "Confirm password",
                    isPhoneVisible = confirmPasswordVisible,
                    onToggle = onToggleConfirmPasswordVisibility,
                )
                TermsCheckbox(
                    checked = termsAccepted,
                    onCheckedChange = onTermsAcceptedChange,
                    onTermsClick = onTermsClick,
                    onPrivacyClick = onPrivacyClick,
                )
                // Reads .text from each value at click time, so the selection and composition
                // parts of TextFieldValue are dropped.
                Button(
                    onClick = { onRegister(email.text, phone.text, password.text) },
                    enabled = registerEnabled,
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 16.dp),
                ) {
                    Text("Register")
                }
            }
        }
    }
}

/**
 * Wraps AppTextField with a rounded background, an optional border, a placeholder and an optional
 * error line. showError is nullable, and only true shows the error; null or false hide it.
 */
@Composable
internal fun LabeledTextField(
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    placeholder: String,
    textColor: Color,
    cursorColor: Color,
    containerColor: Color,
    keyboardType: KeyboardType = KeyboardType.Text,
    modifier: Modifier = Modifier,
    showBorder: Boolean = true,
    showError: Boolean? = null,
    error: String? = null,
    contentPadding: PaddingValues = PaddingValues(horizontal = 16.dp),
    enabled: Boolean,
    focusRequester: FocusRequester?,
) {
    Column(Modifier.fillMaxWidth()) {
        // The caller's modifier and the optional focusRequester are applied to the text field
        // itself, not to the surrounding Column.
        AppTextField(
            modifier.then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier),
            value,
            onValueChange,
            KeyboardOptions(keyboardType = keyboardType),
            enabled = enabled,
            textStyle = appTextStyle(AppFontWeight.REGULAR, 14.sp, if (enabled) textColor else DisabledTextColor),
            decorationBox = { innerTextField ->
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(containerColor, AppShapes.medium)
                        .then(
                            if (showBorder) Modifier.border(1.dp, InputBorderColor, AppShapes.medium) else Modifier
                        )
                        .padding(contentPadding),
                    contentAlignment = Alignment.CenterStart,
                ) {
                    // The placeholder shares the Box with the inner field and is drawn only while
                    // the text is empty, so it vanishes on the first typed character.
                    if (value.text.isEmpty()) {
                        Text(text = placeholder, color = DisabledTextColor)
                    }
                    innerTextField()
                }
            },
        )
        if (showError == true) {
            // A null error with showError true renders an empty error line.
            ErrorText(Modifier.fillMaxWidth().padding(horizontal = 24.dp), error ?: "")
        }
    }
}

/**
 * Plain message line. Its 24dp start inset matches the left edge of the inputs above.
 */
@Composable
internal fun ErrorMessage(error: String) {
    Text(
        text = error,
        modifier = Modifier.padding(start = 24.dp, top = 20.dp),
        color = SecondaryTextColor,
        style = appTextStyle(AppFontWeight.REGULAR, 14.sp, SecondaryTextColor),
    )
}

/**
 * Header row. The title takes all spare width via weight(1f), pushing the optional label to the
 * right edge. A null buttonLabel removes the label and its click target.
 */
@Composable
internal fun TitleWithLink(
    title: String,
    buttonLabel: String?,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(start = 24.dp, top = 20.dp, end = 24.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val titleStyle = appTextStyle(AppFontWeight.REGULAR, 14.sp, SecondaryTextColor)
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            style = titleStyle,
        )
        if (buttonLabel != null) {
            Text(
                text = buttonLabel,
                modifier = Modifier.clickable { onClick() },
                style = MaterialTheme.typography.titleMedium.copy(color = ActionTextColor, fontSize = 14.sp),
            )
        }
    }
}

/**
 * Single-line input with an eye button. Visibility is owned by the caller: isPhoneVisible chooses
 * masked or plain display, and onToggle only reports the tap.
 */
@Composable
fun PhoneNumberField(
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    placeholder: String,
    isPhoneVisible: Boolean,
    onToggle: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Modifier order matters: the first padding is an outer margin applied before the white
    // rounded background and border. The last padding insets the content inside the border, 12dp
    // on the left and 8dp on the right.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp, vertical = 4.dp)
            .height(48.dp)
            .background(Color.White, AppShapes.medium)
            .border(1.dp, InputBorderColor, AppShapes.medium)
            .padding(start = 12.dp, end = 8.dp),
        contentAlignment = Alignment.CenterStart,
    ) {
        Row(
            modifier = Modifier.fillMaxSize(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // PasswordVisualTransformation changes only what is drawn. onValueChange still
            // receives the real characters.
            BasicTextField(
                value = value,
                onValueChange = onValueChange,
                modifier = a_2.C(Modifier).fillMaxHeight(),
                textStyle = appTextStyle(AppFontWeight.REGULAR, 14.sp, InputTextColor),
                singleLine = true,
                visualTransformation = if (isPhoneVisible) VisualTransformation.None else PasswordVisualTransformation(),
                cursorBrush = SolidColor(InputTextColor),
                decorationBox = { innerTextField ->
                    Box(contentAlignment = Alignment.CenterStart) {
                        // The placeholder is drawn only while the field is empty, beneath the
                        // inner text field.
                        if (value.text.isEmpty()) {
                            Text(
                                text = placeholder,
                                style = appTextStyle(AppFontWeight.REGULAR, 14.sp, DisabledTextColor),
                            )
                        }
                        innerTextField()
                    }
                },
            )
            IconButton(
                onClick = onToggle,
                modifier = Modifier.size(36.dp),
            ) {
                // The icon shows Visibility while the text is plain and VisibilityOff while it is
                // masked.
                Icon(
                    imageVector = if (isPhoneVisible) Icons.Rounded.Visibility else Icons.Rounded.VisibilityOff,
                    contentDescription = null,
                )
            }
        }
    }
}

/**
 * Phone row: a tappable flag, dial code and arrow on the left, and a borderless number field
 * filling the rest. The enabled flag greys out and disables both parts.
 */
@Composable
private fun CountrySelector(
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    textColor: Color,
    cursorColor: Color,
    borderColor: Color,
    flag: String,
    dialCode: String,
    onCountryClick: () -> Unit,
    enabled: Boolean,
    focusRequester: FocusRequester?,
) {
    Row(
        modifier = Modifier
            .padding(horizontal = 24.dp, vertical = 4.dp)
            .fillMaxWidth()
            .height(48.dp)
            .background(Color.White, AppShapes.medium)
            .border(1.dp, borderColor, AppShapes.medium)
            .padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With enabled false, the clickable is inert, so onCountryClick cannot fire.
        Row(
            modifier = Modifier
                .clickable(enabled = enabled) { onCountryClick() }
                .padding(end = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The flag is drawn as ordinary text at 16sp.
            Text(text = flag, fontSize = 16.sp)
            Spacer(Modifier.width(6.dp))
            Text(
                text = dialCode,
                color = if (enabled) textColor else DisabledTextColor,
                fontSize = 14.sp,
            )
            Spacer(Modifier.width(4.dp))
            // The arrow's tint follows enabled the same way the dial code's colour does.
            Icon(
                imageVector = Icons.Rounded.ArrowDropDown,
                contentDescription = "Change country",
                modifier = Modifier.size(16.dp),
                tint = if (enabled) IconEnabledColor else IconDisabledColor,
            )
        }
        Spacer(Modifier.width(2.dp))
        // Transparent and borderless, so the outer row's single border frames both the selector
        // and the field.
        LabeledTextField(
            value = value,
            onValueChange = { newValue ->
                onValueChange(newValue.copy(text = newValue.text.filter { it.isDigit() }))
            },
            placeholder = stringResource(2131821352),
            textColor = textColor,
            cursorColor = cursorColor,
            containerColor = Color.Transparent,
            keyboardType = KeyboardType.Number,
            modifier = Modifier.weight(1f),
            showBorder = false,
            showError = null,
            error = null,
            enabled = enabled,
            focusRequester = focusRequester,
        )
    }
}

/**
 * One checklist line. isSuccess selects which of the two drawables is shown, and Color.Unspecified
 * leaves the drawable's own colours untinted.
 */
@Composable
private fun StatusMessage(message: String, isSuccess: Boolean) {
    val icon = if (isSuccess) 2131231234 else 2131231235
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = Color.Unspecified,
        )
        Spacer(Modifier.width(8.dp))
        Text(
            text = message,
            style = MaterialTheme.typography.titleMedium.copy(color = Color.Black, fontSize = 14.sp),
        )
    }
}
