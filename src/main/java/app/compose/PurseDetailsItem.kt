/*
 * PurseDetailsItem fills the screen with a lazy column inset 24.dp at the sides and hands it a
 * PurseDetailsList as its content; that object adds one list item, which calls
 * PurseDetailsItemContent with the same eight values in the same order. The content stacks, top to
 * bottom: the title, the purse card for the possibly null record, the account number beside an
 * icon button that calls onTopUpHistory, the mobile number, a divider, the name, the identity
 * number beside the birth date, and the address. Every string is shown exactly as passed in, with
 * no formatting here.
 */
package app.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppFontWeight
import app.theme.ColorBorder
import app.theme.PrimaryTextColor
import app.theme.SecondaryTextColor
import app.theme.appTextStyle
import com.renretia.unified.cepas.purse.PurseRecord
import com.renretia.unified.nets.R

/**
 * Cardholder details under the purse card (source form of the compiled PurseDetailsItem, kept in
 * PurseDetailsItemCompiled.kt): one lazy-list item, inset 24.dp at the sides. It shows the title, the purse card, the account number with its action button and the
 * mobile number under it, a divider, the name, identity number and birth date, and the address.
 */
@Composable
fun PurseDetailsItem(
    purseRecord: PurseRecord?,
    name: String,
    onTopUpHistory: () -> Unit,
    primaryAccountNumber: String,
    mobileNo: String,
    nricNo: String,
    dateOfBirth: String,
    address: String,
) {
    // The content is built by position through PurseDetailsList's constructor, so the argument
    // order must match its parameters; most of them are Strings, and a swapped pair would still
    // compile but show values under the wrong labels.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(horizontal = 24.dp, vertical = 0.dp),
        content = PurseDetailsList(
            purseRecord, name, onTopUpHistory, primaryAccountNumber, mobileNo, nricNo, dateOfBirth, address,
        ),
    )
}

/** The single list item of [PurseDetailsItem], added by [PurseDetailsList]. */
@Composable
internal fun PurseDetailsItemContent(
    purseRecord: PurseRecord?,
    name: String,
    onTopUpHistory: () -> Unit,
    primaryAccountNumber: String,
    mobileNo: String,
    nricNo: String,
    dateOfBirth: String,
    address: String,
) {
    // The title's 16.dp bottom padding plus the 20.dp spacer below it leaves 36.dp between the
    // title and the purse card.
    Text(
        text = stringResource(R.string.purse_details_title),
        modifier = Modifier.padding(bottom = 16.dp),
        style = appTextStyle(AppFontWeight.MEDIUM, 20.sp, PrimaryTextColor),
    )
    Spacer(Modifier.height(20.dp))
    // The record may be null and is passed on unchanged, so any handling of null is up to
    // PurseRecordDetails.
    PurseRecordDetails(purseRecord)
    Spacer(Modifier.height(40.dp))
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Top,
    ) {
        // weight(1f) gives the text all the width left after the fixed 55.dp button. A long number
        // therefore wraps to at most two lines instead of pushing the button out of the row, and
        // the 8.dp end padding keeps the text clear of it.
        Text(
            text = primaryAccountNumber,
            modifier = Modifier.weight(1f).padding(end = 8.dp),
            maxLines = 2,
            style = appTextStyle(AppFontWeight.MEDIUM, 20.sp, PrimaryTextColor),
        )
        // The button is as tall as the gap above the card (20.dp).
        Button(
            onClick = onTopUpHistory,
            modifier = Modifier.size(55.dp, 20.dp),
            colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent),
            contentPadding = PaddingValues(0.dp),
        ) {
            // The transparent container and zero content padding leave only the icon visible; its
            // content description, taken from spprof_title, is what accessibility services
            // announce for this button.
            Icon(Icons.Filled.Edit, contentDescription = stringResource(R.string.spprof_title), tint = PrimaryTextColor)
        }
    }
    Spacer(Modifier.height(5.dp))
    // Sits 5.dp under the account row; its 16.dp bottom padding and the divider's 30.dp bottom
    // padding together set 46.dp between the number and the name.
    Text(
        text = mobileNo,
        modifier = Modifier.padding(bottom = 16.dp),
        style = appTextStyle(AppFontWeight.MEDIUM, 14.sp, SecondaryTextColor),
    )
    HorizontalDivider(modifier = Modifier.padding(bottom = 30.dp), thickness = 1.dp, color = ColorBorder)
    LabeledValueRow(stringResource(R.string.purse_details_name), name)
    Spacer(Modifier.height(30.dp))
    Row(
        modifier = Modifier.fillMaxWidth().padding(bottom = 24.dp),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Top,
    ) {
        // Both entries carry weight(1f), so the identity number and the birth date each get half
        // the row's width.
        LabeledValueRow(stringResource(R.string.purse_details_identity_number), nricNo, Modifier.weight(1f))
        LabeledValueRow(stringResource(R.string.purse_details_birth_date), dateOfBirth, Modifier.weight(1f))
    }
    Spacer(Modifier.height(30.dp))
    // The address label takes no modifier; only the 4.dp top padding on the value below separates
    // the two.
    Text(
        text = stringResource(R.string.purse_details_address),
        style = appTextStyle(AppFontWeight.REGULAR, 14.sp, SecondaryTextColor),
    )
    // 48.dp at the bottom leaves room at the end of the scroll.
    Text(
        text = address,
        modifier = Modifier.padding(top = 4.dp, bottom = 48.dp),
        style = appTextStyle(AppFontWeight.MEDIUM, 14.sp, PrimaryTextColor),
    )
}
