/*
 * Stateless static helpers, gathered in the companion object of an abstract class, that turn
 * transaction records and status strings into display values, fixed integer ids, views and Compose
 * drawings. They also cover stream copying and closing, day boundaries, argument checks and
 * tag-gated logging. Some helpers build on others: toTransactionDisplay uses
 * getTransactionTypeName, readAllBytes uses copyStream, and isDeviceLocked uses
 * getKeyguardManager. The only outside state read is the context held by the UserSessionManager
 * singleton, which getTransactionTypeName requires.
 */
package app.ui.util

import android.app.KeyguardManager
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.util.Log
import android.view.KeyEvent
import android.view.View

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import app.typeface.util.CommonHelpers
import app.layout.ColorConstants
import app.util.ListUtils
import formatting.StringConcat

import com.renretia.unified.nets.UserSessionManager
import com.renretia.unified.nets.customview.CustomTextView
import com.renretia.unified.nets.entities.vcc.transaction.VCCTransactionResponse
import com.renretia.unified.nets.utils.TextFields

import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.sql.SQLException
import java.util.Calendar
import java.util.Date

import kotlin.math.min


abstract class CommonUtils
{
    companion object
    {

        const val ZERO: Int = 0

        @JvmStatic
        fun getKeyguardManager(context: Context): KeyguardManager?
        {
            // From API 23 the typed getSystemService lookup is used. Older releases look the
            // service up by name, and the safe cast yields null instead of throwing if the result
            // is not a KeyguardManager.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                context.getSystemService(KeyguardManager::class.java)
            }
            else
            {
                val service = context.getSystemService(Context.KEYGUARD_SERVICE)
                service as? KeyguardManager
            }
        }


        @JvmStatic
        fun getTransactionIconRes(item: VCCTransactionResponse): Int
        {
            // ATU and MTU share one id, so callers cannot tell these two types apart by icon. Any
            // other type, including null, falls back to the last id.
            val resId =
                when (item.type)
                {
                    "ATU", "MTU" -> 2131231124
                    "EPS"        -> 2131231072
                    "ERP"        -> 2131231020
                    "REF"        -> 2131231101
                    "DEB"        -> 2131231015
                    else         -> 2131231070
                }
            return resId
        }

        @JvmStatic
        fun getTransactionTypeName(transaction: VCCTransactionResponse): String?
        {
            // The double-bang throws a NullPointerException if there is no session instance or it
            // holds no context, so this may only be called once a session exists.
            val context = UserSessionManager.instance?.context!!
            // Unlike the icon lookup, ATU and MTU get separate strings here. Unknown types return
            // the raw type code, which may itself be null.
            return when (transaction.type)
            {
                "ATU" -> context.getString(2131822243)
                "EPS" -> context.getString(2131822250)
                "DEB" -> context.getString(2131822245)
                "ERP" -> context.getString(2131822246)
                "REF" -> context.getString(2131822252)
                "MTU" -> context.getString(2131822257)
                else  -> transaction.type
            }
        }




        @JvmStatic
        fun getKeyEventType(keyEvent: KeyEvent): Int = when (keyEvent.action)
        {
            // DOWN maps to 2, UP maps to 1, and any other action (for example ACTION_MULTIPLE)
            // maps to 0.
            KeyEvent.ACTION_DOWN -> 2
            KeyEvent.ACTION_UP   -> 1
            else                 -> 0
        }

        // Unknown or null statuses give null, so callers must handle a missing id. The keys differ
        // from getStatusIconRes: only this one has DEACTIVE_PROGRESS, and REAPPLY appears only
        // there.
        @JvmStatic
        fun getStatusTitleRes(status: String?): Int? = when (status)
        {
            "OUTSTANDING"          -> 2131822385
            "PENDING_TERMINATION"  -> 2131822438
            "INSUFFICIENT"         -> 2131821170
            "DEACTIVE_PROGRESS"    -> 2131821759
            else                   -> null
        }


