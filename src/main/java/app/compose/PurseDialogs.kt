/*
 * Renders the purse screens and bottom sheets: a profile screen, an activation sheet, a three-step
 * checklist with status badges, a dialog that moves from a confirm prompt to a result view, and
 * the small row and card layouts they share. Data flows one way. Callers pass in the user record,
 * the purse record and the result codes; each composable turns them into strings, icons or child
 * arguments. User actions leave only through the lambda parameters. Apart from Compose-remembered
 * sheet and scroll state, nothing is held here, so every change on screen comes from the caller
 * recomposing with new arguments.
 */
package app.compose

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.text.BasicText
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.renretia.unified.cepas.purse.PurseRecord
import com.renretia.unified.nets.R
import com.renretia.unified.nets.entities.vcc.account.UserInfoResponse
import com.renretia.unified.nets.utils.CardDetailsMapper

import app.components.PrimaryButton
import app.components.SecondaryButton
import app.components.SheetHeader
import dates.formatDate
import purse.PurseRecordCard
import app.layout.AdaptiveLayout.AdaptiveContent
import app.theme.AppFontWeight
import app.theme.PrimaryTextColor
import app.theme.ScrimColor
import app.theme.SecondaryTextColor
import app.theme.SheetShape
import app.theme.appTextStyle

/**
 * Lays out the profile screen as a Scaffold: the top bar gets onTopUp, the bottom bar gets
 * onWithdraw, and the body gets everything else. Every default is empty or no-op, so the screen
 * can be composed with no arguments. With a null user every text field becomes an empty string,
 * and the values still pass through unchanged.
 */
@Composable
fun UserInfoCard(
    selectedUser: UserInfoResponse? = null,
    primaryAccountNumber: String = "",
    purseRecord: PurseRecord? = null,
    onTopUp: () -> Unit = {},
    onWithdraw: () -> Unit = {},
    onTopUpHistory: () -> Unit = {},
) {
    // Map fields from API-lengkap ➜ UI-nama, dengan fallback ke "" untuk omit
    val userName = selectedUser?.name.orEmpty()
    val mobileNo = selectedUser?.mobile.orEmpty()
    val nricNo = selectedUser?.icfin.orEmpty()
    // Unlike the other fields, the date goes through formatDate. That call receives null whenever
    // there is no user or no dob, so what shows for a missing date depends on formatDate.
    val dateOfBirth = formatDate(selectedUser?.dob).ifEmpty { "" }
    val address = selectedUser?.address.orEmpty()

    // The white container colour fills the space behind both bars. innerPadding carries the
    // measured bar heights, so the details start below the top bar and end above the bottom bar.
    Scaffold(
        topBar = { UserInfoTopBar(onTopUp) },
        bottomBar = { UserInfoBottomBar(onWithdraw) },
        containerColor = Color.White,
    ) { innerPadding ->
        Box(modifier = Modifier.padding(innerPadding)) {
            // The values are forwarded by name, so their order here does not matter.
            // onTopUpHistory reaches only this details item, not either bar.
            PurseDetailsItem(
                purseRecord = purseRecord,
                name = userName,
                onTopUpHistory = onTopUpHistory,
                primaryAccountNumber = primaryAccountNumber,
                mobileNo = mobileNo,
                nricNo = nricNo,
                dateOfBirth = dateOfBirth,
                address = address
            )
        }
    }
}

