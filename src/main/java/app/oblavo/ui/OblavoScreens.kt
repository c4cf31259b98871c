/*
 * Renders an editable confirmation form over a full-screen background image, seeded from an
 * AccountInfoUIModel. OblavoConfirmScreen holds one remembered TextFieldValue per field and passes
 * each one, with a setter lambda, to InfoDialogSection. TwoLineSection lays those fields out as a
 * personal column and an address column. A Scaffold with a transparent container puts a back
 * button on top and a check button at the bottom, which invoke the caller's callbacks.
 * TitledSection offers a single-heading variant of the same padded layout.
 */
package app.oblavo.ui

import app.account3.AccountInfoUIModel
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renretia.unified.nets.R
import app.layout.ColorConstants
import app.layout.FontWeight
import app.theme.appTextStyle
import androidx.compose.material3.TextField

/**
 * Edited text lives only in the states below, and onBack and onProceed take no arguments, so the
 * caller does not receive the typed values.
 */
@Composable
internal fun OblavoConfirmScreen(
    headerState: AccountInfoUIModel,
    onBack: () -> Unit,
    onProceed: () -> Unit
) {
    // remember has no key, so the initial values are read from headerState only when this
    // composable enters composition. A later headerState with different values does not reset what
    // is shown. TextFieldValue keeps cursor and selection along with the text.
    var name by remember { mutableStateOf(TextFieldValue(headerState.name)) }
    var nric by remember { mutableStateOf(TextFieldValue(headerState.nric)) }
    var dob by remember { mutableStateOf(TextFieldValue(headerState.dob)) }
    var block by remember { mutableStateOf(TextFieldValue(headerState.block)) }
    var street by remember { mutableStateOf(TextFieldValue(headerState.street)) }
    var floor by remember { mutableStateOf(TextFieldValue(headerState.floor)) }
    var unit by remember { mutableStateOf(TextFieldValue(headerState.unit)) }
    var building by remember { mutableStateOf(TextFieldValue(headerState.building)) }
    var country by remember { mutableStateOf(TextFieldValue(headerState.country)) }
    var postalCode by remember { mutableStateOf(TextFieldValue(headerState.postalCode)) }

    // Box stacks children in order, so the image drawn first sits behind the Scaffold. FillBounds
    // stretches it to the screen without keeping its aspect ratio.
    Box(modifier = Modifier.fillMaxSize()) {
        Image(
            painter = painterResource(R.drawable.ic_oblavo_bg),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )
        // The transparent containerColor lets the background image show through instead of being
        // covered by the Scaffold's own container color.
        Scaffold(
            topBar = {
                IconButton(onClick = onBack) {
                    androidx.compose.material3.Icon(
                        imageVector = Icons.Default.ArrowBack,
                        contentDescription = null
                    )
                }
            },
            bottomBar = {
                IconButton(onClick = onProceed) {
                    androidx.compose.material3.Icon(
                        imageVector = Icons.Default.Check,
                        contentDescription = ""
                    )
                }
            },
            containerColor = Color.Transparent
        ) { paddingValues ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 24.dp)
            ) {
                // The enclosing column applies the Scaffold insets and the vertical scroll, so
                // this whole two-column block scrolls as one when the ten fields are taller than
                // the screen.
                TwoLineSection(
                    firstText = "Personal Information",
                    secondText = "Address",
                    topPadding = 20f,
                    firstContent = {
                        InfoDialogSection(
                            value = name,
                            onValueChange = { name = it },
                            title = "Name"
                        )
                        InfoDialogSection(
                            value = nric,
                            onValueChange = { nric = it },
                            title = "NRIC"
                        )
                        InfoDialogSection(
                            value = dob,
                            onValueChange = { dob = it },
                            title = "Date of Birth:"
                        )
                    },
                    secondContent = {
                        InfoDialogSection(value = block, onValueChange = { block = it }, title = "Block")
                        InfoDialogSection(value = street, onValueChange = { street = it }, title = "Street")
                        InfoDialogSection(value = floor, onValueChange = { floor = it }, title = "Floor")
                        InfoDialogSection(value = unit, onValueChange = { unit = it }, title = "Unit")
                        InfoDialogSection(value = building, onValueChange = { building = it }, title = "Building")
                        InfoDialogSection(value = country, onValueChange = { country = it }, title = "Country")
                        InfoDialogSection(value = postalCode, onValueChange = { postalCode = it }, title = "Postal Code")
                    }
                )
            }
        }
    }
}

/**
 * Each side gets weight 1f of what remains after 48dp of horizontal padding and the fixed 16dp
 * spacer. For example, on a 312dp-wide row, 312 − 48 − 16 = 248dp remain, so each column is 124dp
 * wide.
 */
@Composable
fun TwoLineSection(
    firstText: String,
    secondText: String,
    topPadding: Float,
    firstContent: @Composable () -> Unit,
    secondContent: @Composable () -> Unit
) {
    // topPadding arrives as a Float and is converted to dp here, so 20f gives 20.dp of space above
    // the headings.
    Column(modifier = Modifier.padding(top = topPadding.dp)) {
        // Headers side by side, each taking half of the width
        Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp)) {
            Text(
                text = firstText,
                modifier = Modifier.weight(1f),
                color = ColorConstants.GREY_CCC,
                fontSize = 14.sp
            )
            // This spacer matches the 16dp spacer between the content columns, which keeps each
            // heading aligned over its own column.
            Spacer(modifier = Modifier.width(16.dp))
            Text(
                text = secondText,
                modifier = Modifier.weight(1f),
                color = ColorConstants.GREY_CCC,
                fontSize = 14.sp
            )
        }
        Spacer(modifier = Modifier.height(4.dp))
        // CenterVertically centers the shorter column against the taller one. With three personal
        // fields beside seven address fields, the personal column sits in the vertical middle
        // rather than at the top.
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(modifier = Modifier.weight(1f)) {
                firstContent()
            }
            Spacer(modifier = Modifier.width(16.dp))
            Column(modifier = Modifier.weight(1f)) {
                secondContent()
            }
        }
    }
}

/**
 * The heading is indented 24dp to line up with the content, which gets 24dp on each side and 4dp
 * above and below. content has a ColumnScope receiver, so callers can use column-only modifiers
 * such as weight or align.
 */
@Composable
fun TitledSection(
    title: String,
    topPadding: Float = 16f,
    content: @Composable ColumnScope.() -> Unit
) {
    Column(modifier = Modifier.padding(top = topPadding.dp)) {
        Text(
            text = title,
            modifier = Modifier.padding(start = 24.dp),
            style = appTextStyle(FontWeight.REGULAR, 14.sp, ColorConstants.GREY_CCC)
        )
        Column(modifier = Modifier.padding(horizontal = 24.dp, vertical = 4.dp)) {
            content()
        }
    }
}

/**
 * The field is stateless: the caller owns value and must write the new value back in
 * onValueChange. Otherwise the field keeps drawing the old value and typed characters do not
 * appear.
 */
@Composable
fun InfoDialogSection(
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    title: String
) {
    // title is used as the Material floating label, so it sits inside an empty, unfocused field
    // and moves above the text once the field has content or focus.
    TextField(
        value = value,
        onValueChange = onValueChange,
        textStyle = appTextStyle(FontWeight.REGULAR, 14.sp, ColorConstants.WHITE_100),
        label = {
            Text(text = title)
        }
    )
}