        @JvmStatic
        fun isDeviceLocked(context: Context): Boolean
        {
            // If no keyguard service is found, the device is reported as not locked.
            val keyguardManager = getKeyguardManager(context) ?: return false
            // Both branches report whether a secure lock (PIN, pattern or password) is set up, not
            // whether the screen is locked right now. API 23+ uses isDeviceSecure, which also
            // counts a SIM lock.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                keyguardManager.isDeviceSecure
            }
            else
            {
                keyguardManager.isKeyguardSecure
            }
        }

        @JvmStatic
        fun isHardwareConfig(config: Bitmap.Config?): Boolean
        {
            // The version is checked first, and && short-circuits, so Bitmap.Config.HARDWARE
            // (added in API 26) is never touched on older platforms.
            return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    && config == Bitmap.Config.HARDWARE)
        }

        @JvmStatic
        fun logDebug(message: String) {
            // isLoggable defaults to INFO for a tag, so debug lines appear only once the tag's
            // level is lowered through system properties.
            if (Log.isLoggable("FIAM.Headless", Log.DEBUG)) {
                Log.d("FIAM.Headless", message)
            }
        }

        @JvmStatic
        fun logInfo(message: String){
            if(Log.isLoggable("FIAM.Headless",Log.INFO)){
                Log.i("FIAM.Headless",message)
            }

        }


        @JvmStatic
        fun logWarning(message: String){

            // Unlike the debug and info helpers, warnings are written with no isLoggable check.
            Log.w("FIAM.Headless",message)
        }


        @JvmStatic
        fun endOfDay(date: Date): Date {
            // Calendar.getInstance uses the default time zone, so the day boundary follows the
            // device's local day, not UTC.
            val calendar = Calendar.getInstance()
            calendar.time = date
            calendar.set(Calendar.HOUR_OF_DAY, 23)
            calendar.set(Calendar.MINUTE, 59)
            calendar.set(Calendar.SECOND, 59)
            // Milliseconds are set to 999, so the result is 23:59:59.999 and covers the whole
            // last second of the day.
            calendar.set(Calendar.MILLISECOND, 999)
            return calendar.time
        }


        @JvmStatic
        fun startOfDay(date: Date): Date {
            val calendar = Calendar.getInstance()
            calendar.time = date
            // Paired with endOfDay this gives an inclusive local-day range. For example, 14:30 on
            // a date becomes 00:00:00.000 of that day here and 23:59:59.999 there.
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            return calendar.time
        }



        @JvmStatic
        fun toTransactionDisplay(transaction: VCCTransactionResponse): TextFields
        {

            // The value formatted from admDate is computed but never used. The date shown comes
            // from dateTime below.
            ListUtils.formatDate(
                "dd-MMM-yyyy",
                Date(transaction.admDate)
            )
            // Despite its name, transactionName holds the dd-MMM-yyyy date of dateTime, and
            // transactionType below holds the vehicle number, or an empty string if it is null.
            val transactionName = ListUtils.formatDate(
                "dd-MMM-yyyy", Date(
                    transaction.dateTime
                )
            )
            val transactionTime = ListUtils.formatDate(
                "hh:mm aa", Date(
                    transaction.dateTime
                )
            )
            val transactionCode =
                StringConcat.concat(" ", getTransactionTypeName(transaction), " ", transaction.description)
            val transactionType = transaction.vehNum ?: ""
            // Amounts are taken as cents. For example, an amount of 1250 becomes 12.5f before
            // being formatted with the "$" symbol, and the balance is treated the same way.
            val transactionAmount = CommonHelpers.formatCurrency(
                "$", transaction.amount / 100f
            )
            val transactionBalance = CommonHelpers.formatCurrency(
                "$", transaction.balance / 100f
            )



            // The argument order is date, time, type-and-description text, vehicle number, amount,
            // balance, matching the positions TextFields expects.
            return TextFields(
                transactionName,
                transactionTime, transactionCode, transactionType, transactionAmount, transactionBalance
            )


        }

        @Composable
        @JvmStatic
        fun ColoredColumn(
            color: Color,
            borderColor: Color,
            borderWidth: Dp,
            selected: Boolean = false,
            column: Color = ColorConstants.defaultDot,
        )
        {
            // Draws a 28dp circle filled with color and outlined with borderColor. When selected,
            // an inner circle in the column color is inset 5dp on every side, so it is 18dp
            // across.
            Box(
                modifier = Modifier
                    .size(28.dp)
                    .border(borderWidth, borderColor, CircleShape)
                    .background(color, CircleShape)
            )
            {
                if (selected)
                {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(5.dp)
                            .background(column, CircleShape)
                    )
                }
            }
        }



        @JvmStatic
        @Throws(IOException::class)
        fun readAllBytes( stream: InputStream ): ByteArray
        {
            // The whole remaining stream is buffered in memory. The stream is left open for the
            // caller to close.
            var byteArrayOutputStream = ByteArrayOutputStream()
            copyStream(
                stream,
                byteArrayOutputStream
            )
            return byteArrayOutputStream.toByteArray()
        }


        @JvmStatic
        fun insertDecimalPoint(value: Long): String
        {
            val builder = StringBuilder(value.toString())
            // Inserts a point two characters from the right, treating the value as hundredths. For
            // example, 12345 becomes "123.45" and 100 becomes "1.00".
            builder.insert(builder.length - 2, '.')
            return builder.toString()
        }

        @JvmStatic
        fun toHexString(bytes: ByteArray): String
        {
            // %02x formats a negative byte as its unsigned value, so each byte gives exactly two
            // lowercase digits. For example, bytes 10 and -1 give "0aff".
            return bytes.joinToString(separator = "") { String.format("%02x", it) }
        }

        @JvmStatic
        fun toTextFieldValue(text: String?): androidx.compose.ui.text.input.TextFieldValue
        {
            // The selection is a collapsed range at the end of the text, so the cursor sits after
            // the last character. Null text gives an empty value with the cursor at 0.
            val length = text?.length ?: 0
            return androidx.compose.ui.text.input.TextFieldValue(text ?: "", androidx.compose.ui.text.TextRange(length, length))
        }

        @JvmStatic
        fun checkArgument(expression: Boolean, template: String, vararg args: Any?)
        {
            // The message template is formatted only when the check fails, so passing args costs
            // no formatting on the normal path.
            if (!expression)
            {
                throw IllegalArgumentException(String.format(template, *args))
            }
        }

        @JvmStatic
        fun ensureNotNull(value: Any?, message: String?)
        {
            if (value == null)
            {
                throw NullPointerException(message)
            }
        }


        @JvmStatic
        fun bindStatusView(textView: CustomTextView, transaction: VCCTransactionResponse)
        {
            when (transaction.status)
            {
                "PROCESSING"->
                {
                    textView.visibility = View.VISIBLE
                    textView.setText(2131822045)
                    textView.setBackgroundResource(2131230841)
                }






                "ERROR" ->
                {
                    textView.visibility = View.VISIBLE
                    textView.setText(2131822035)
                    textView.setBackgroundResource(2131230852)
                }



                else ->
                {
                    textView.visibility = View.GONE
                }
            }
        }




        @JvmStatic
        fun clearText(
            value: androidx.compose.ui.text.input.TextFieldValue
        ): androidx.compose.ui.text.input.TextFieldValue
        {
            // Empties the text and moves the cursor to the start, keeping the value's other fields
            // as copy leaves them.
            return value.copy("", androidx.compose.ui.text.TextRange(0, 0))
        }



        @JvmStatic
        fun closeQuietly( closeable: Closeable?)
        {
            // A null argument does nothing. Only IOException is swallowed, so runtime exceptions
            // from close still propagate.
            try
            {
                closeable?.close()
            }
            catch( ignored: IOException  )
            {
            }
        }

        @JvmStatic
        fun closeStreamQuietly( closeable: InputStream?)
        {
            try
            {
                closeable?.close()
            }
            catch( ignored: IOException  )
            {
            }
        }




        /**
         * Copies the remaining bytes from the given source input stream to the given target output
         * stream.
         *
         * @param source      The input stream to be read
         * @param destination The output stream to write to
         * @throws java.io.IOException If an I/O problem occurs
         */
        @JvmStatic
        @Throws(IOException::class)
        fun copyStream (source: InputStream, destination: OutputStream) {
            // Reads in 4096-byte chunks until read returns -1. Each write uses only the n bytes
            // actually read, so a short final chunk is not padded. Neither stream is closed.
            val buffer = ByteArray(4096)
            var n: Int
            while (-1 != source.read(buffer).also { n = it }) {
                destination.write(buffer, 0, n)
            }
        }



        /**
         * Closes the given [Closeable], rethrowing a failure to close as a [SQLException].
         *
         * @param closeable   the [Closeable] to close, null closeables are ignored.
         * @param description description of the resource, used in the error message.
         */
        @JvmStatic
        @Throws(SQLException::class)
        fun closeOrThrow(closeable: Closeable?, description: String?) {
            try {
                closeable?.close()
            } catch (e: IOException) {
                // The IOException is kept as the cause of the exception returned by
                // wrapSqlException, which is thrown in its place.
                throw CommonHelpers.wrapSqlException("could not close " + description!!, e)
            }
        }







        @JvmStatic
        fun copyFloats(original: FloatArray, newSize: Int): FloatArray {
            if (newSize < 0) {
                throw IllegalArgumentException()
            }
            val originalLength = original.size
            if (originalLength < 0) {
                throw ArrayIndexOutOfBoundsException()
            }
            // Copies min(newSize, original.size) elements into a zero-filled array of newSize. For
            // example, [1, 2, 3] with newSize 5 gives [1, 2, 3, 0, 0], and with newSize 2 gives
            // [1, 2].
            val length = min(newSize, originalLength)
            val copy = FloatArray(newSize)
            System.arraycopy(original, 0, copy, 0, length)
            return copy
        }



        @JvmStatic
        fun getAmountColorRes(response: VCCTransactionResponse): Int
        {
            // Only SUCCESSFUL rows vary by sign: operatorAmt "+" gets the first id and any other
            // operator gets the second. Every other status, including null, gets the third.
            if (response.status == "SUCCESSFUL")
            {
                if (response.operatorAmt == "+")
                {
                    return 2131099945
                }
                return 2131099728
            }
            return 2131099689
        }

        // Returns null for unknown or null statuses. Callers must handle a missing icon as they do
        // a missing title.
        @JvmStatic
        fun getStatusIconRes(status: String?): Int? = when (status)
        {
            "OUTSTANDING"          -> 2131231131
            "PENDING_TERMINATION"  -> 2131231132
            "INSUFFICIENT"         -> 2131231170
            "REAPPLY"              -> 2131231133
            else                   -> null
        }

    }
}