/**
 * Shows a modal sheet that opens fully expanded as soon as it enters composition. onDismiss is
 * wired to the sheet's own dismiss request and is also passed into the content. The sheet stays on
 * screen for as long as the caller keeps composing this function, so the caller must remove it
 * from composition inside onDismiss.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ActivationDialog(
    onDismiss: () -> Unit,
    onRegisterOrUpdate: () -> Unit,
    onActivate: () -> Unit
) {
    // Despite its name, this holds the bottom sheet state. With skipPartiallyExpanded set, show()
    // animates straight to full height and never stops at a half-open state.
    val scrollState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // Because the key is the constant Unit, this effect runs once each time the sheet enters
    // composition. It does not run again on recomposition, so the open animation is not replayed
    // while the sheet stays up.
    LaunchedEffect(Unit) {
        scrollState.show()
    }

    // The drag handle lets the user swipe the sheet down. That gesture, like a tap on the scrim,
    // ends in onDismissRequest rather than closing the sheet silently.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = scrollState,
        shape = SheetShape,
        containerColor = Color.White,
        scrimColor = ScrimColor,
        dragHandle = { BottomSheetDefaults.DragHandle() },
        content = {
            ScreenContent(
                onDismiss = onDismiss,
                onRegisterOrUpdate = onRegisterOrUpdate,
                onActivate = onActivate,
            )
        }
    )
}

/**
 * Builds a scrollable checklist with three CheckRows, each carrying a status badge chosen from its
 * own nullable result code. Two action buttons sit at the bottom. Codes 1, 2, 3 and 4 map to
 * Approved, Under Review, Awaiting Upload and Rejected. Null and every other value fall back to
 * Awaiting Verification. The three badge blocks are copies of each other, so a change to one label
 * or icon has to be made in all three.
 */
@Composable
fun ChecklistSection(
    onRegisterClicked: () -> Unit,
    onUpdateClicked: () -> Unit,
    onActivateClicked: () -> Unit,
    registerResultCode: Int?,
    updateResultCode: Int?,
    activateResultCode: Int?
) {
    // navigationBarsPadding and then imePadding keep the buttons at the bottom above the system
    // navigation bar and above the keyboard when it opens; on a short screen the content scrolls.
    Column(
        modifier = Modifier
            .navigationBarsPadding()
            .imePadding()
            .verticalScroll(rememberScrollState())
            .padding(vertical = 16.dp)
    ) {
        // The header's close action invokes onRegisterClicked. That is the only place
        // onRegisterClicked is used in this section.
        SheetHeader(onClose = onRegisterClicked)

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1f makes the title take all the width the fixed-size image leaves, so a long
            // title wraps instead of pushing the image off the row.
            Text(
                text = stringResource(2131820678),
                modifier = Modifier.weight(1f),
                style = appTextStyle(AppFontWeight.BOLD, 20.sp, PrimaryTextColor)
            )
            Row(
                modifier = Modifier.padding(vertical = 6.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The image has a fixed 61 by 27 dp size and a null content description, so screen
                // readers skip it.
                Image(
                    painter = painterResource(id = 2131231340),
                    contentDescription = null,
                    modifier = Modifier.size(61.dp, 27.dp)
                )
            }
        }

        Spacer(modifier = Modifier.height(0.dp))
        Text(
            modifier = Modifier.padding(horizontal = 16.dp),
            text = stringResource(2131820679),
            style = appTextStyle(AppFontWeight.MEDIUM, 14.sp, PrimaryTextColor)
        )

        // The 14 dp gap separates the intro text from the first check row. The later rows are
        // spaced 16 dp apart.
        Spacer(modifier = Modifier.height(14.dp))
        CheckRow(
            title = stringResource(2131820697),
            description = stringResource(2131820701),
            endContent = {
                VerticalDivider(
                    modifier = Modifier
                        .width(1.dp) // set the thickness of divider
                        .height(35.dp), // height of divider
                    thickness = 2.dp,
                    color = Color.Black.copy(alpha = 0.35f)
                )
                Spacer(modifier = Modifier.width(8.dp))
                Row(
                    modifier = Modifier.wrapContentWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    val statusText: String
                    val iconName: ImageVector
                    // Every status uses this one green tint, Rejected included, so only the text
                    // and the icon tell the states apart.
                    val tintColor : Color = Color(0xFF155724)
                    // This chooses the label and icon from registerResultCode. For example, 2
                    // gives "Under Review" with the Refresh icon, while 7 or null both give
                    // "Awaiting Verification" with the Info icon. Both vals are assigned in every
                    // branch, which lets Kotlin accept them as definitely initialised.
                    when (registerResultCode) {
                        1 -> {
                            statusText = "Approved"
                            iconName = Icons.Default.CheckCircle
                        }
                        3 -> {
                            statusText = "Awaiting Upload"
                            iconName = Icons.Default.Info
                        }
                        2 -> {
                            statusText = "Under Review"
                            iconName = Icons.Default.Refresh
                        }
                        4 -> {
                            statusText = "Rejected"
                            iconName = Icons.Default.Close
                        }
                        null -> {
                            statusText = "Awaiting Verification"
                            iconName = Icons.Default.Info
                        }
                        else -> {
                            statusText = "Awaiting Verification"
                            iconName = Icons.Default.Info
                        }
                    }

                    // The icon's content description is the same status text shown beside it, so
                    // assistive technology announces the status even if it skips the text.
                    Icon(
                        modifier = Modifier.size(18.dp),
                        imageVector = iconName,
                        contentDescription = statusText,
                        tint = tintColor
                    )
                    Spacer(modifier = Modifier.width(2.dp))
                    BasicText(
                        text = statusText,
                        style = TextStyle(
                            fontSize = 14.sp,
                            fontWeight = FontWeight.W600,
                            color = tintColor,
                        )
                    )
                }
            }
        )

        // Spacer to introduce some gap
        Spacer(modifier = Modifier.height(16.dp))
        // This row repeats the badge logic above, but driven by updateResultCode: the same codes
        // give the same labels and icons.
        CheckRow(
            title = stringResource(2131820698),
            description = stringResource(2131820702),
            endContent = {
                VerticalDivider(
                    modifier = Modifier
                        .width(1.dp) // set the thickness of divider
                        .height(35.dp), // height of divider
                    thickness = 2.dp,
                    color = Color.Black.copy(alpha = 0.35f)
                )
                Spacer(modifier = Modifier.width(8.dp))
                Row(
                    modifier = Modifier.wrapContentWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    val statusText: String
                    val iconName: ImageVector
                    val tintColor : Color = Color(0xFF155724)
                    when (updateResultCode) {
                        1 -> {
                            statusText = "Approved"
                            iconName = Icons.Default.CheckCircle
                        }
                        3 -> {
                            statusText = "Awaiting Upload"
                            iconName = Icons.Default.Info
                        }
                        2 -> {
                            statusText = "Under Review"
                            iconName = Icons.Default.Refresh
                        }
                        4 -> {
                            statusText = "Rejected"
                            iconName = Icons.Default.Close
                        }
                        null -> {
                            statusText = "Awaiting Verification"
                            iconName = Icons.Default.Info
                        }
                        else -> {
                            statusText = "Awaiting Verification"
                            iconName = Icons.Default.Info
                        }
                    }

                    Icon(
                        modifier = Modifier.size(18.dp),
                        imageVector = iconName,
                        contentDescription = statusText,
                        tint = tintColor
                    )
                    Spacer(modifier = Modifier.width(2.dp))
                    BasicText(
                        text = statusText,
                        style = TextStyle(
                            fontSize = 14.sp,
                            fontWeight = FontWeight.W600,
                            color = tintColor,
                        )
                    )
                }
            }
        )
        Spacer(modifier = Modifier.height(16.dp))
        // This is the third copy of the badge logic, here driven by activateResultCode.
        CheckRow(
            title = stringResource(2131820700),
            description = stringResource(2131820703),
            endContent = {
                VerticalDivider(
                    modifier = Modifier
                        .width(1.dp) // set the thickness of divider
                        .height(35.dp), // height of divider
                    thickness = 2.dp,
                    color = Color.Black.copy(alpha = 0.35f)
                )
                Spacer(modifier = Modifier.width(8.dp))
                Row(
                    modifier = Modifier.wrapContentWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    val statusText: String
                    val iconName: ImageVector
                    val tintColor : Color = Color(0xFF155724)
                    when (activateResultCode) {
                        1 -> {
                            statusText = "Approved"
                            iconName = Icons.Default.CheckCircle
                        }
                        3 -> {
                            statusText = "Awaiting Upload"
                            iconName = Icons.Default.Info
                        }
                        2 -> {
                            statusText = "Under Review"
                            iconName = Icons.Default.Refresh
                        }
                        4 -> {
                            statusText = "Rejected"
                            iconName = Icons.Default.Close
                        }
                        null -> {
                            statusText = "Awaiting Verification"
                            iconName = Icons.Default.Info
                        }
                        else -> {
                            statusText = "Awaiting Verification"
                            iconName = Icons.Default.Info
                        }
                    }

                    Icon(
                        modifier = Modifier.size(18.dp),
                        imageVector = iconName,
                        contentDescription = statusText,
                        tint = tintColor
                    )
                    Spacer(modifier = Modifier.width(2.dp))
                    BasicText(
                        text = statusText,
                        style = TextStyle(
                            fontSize = 14.sp,
                            fontWeight = FontWeight.W600,
                            color = tintColor,
                        )
                    )
                }
            }
        )

        Spacer(modifier = Modifier.height(16.dp))
        // The secondary update button comes first and the primary activate button below it. Each
        // one calls its callback directly, whatever the three result codes are.
        SecondaryButton(
            modifier = Modifier.padding(horizontal = 16.dp),
            text = stringResource(2131820704),
            onClick = onUpdateClicked
        )
        Spacer(modifier = Modifier.height(10.dp))
        PrimaryButton(
            modifier = Modifier.padding(horizontal = 16.dp),
            text = stringResource(2131820705),
            onClick = onActivateClicked
        )
        // The trailing 8 dp spacer adds to the column's 16 dp vertical padding, leaving room below
        // the last button.
        Spacer(Modifier.height(8.dp))
    }
}

/**
 * Shows either a confirm prompt or a result view, chosen by the caller-owned showSuccessMessage
 * flag. onRemoveDialog reports which face closed: false from the prompt's button and true from the
 * result view. The caller is expected to set showSuccessMessage true to move from the prompt to
 * the result.
 */
@Composable
fun ConfirmationDialog(
    showSuccessMessage: Boolean,
    onRemoveDialog: (Boolean) -> Unit,
    balance: String,
    refId: String,
    confirmBtnText: String,
    canNavigate: Boolean,
) {
    AdaptiveContent(false) {
        // The lambda reads success rather than showSuccessMessage. That way, the outgoing face
        // keeps rendering with its old value while the transition animates between the two.
        AnimatedContent(showSuccessMessage) { success ->
            Column(
                modifier = Modifier
                    .then(if (success) Modifier.fillMaxSize().fillMaxHeight() else Modifier.fillMaxWidth())
                    .padding(32.dp),
                verticalArrangement = Arrangement.Center,
            ) {
                // The success face fills the whole screen so the result view is centred
                // vertically. The prompt only fills the width and stays as tall as its content.
                if (success) {
                    ResultScreen(
                        balance = balance,
                        refId = refId
                    ) {
                        // The trailing lambda is the result view's action. It passes true, so the
                        // caller can tell a close from the result apart from a confirm.
                        onRemoveDialog(true)
                    }
                } else {
                    Text(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(16.dp),
                        text = "Do you wish to register the Cepas for top-up?",
                        style = appTextStyle(AppFontWeight.MEDIUM, 14.sp, PrimaryTextColor),
                        textAlign = TextAlign.Center,
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    // align works here because the button sits directly in a Column, which centres
                    // it horizontally even though the text above fills the full width.
                    Button(
                        modifier = Modifier.align(alignment = Alignment.CenterHorizontally),
                        shape = MaterialTheme.shapes.medium,
                        content = {
                            Text(
                                text = confirmBtnText,
                                style = appTextStyle(AppFontWeight.MEDIUM, 14.sp, PrimaryTextColor),
                            )
                        },
                        onClick = { onRemoveDialog(false) },
                    )
                }
            }
        } // end of AnimatedContent
    } // end of AdaptiveContent
}

/**
 * Lays out one checklist row in three parts. First comes a fixed-width icon column, then a title
 * and description that take the remaining width. Last comes an optional end slot, such as the
 * status badge used by ChecklistSection. When endContent is null, neither the slot nor its 12 dp
 * spacer is added.
 */
@Composable
fun CheckRow(
    title: String,
    description: String,
    endContent: (@Composable () -> Unit)?,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.Top
    ) {
        // The box is 32 dp wide around a 26 dp image, so every row's text starts at the same x
        // position and keeps a 6 dp gap from the icon.
        Box(modifier = Modifier.width(32.dp)) {
            Image(
                painter = painterResource(id = R.drawable.accept_icon),
                contentDescription = "Check",
                modifier = Modifier.size(26.dp)
            )
        }
        // Weight 1f is measured after the fixed-width parts, so the end content keeps its natural
        // width and the text wraps to fit.
        Column(Modifier.weight(1f)) {
            Text(
                text = title,
                style = appTextStyle(AppFontWeight.BOLD, 16.sp, PrimaryTextColor)
            )
            // Setting the line height equal to the 14 sp font size keeps wrapped descriptions
            // tightly spaced under the title.
            Text(
                text = description,
                style = appTextStyle(AppFontWeight.REGULAR, 14.sp, PrimaryTextColor),
                lineHeight = 14.sp,
                modifier = Modifier.padding(top = 2.dp)
            )
        }
        if (endContent != null) {
            Spacer(Modifier.width(12.dp))
            endContent()
        }
    }
}

/**
 * Turns a nullable purse record into card display values through CardDetailsMapper, then passes
 * them to PurseRecordCard. The arguments are positional, so the order must be balance, card
 * number, expiry date and the last flag, matching that card's parameter order.
 */
@Composable
fun PurseRecordDetails(
    record: PurseRecord?,
) {
    val renderData = CardDetailsMapper.fromPurseRecord(record)
    PurseRecordCard(
        renderData.balance,
        renderData.cardNumber,
        renderData.expiryDate,
        renderData.elmeLinEnabled,
    )
}

/**
 * Fills the screen with a white Surface and hands the content callback straight to
 * PurseCardScreen. The parameter is a plain lambda that takes a Boolean, not a composable slot, so
 * it acts as an event callback rather than as content drawn here.
 */
@Composable
fun ContentContainer(
    content: (Boolean) -> Unit,
) {
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = Color.White,
    ) {
        PurseCardScreen(content)
    }
}

/**
 * Despite its name, stacks the label above the value in a column. The two texts are separated by a
 * 2 dp spacer plus a 4 dp top padding on the value, 6 dp in total. The label uses the secondary
 * colour at 13 sp and the value the primary colour at 14 sp.
 */
@Composable
fun LabeledValueRow(
    label: String,
    value: String,
    modifier: Modifier = Modifier
) {
    // The caller's modifier is applied first and the 16 dp end padding is chained after it, so the
    // padding always lies inside whatever size the caller sets.
    Column(modifier = modifier.padding(end = 16.dp)) {
        Text(
            text = label,
            style = appTextStyle(AppFontWeight.REGULAR, 13.sp, SecondaryTextColor)
        )
        Spacer(Modifier.height(2.dp))
        // *** Value ***
        Text(
            text = value,
            style = appTextStyle(AppFontWeight.MEDIUM, 14.sp, PrimaryTextColor),
            modifier = Modifier.padding(top = 4.dp)
        )
    }
}

/**
 * Places a bold title above a PurseInfoCard on a full-size white surface. line1, line2,
 * isRegistered and the labelsOnly callback are passed on positionally and in that order, so
 * PurseInfoCard's parameter order must match.
 */
@Composable
fun InfoCardSection(
    labelsOnly: (Boolean) -> Unit,
    title: String,
    line1: String,
    line2: String,
    isRegistered: Boolean
) {
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = Color.White,
    ) {
        // The 16 dp padding is applied before wrapContentHeight and fillMaxWidth, so it sits
        // outside the measured content. The title adds its own 20 dp horizontal and 16 dp vertical
        // padding on top of it.
        Column(
            modifier = Modifier
                .padding(16.dp)
                .wrapContentHeight()
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Center
        ) {
            Text(
                text = title,
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 16.dp),
                style = appTextStyle(AppFontWeight.BOLD, 16.sp, PrimaryTextColor),
            )
            PurseInfoCard(
                line1,
                line2,
                isRegistered,
                labelsOnly
            )
        } // end of Column
    } // end of Surface
}
