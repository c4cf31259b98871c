package app.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.opengl.Matrix
import android.view.View
import android.view.ViewParent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.FileProvider
import com.renretia.unified.cepas.purse.TxnLog
import com.renretia.unified.nets.entities.prepaid.PrepaidTransaction
import com.renretia.unified.nets.utils.DiagnosticsLogger
import com.renretia.unified.nets.utils.TextFields
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle
import com.tom_roush.pdfbox.pdmodel.font.PDFont
import com.tom_roush.pdfbox.pdmodel.font.PDType0Font
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.reflect.Method
import java.math.RoundingMode
import java.text.DateFormat
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

abstract class AppUtils {

    companion object {
        @JvmField
        var setLayoutDirectionMethod: Method? = null

        /**
         * A separate Boolean, so a lookup that was attempted and found nothing (method still null)
         * can be told apart from one never attempted; it starts false.
         */
        @JvmField
        var setLayoutDirectionLookedUp: Boolean = false

        /**
         * Same pattern as the set-side pair above: a directly accessible static Method slot that
         * starts null.
         */
        @JvmField
        var getLayoutDirectionMethod: Method? = null

        /**
         * Starts false; it records an attempted lookup for the get-side Method independently of
         * whether that Method is null.
         */
        @JvmField
        var getLayoutDirectionLookedUp: Boolean = false

        /**
         * Takes no action and returns nothing; it only proceeds when a connection was supplied and
         * the EditorInfo carries no hint text, otherwise it returns at once.
         */
        @JvmStatic
        fun traverseParents(outAttrs: InputConnection?, editorInfo: EditorInfo, textView: TextView) {
            if (outAttrs != null && editorInfo.hintText == null) {
                // Walks the parent chain without acting on any ancestor
                var p: ViewParent? = textView.parent
                // The `is View` test also fails on null, so the loop ends at a detached view's
                // missing parent as well as at a root parent that is not a View.
                while (p is View) p = p.parent
            }
        }

        /**
         * Rotates texture coordinates about the centre (0.5, 0.5) instead of the origin, editing
         * the 16-float matrix in place at offset 0. android.opengl.Matrix post-multiplies, so the
         * last translate acts on a coordinate first: shift the centre to the origin, rotate by
         * `angle` degrees around z, shift back. Example with 90 degrees: (1, 0.5) becomes (0.5,
         * 0), rotates to (0, 0.5), and ends at (0.5, 1). Dropping either translate would swing the
         * texture around its corner.
         */
        @JvmStatic
        fun rotateTextureMatrix(matrix: FloatArray, angle: Float) {
            Matrix.translateM(matrix, 0, 0.5f, 0.5f, 0.0f)
            Matrix.rotateM(matrix, 0, angle, 0.0f, 0.0f, 1.0f)
            Matrix.translateM(matrix, 0, -0.5f, -0.5f, 0.0f)
        }

        /**
         * Mirrors texture coordinates across y = 0.5 so that y becomes 1 - y and x is untouched.
         * Steps act in reverse order: y = 0.2 moves to -0.3, the -1 scale makes it 0.3, and the
         * +0.5 translate gives 0.8. The -0.0f x offset behaves exactly like 0.
         */
        @JvmStatic
        fun flipMatrixVertical(arrVal: FloatArray) {
            Matrix.translateM(arrVal, 0, 0.0f, 0.5f, 0.0f)
            Matrix.scaleM(arrVal, 0, 1.0f, -1.0f, 1.0f)
            Matrix.translateM(arrVal, 0, -0.0f, -0.5f, 0.0f)
        }

        /**
         * The Int is passed straight to Drawable.setTint, which treats it as an ARGB colour, so
         * callers must supply a colour value here whatever the parameter is called.
         */
        @JvmStatic
        fun setDrawableTint(tintMode: Int, drawable: Drawable) {
            drawable.setTint(tintMode)
        }

        /**
         * Big-endian split, most significant byte first. 0x01020304 gives [1, 2, 3, 4]; -16777216
         * (0xFF000000) gives [-1, 0, 0, 0], because toByte keeps the low 8 bits and 255 becomes -1
         * as a signed byte.
         */
        @JvmStatic
        fun intToBytes(i: Int): ByteArray {
            return byteArrayOf(
                (i ushr 24).toByte(),
                ((i ushr 16) and 255).toByte(),
                ((i ushr 8) and 255).toByte(),
                (i and 255).toByte()
            )
        }

        // Treats both 32-bit halves as ints, converts each to float and packs the float bits
        @JvmStatic
        fun normalizeFloatBits(j: Long): Long {
            // `shr 32` then toInt keeps the upper 32 bits as a signed int; converting that int to
            // float rounds any magnitude above 2^24 to the nearest representable float before the
            // raw bits are taken.
            val high = java.lang.Float.floatToRawIntBits((j shr 32).toInt().toFloat()).toLong()
            // The final mask with 0xFFFFFFFF is needed because toLong sign-extends the float bits,
            // and a negative float would otherwise fill the upper half with ones and corrupt the
            // `or`. Example: high half 3 and low half 5 give 3.0f = 0x40400000 and 5.0f =
            // 0x40A00000, so the result is 0x4040000040A00000.
            return (java.lang.Float.floatToRawIntBits((j and 4294967295L).toInt().toFloat())
                .toLong() and 4294967295L) or (high shl 32)
        }

        /**
         * NaN and the infinities get fixed strings, because the scaling below cannot represent
         * them. Other values are rounded to one decimal: 2.36f scales to 23.6, truncates to 23,
         * rounds up to 24 because the fraction 0.6 is at least 0.5, and returns "2.4". For
         * negatives, toInt truncates toward zero and the fraction is never positive, so -2.36f
         * gives -23 and "-2.3".
         */
        @JvmStatic
        fun formatFloat(value: Float): String {
            if (java.lang.Float.isNaN(value)) return "NaN"
            if (java.lang.Float.isInfinite(value)) {
                return if (value < 0.0f) "-Infinity" else "Infinity"
            }
            // Math.max(1, 0) is 1, so factor is 10 and the result keeps one decimal place.
            val digits = Math.max(1, 0)
            val factor = Math.pow(10.0, digits.toDouble()).toFloat()
            val scaled = value * factor
            val truncated = scaled.toInt()
            val rounded = (if (scaled - truncated >= 0.5f) truncated + 1 else truncated) / factor
            // Float.toString is used for the text, so very large results appear in scientific
            // notation such as "1.0E7" rather than as plain digits.
            return if (digits > 0) {
                rounded.toString()
            } else {
                rounded.toInt().toString()
            }
        }

        // Swaps the bits selected by the mask with the bits `shift` positions above them
        @JvmStatic
        fun mixBits(x: Long, shift: Int, mask: Long): Long {
            // t holds, at each mask position, the XOR of that bit with the bit `shift` places
            // higher; a 1 means the two differ and must both be flipped.
            val t = mask and ((x ushr shift) xor x)
            // XORing t back in at both positions flips each differing pair, which swaps them.
            // Example: x = 0b10, shift 1, mask 0b01 gives t = 0b01, then x xor 0b11 = 0b01. The
            // swap is exact only when mask and mask shl shift share no set bits.
            return x xor (t xor (t shl shift))
        }

        /**
         * Throws ArithmeticException when `b` is false and does nothing otherwise. The message
         * always names RoundingMode.UP, whatever mode the caller actually used; the builder
         * capacity of name length plus 83 is only a sizing hint.
         */
        @JvmStatic
        fun checkRoundingRange(b: Boolean, value: Double) {
            val mode = RoundingMode.UP
            if (!b) {
                val modeName = mode.toString()
                throw ArithmeticException(
                    StringBuilder(modeName.length + 83)
                        .append("rounded value is out of range for input ")
                        .append(value)
                        .append(" and rounding mode ")
                        .append(modeName)
                        .toString()
                )
            }
        }

        /**
         * Throws ArithmeticException when the check `b` is false, formatting the operation name
         * and both operands; for example, s = "add", a = 5, b2 = 7 gives "overflow: add(5, 7)".
         */
        @JvmStatic
        fun checkOverflow(b: Boolean, s: String, a: Long, b2: Long) {
            if (!b) {
                throw ArithmeticException(
                    "overflow: " + s + "(" + a + ", " + b2 + ")"
                )
            }
        }

        /**
         * Copies a raw resource into filesDir/Logo.png and returns that File, or null on
         * IOException. The same file name is used for every resource id, so each call overwrites
         * the previous copy. A missing id raises Resources.NotFoundException, a RuntimeException
         * that this catch does not handle.
         */
        @JvmStatic
        fun copyRawResourceToFile(id: Int, context: Context): File? {
            try {
                // `use` closes both streams even when a read or write throws; the explicit close
                // calls inside the blocks come earlier, and the later close from `use` has no
                // further effect.
                context.resources.openRawResource(id).use { inputStream ->
                    val file = File(context.filesDir, "Logo.png")
                    FileOutputStream(file).use { fileOutputStream ->
                        val buffer = ByteArray(1024)
                        // Copies in 1 KB chunks; read returns -1 at end of stream, and any result
                        // of 0 or less also stops the loop.
                        while (true) {
                            val read = inputStream.read(buffer)
                            if (read <= 0) break
                            fileOutputStream.write(buffer, 0, read)
                        }
                        fileOutputStream.close()
                    }
                    inputStream.close()
                    return file
                }
            } catch (exc: IOException) {
                exc.message
                DiagnosticsLogger.enabled
                // A null return is what the PDF builders check before drawing, so a failed copy
                // omits that logo and does not abort the PDF.
                return null
            }
        }

        /**
         * Returns the calling thread's id. Ids are unique only among live threads, so the value
         * can be reused after a thread ends.
         */
        @JvmStatic
        fun currentThreadId(): Long {
            return Thread.currentThread().id
        }

        /**
         * Draws a portrait A4 table of TxnLog rows with a total, saves it as a PDF and opens a
         * chooser to view it, falling back to a share chooser. Coordinates are PDF points from the
         * bottom-left corner; A4 is about 595.28 by 841.89, so lower rows get smaller y. Amounts
         * come from each row's `category` in hundredths. The context must be able to start
         * activities directly, since the chooser intent carries no FLAG_ACTIVITY_NEW_TASK.
         */
        @JvmStatic
        fun generateTransactionReceiptPdf(
            context: Context,
            selectedTxn: ArrayList<TxnLog>,
            headerText: String
        ) {
            val document = PDDocument()
            val page = PDPage(PDRectangle.A4)
            document.addPage(page)
            val assetManager = context.assets
            // Built-in Helvetica stays in place when a bundled font cannot be loaded
            var fontRegular: PDFont = PDType1Font.HELVETICA
            // Both fonts fall back to the same regular Helvetica here, so bold text is drawn
            // unbolded if loading fails.
            var fontBold: PDFont = PDType1Font.HELVETICA
            try {
                // Fonts load in order: if the regular font loads and the bold one fails, regular
                // keeps the bundled font while bold stays Helvetica.
                fontRegular = PDType0Font.load(document, assetManager.open(context.getString(2131820950)))
                fontBold = PDType0Font.load(document, assetManager.open(context.getString(2131820951)))
            } catch (exc: IOException) {
                exc.message
                DiagnosticsLogger.enabled
            }
            try {
                val pageWidth = page.mediaBox.width
                val pageHeight = page.mediaBox.height
                val unitsPerEm = 1000f
                // Font bounding-box heights are in 1/1000 text-space units, so dividing by 1000
                // and multiplying by the point size gives points. Example: a bbox height of 1200
                // gives 12 points at 10 pt. The value is used to centre text vertically in
                // 30-point rows.
                val rowTextHeight = fontRegular.fontDescriptor.fontBoundingBox.height / unitsPerEm * 10.0f
                val totalTextHeight = fontBold.fontDescriptor.fontBoundingBox.height / unitsPerEm * 14.0f
                // Content starts 60 points below the page top, about 781.9 on A4; later pages
                // restart from this same value.
                var top = pageHeight - 60.0f
                // A content stream writes to exactly one page; it must be closed before save,
                // which is why every page-break branch below closes it before opening a stream on
                // the new page.
                var pageContentStream = PDPageContentStream(document, page)
                var y = top
                try {
                    val logoFile = copyRawResourceToFile(2131231047, context)
                    if (logoFile != null) {
                        // The logo is centred horizontally ((595.28 - 104) / 2 is about 245.6 on
                        // A4) with its bottom edge at `top`, so its 30-point height extends above
                        // `top` into the margin.
                        pageContentStream.drawImage(
                            PDImageXObject.createFromFile(logoFile.absolutePath, document),
                            (pageWidth - 104.0f) / 2,
                            top,
                            104.0f,
                            30.0f
                        )
                        // Moves the text start 20 points down only when a logo was actually drawn;
                        // without a logo the title sits 10 points below `top`.
                        y = top - 20.0f
                    }
                } catch (exc: IOException) {
                    exc.message
                    DiagnosticsLogger.enabled
                }

                // Title
                val titleY = y - 10.0f
                val itemTitle = context.getString(2131822254)
                pageContentStream.beginText()
                pageContentStream.setNonStrokingColor(0)
                pageContentStream.setFont(fontRegular, 10.0f)
                // Text width uses the same units rule as heights: glyph units / 1000 * 10 pt.
                // Subtracting half of it from the page centre centres the string; a 100-point-wide
                // title on A4 starts at 297.64 - 50 = 247.64.
                val titleWidth = fontRegular.getStringWidth(itemTitle) / unitsPerEm * 10.0f
                val two = 2f
                val centerX = pageWidth / two
                pageContentStream.newLineAtOffset(centerX - titleWidth / two, titleY)
                pageContentStream.showText(itemTitle)
                pageContentStream.endText()

                // Header Text
                val headerY = titleY - 10.0f
                pageContentStream.beginText()
                pageContentStream.setNonStrokingColor(0)
                pageContentStream.setFont(fontRegular, 10.0f)
                pageContentStream.newLineAtOffset(centerX - fontRegular.getStringWidth(headerText) / unitsPerEm * 10.0f / two, headerY)
                pageContentStream.showText(headerText)
                pageContentStream.endText()

                // Table setup: 17 units split as 1 / 5 / 3 / 6 / rest
                val totalColumnsWidth = pageWidth - two * 40.0f
                val colWidth = totalColumnsWidth / 17
                val colbWidth = 5 * colWidth
                val colcWidth = 3 * colWidth
                val coldWidth = 6 * colWidth

                // Horizontal line above table headers
                val headerLineY = headerY - 20.0f - 0.5f
                pageContentStream.addRect(40.0f, headerLineY, totalColumnsWidth, 0.5f)
                pageContentStream.setNonStrokingColor(0)
                pageContentStream.fill()

                // Table Headers
                val halfRowHeight = 30.0f / two
                val halfTextHeight = rowTextHeight / two
                // Centres text in a 30-point row: the baseline sits half a row plus half a text
                // height below the rule. With a 12-point text height that is 15 + 6 = 21 points
                // below.
                val headerBaseline = headerLineY - halfRowHeight - halfTextHeight
                val headerCol1 = context.getString(2131822249)
                pageContentStream.beginText()
                pageContentStream.setNonStrokingColor(0)
                pageContentStream.setFont(fontBold, 10.0f)
                // The first column is left-aligned with 5 points of padding inside the 40-point
                // margin.
                pageContentStream.newLineAtOffset(45.0f, headerBaseline)
                pageContentStream.showText(headerCol1)
                pageContentStream.endText()

                val headerCol2 = context.getString(2131822258)
                val col2Left = colWidth + 40.0f
                // Centres the header inside column two: its left edge plus half the spare width.
                // Columns three and four below use the same formula with their own widths and left
                // edges.
                val headerCol2X = (colbWidth - fontBold.getStringWidth(headerCol2) / unitsPerEm * 10.0f) / two + col2Left
                pageContentStream.beginText()
                pageContentStream.setNonStrokingColor(0)
                pageContentStream.setFont(fontBold, 10.0f)
                pageContentStream.newLineAtOffset(headerCol2X, headerBaseline)
                pageContentStream.showText(headerCol2)
                pageContentStream.endText()

                val headerCol3 = context.getString(2131820976)
                val col3Left = col2Left + colbWidth
                val headerCol3X = (colcWidth - fontBold.getStringWidth(headerCol3) / unitsPerEm * 10.0f) / two + col3Left
                pageContentStream.beginText()
                pageContentStream.setNonStrokingColor(0)
                pageContentStream.setFont(fontBold, 10.0f)
                pageContentStream.newLineAtOffset(headerCol3X, headerBaseline)
                pageContentStream.showText(headerCol3)
                pageContentStream.endText()

                val headerCol4 = context.getString(2131820995)
                val col4Left = col3Left + colcWidth
                val headerCol4X = (coldWidth - fontBold.getStringWidth(headerCol4) / unitsPerEm * 10.0f) / two + col4Left
                pageContentStream.beginText()
                pageContentStream.setNonStrokingColor(0)
                pageContentStream.setFont(fontBold, 10.0f)
                pageContentStream.newLineAtOffset(headerCol4X, headerBaseline)
                pageContentStream.showText(headerCol4)
                pageContentStream.endText()

                val headerCol5 = context.getString(2131820639)
                // Amounts and their header are right-aligned to 5 points inside the right margin,
                // about 550.28 on A4, by subtracting each string's width.
                val amountRight = pageWidth - 40.0f - 5.0f
                val headerCol5X = amountRight - fontBold.getStringWidth(headerCol5) / unitsPerEm * 10.0f
                pageContentStream.beginText()
                pageContentStream.setNonStrokingColor(0)
                pageContentStream.setFont(fontBold, 10.0f)
                pageContentStream.newLineAtOffset(headerCol5X, headerBaseline)
                pageContentStream.showText(headerCol5)
                pageContentStream.endText()

                // Horizontal line below table headers
                var rowLineY = headerLineY - 30.0f - 0.5f
                pageContentStream.addRect(40.0f, rowLineY, totalColumnsWidth, 0.5f)
                pageContentStream.setNonStrokingColor(0)
                pageContentStream.fill()

                // Table Rows
                val count = selectedTxn.size
                var txCount = 0
                var totalAmount = 0.0f
                // txCount is both the list index and, after the increment below, the 1-based row
                // number printed in column one; moving the increment would shift either the data
                // or the numbering.
                while (txCount < count) {
                    val txn = selectedTxn[txCount]
                    // Every row uses the same centring as the header, measured from the rule above
                    // it.
                    val rowY = rowLineY - halfRowHeight - halfTextHeight

                    // Column 1: Index
                    pageContentStream.beginText()
                    pageContentStream.setNonStrokingColor(0)
                    pageContentStream.setFont(fontRegular, 10.0f)
                    pageContentStream.newLineAtOffset(45.0f, rowY)
                    txCount++
                    pageContentStream.showText(txCount.toString())
                    pageContentStream.endText()

                    // Column 2: Desc
                    val descX = 45.0f + colWidth
                    pageContentStream.beginText()
                    pageContentStream.setNonStrokingColor(0)
                    pageContentStream.setFont(fontRegular, 10.0f)
                    pageContentStream.newLineAtOffset(descX, rowY)
                    pageContentStream.showText(TxnLog.getDescription(context, txn))
                    pageContentStream.endText()

                    // Column 3: Date
                    val dateX = descX + colbWidth
                    pageContentStream.beginText()
                    pageContentStream.setNonStrokingColor(0)
                    pageContentStream.setFont(fontRegular, 10.0f)
                    pageContentStream.newLineAtOffset(dateX, rowY)
                    // Locale.US keeps digits and separators fixed whatever the device locale; the
                    // time zone is the device default.
                    val dateString = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.US).format(txn.date)
                    pageContentStream.showText(dateString)
                    pageContentStream.endText()

                    // Column 4: Merchant
                    pageContentStream.beginText()
                    pageContentStream.setNonStrokingColor(0)
                    pageContentStream.setFont(fontRegular, 10.0f)
                    // Merchant text starts 25 points inside column four (the date x already
                    // includes 5 points of padding, plus 20 more).
                    pageContentStream.newLineAtOffset(dateX + colcWidth + 20.0f, rowY)
                    pageContentStream.showText(txn.merchant.toString())
                    pageContentStream.endText()

                    // Column 5: Amount
                    var txnAmount = txn.category
                    val amountString: String
                    // The type test comes before the sign test, so a type-5 row shows the fixed
                    // string even when its value is negative, and zeroing it keeps that row out of
                    // the total.
                    if (txn.type.toInt() == 5) {
                        // Failed transactions are shown but not counted in the total
                        amountString = context.applicationContext.getString(2131821398)
                        txnAmount = 0
                    } else if (txnAmount < 0) {
                        val debitAmountString = context.getString(2131820545)
                        // Only the magnitude is formatted; the sign is carried by the prefix
                        // string placed in front of it.
                        val abs = Math.abs(txn.category / 100.0f)
                        // The separators are set explicitly, so output is the same in every
                        // locale: -123456 becomes 1234.56 and prints as "1,234.56" with exactly
                        // two decimals.
                        val format = DecimalFormat()
                        format.groupingSize = 3
                        format.maximumFractionDigits = 2
                        format.minimumFractionDigits = 2
                        val symbols = DecimalFormatSymbols()
                        symbols.groupingSeparator = ','
                        symbols.decimalSeparator = '.'
                        format.decimalFormatSymbols = symbols
                        amountString = debitAmountString + format.format(abs)
                        // Negative and positive rows both call q(0) before drawing the amount.
                        // The row line below calls q(0) again.
                        pageContentStream.setNonStrokingColor(0)
                    } else {
                        // Zero and positive values use this second prefix; formatting is otherwise
                        // identical to the negative branch.
                        val creditAmountString = context.getString(2131820967)
                        val abs = Math.abs(txn.category / 100.0f)
                        val format = DecimalFormat()
                        format.groupingSize = 3
                        format.maximumFractionDigits = 2
                        format.minimumFractionDigits = 2
                        val symbols = DecimalFormatSymbols()
                        symbols.groupingSeparator = ','
                        symbols.decimalSeparator = '.'
                        format.decimalFormatSymbols = symbols
                        amountString = creditAmountString + format.format(abs)
                        pageContentStream.setNonStrokingColor(0)
                    }

                    // The amount is right-aligned using the regular-font width, matching the right
                    // edge of the amount header.
                    val amountX = amountRight - fontRegular.getStringWidth(amountString) / unitsPerEm * 10.0f
                    pageContentStream.beginText()
                    pageContentStream.setFont(fontRegular, 10.0f)
                    pageContentStream.newLineAtOffset(amountX, rowY)
                    pageContentStream.showText(amountString)
                    pageContentStream.endText()

                    // Line after each row
                    rowLineY = rowLineY - 30.0f - 0.5f
                    pageContentStream.addRect(40.0f, rowLineY, totalColumnsWidth, 0.5f)
                    pageContentStream.setNonStrokingColor(0)
                    pageContentStream.fill()
                    // The total stays in hundredths as a Float. Example: rows of 1500, -250 and a
                    // type-5 row sum to 1250, later printed with the non-negative prefix as
                    // "12.50".
                    totalAmount += txnAmount.toFloat()

                    // Check if we need a new page
                    if (60.0f > rowLineY - 30.0f) {
                        pageContentStream.close()
                        val newPage = PDPage(PDRectangle.A4)
                        document.addPage(newPage)
                        pageContentStream = PDPageContentStream(document, newPage)
                        rowLineY = top - 0.5f
                        pageContentStream.addRect(40.0f, rowLineY, totalColumnsWidth, 0.5f)
                        pageContentStream.setNonStrokingColor(0)
                        pageContentStream.fill()
                    }
                }
                // The total row needs 80 points of clearance. If it does not fit, it moves to a
                // fresh page starting at `top`, with no rule above it.
                if (80.0f > rowLineY - 30.0f) {
                    pageContentStream.close()
                    val newPage = PDPage(PDRectangle.A4)
                    document.addPage(newPage)
                    pageContentStream = PDPageContentStream(document, newPage)
                    rowLineY = top
                }

                // Total Row
                val totalLabelX = col4Left + 5.0f
                // The total uses 14-point bold text, so it is centred with that font's height
                // rather than the 10-point row height.
                val totalY = rowLineY - halfRowHeight - totalTextHeight / two
                val totalLabel = context.getString(2131822240)
                pageContentStream.beginText()
                pageContentStream.setNonStrokingColor(0)
                pageContentStream.setFont(fontBold, 14.0f)
                pageContentStream.newLineAtOffset(totalLabelX, totalY)
                pageContentStream.showText(totalLabel)
                pageContentStream.endText()

                val totalAmountString: String
                // Only a strictly negative total uses the first prefix; a zero total is shown with
                // the second prefix as "0.00".
                if (totalAmount < 0.0f) {
                    val debitAmountString = context.getString(2131820545)
                    val abs = Math.abs(totalAmount / 100.0f)
                    val format = DecimalFormat()
                    format.groupingSize = 3
                    format.maximumFractionDigits = 2
                    format.minimumFractionDigits = 2
                    val symbols = DecimalFormatSymbols()
                    symbols.groupingSeparator = ','
                    symbols.decimalSeparator = '.'
                    format.decimalFormatSymbols = symbols
                    totalAmountString = debitAmountString + format.format(abs)
                } else {
                    val creditAmountString = context.getString(2131820967)
                    val format = DecimalFormat()
                    format.groupingSize = 3
                    format.maximumFractionDigits = 2
                    format.minimumFractionDigits = 2
                    val symbols = DecimalFormatSymbols()
                    symbols.groupingSeparator = ','
                    symbols.decimalSeparator = '.'
                    format.decimalFormatSymbols = symbols
                    // Unlike the negative branch, the total is formatted as is; it is non-negative
                    // here, so no abs call is needed.
                    totalAmountString = creditAmountString + format.format(totalAmount / 100.0f)
                }
                val totalAmountX = amountRight - fontBold.getStringWidth(totalAmountString) / unitsPerEm * 14.0f
                pageContentStream.beginText()
                pageContentStream.setNonStrokingColor(0)
                pageContentStream.setFont(fontBold, 14.0f)
                pageContentStream.newLineAtOffset(totalAmountX, totalY)
                pageContentStream.showText(totalAmountString)
                pageContentStream.endText()

                // Disclaimer, moved to a new page when it does not fit
                val belowTotal = rowLineY - 30.0f
                // The disclaimer needs its baseline 30 points below the total row and still 80
                // points above the page bottom. If that does not fit, a new page is opened and
                // `top` keeps its original value, placing the disclaimer 30 points below the usual
                // start.
                if (80.0f > belowTotal - 20.0f - 10.0f) {
                    pageContentStream.close()
                    val newPage = PDPage(PDRectangle.A4)
                    document.addPage(newPage)
                    pageContentStream = PDPageContentStream(document, newPage)
                } else {
                    // Reusing `top` makes the disclaimer baseline below compute as belowTotal - 30
                    // on the current page.
                    top = belowTotal
                }
                val disclaimerY = top - 20.0f - 10.0f
                val disclaimer = context.getString(2131821022)
                pageContentStream.beginText()
                pageContentStream.setNonStrokingColor(0)
                pageContentStream.setFont(fontRegular, 10.0f)
                pageContentStream.newLineAtOffset(centerX - fontRegular.getStringWidth(disclaimer) / unitsPerEm * 10.0f / two, disclaimerY)
                pageContentStream.showText(disclaimer)
                pageContentStream.endText()

                // Footer logo
                try {
                    // This copies a second resource over the same Logo.png used for the header
                    // logo; the image is drawn centred at a fixed y of 30, on whichever page is
                    // current.
                    val footerLogoFile = copyRawResourceToFile(2131231231, context)
                    if (footerLogoFile != null) {
                        pageContentStream.drawImage(
                            PDImageXObject.createFromFile(footerLogoFile.absolutePath, document),
                            (pageWidth - 104.0f) / two,
                            30.0f,
                            104.0f,
                            30.0f
                        )
                    }
                } catch (exc: IOException) {
                    exc.message
                    DiagnosticsLogger.enabled
                }
                // Closed before save; an open stream would leave the last page's drawing
                // unfinished in the saved document.
                pageContentStream.close()

                // The leading slash in the child path does not make it absolute; File(parent,
                // child) still resolves under filesDir. All three PDF builders share this
                // directory.
                val dir = File(context.applicationContext.filesDir, "/downloaded/pdf")
                if (!dir.exists()) {
                    // mkdirs' result is not checked; if the directory cannot be created, save
                    // throws an IOException that the outer catch handles.
                    dir.mkdirs()
                } else if (dir.isDirectory && dir.listFiles() != null) {
                    // Only the latest generated file is kept
                    for (child in dir.listFiles()) {
                        child.delete()
                    }
                }

                // The day is two digits, the month is the default locale's short name and the year
                // is two digits, so the file name changes with the device language.
                val currentDate = SimpleDateFormat("ddMMMyy", Locale.getDefault()).format(Calendar.getInstance().time)
                val filename = "ContactLessCashCard_ddMMMyy.pdf".replace("ddMMMyy", currentDate, false)
                val pdfFile = File(dir, filename)
                // save writes the whole document, and close then releases the loaded fonts and
                // images; the document cannot be used after close.
                document.save(pdfFile.path)
                document.close()
                val intent = Intent(Intent.ACTION_VIEW)
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // The authority must match a FileProvider declared in the manifest with a path
                // covering files/downloaded/pdf; otherwise getUriForFile throws
                // IllegalArgumentException, which is not caught here.
                val uri = FileProvider.getUriForFile(context.applicationContext, context.applicationContext.packageName + ".provider", pdfFile)
                intent.setDataAndType(uri, "application/pdf")
                try {
                    // ActivityNotFoundException means no app can handle viewing a PDF; the
                    // fallback toasts and then offers the same URI through ACTION_SEND.
                    context.startActivity(Intent.createChooser(intent, context.getString(2131821719)))
                } catch (exc: ActivityNotFoundException) {
                    exc.message
                    DiagnosticsLogger.enabled
                    // If the intent fails, provide a share option
                    Toast.makeText(
                        context.applicationContext,
                        context.getString(2131820893),
                        Toast.LENGTH_SHORT
                    ).show()
                    val shareIntent = Intent(Intent.ACTION_SEND)
                    // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read the content URI;
                    // without it the provider would refuse access.
                    shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    shareIntent.setType("application/pdf")
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(2131820544))
                    try {
                        // If sharing also has no handler, only a toast is shown and the saved file
                        // stays in the directory.
                        context.startActivity(Intent.createChooser(shareIntent, context.getString(2131821995)))
                    } catch (exc2: ActivityNotFoundException) {
                        exc2.message
                        DiagnosticsLogger.enabled
                        Toast.makeText(
                            context.applicationContext,
                            context.getString(2131820893),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            } catch (exc3: IOException) {
                exc3.message
                DiagnosticsLogger.enabled
                try { document.close() } catch (ignored: IOException) { }
            }
        }

        /**
         * Builds a landscape A4 statement (about 841.89 wide by 595.28 tall) from
         * PrepaidTransaction rows and returns the saved File, or null on IOException. Fixed left
         * columns for date (40 to 160) and reference (160 to 230) are followed by a description
         * column that takes the remaining width, and then three 50-point columns. Amount and
         * balance values arrive in hundredths and are printed as currency text.
         */
        @JvmStatic
        fun generateStatementPdf(
            context: Context,
            statementDate: String,
            startDate: String,
            endDate: String,
            cardNumber: String,
            transactionList: List<PrepaidTransaction>
        ): File? {
            val assetManager = context.assets
            val document = PDDocument()
            val a4 = PDRectangle.A4
            // The page gets a fresh PDRectangle built from the a() and b() of PDRectangle.A4, not that object
            // itself.
            val page = PDPage(PDRectangle(a4.height, a4.width))
            document.addPage(page)
            var fontRegular: PDFont = PDType1Font.HELVETICA
            // Here the bold fallback is Helvetica-Bold, unlike the receipt builder.
            var fontBold: PDFont = PDType1Font.HELVETICA_BOLD
            try {
                fontRegular = PDType0Font.load(document, assetManager.open(context.getString(2131820770)))
                fontBold = PDType0Font.load(document, assetManager.open(context.getString(2131820767)))
            } catch (exc: IOException) {
                exc.message
                DiagnosticsLogger.enabled
            }
            val pageWidth = page.mediaBox.width
            val pageHeight = page.mediaBox.height
            // This is the regular font's full bounding-box height in glyph units, used to centre
            // 10-point header text.
            val ascent = fontRegular.fontDescriptor.fontBoundingBox.height
            try {
                val unitsPerEm = 1000f
                val textHeight = ascent / unitsPerEm * 10.0f
                val logoY = pageHeight - 100.0f
                var pageContentStream = PDPageContentStream(document, page)
                try {
                    val logoFile = copyRawResourceToFile(2131231179, context)
                    if (logoFile != null) {
                        // The logo is right-aligned inside the 40-point margin, 120 by 50 points,
                        // with its bottom 100 points below the page top.
                        pageContentStream.drawImage(
                            PDImageXObject.createFromFile(logoFile.absolutePath, document),
                            pageWidth - 40.0f - 120.0f,
                            logoY,
                            120.0f,
                            50.0f
                        )
                    }
                } catch (exc: IOException) {
                    exc.message
                    DiagnosticsLogger.enabled
                }

                // Title
                val titleY = logoY - 50.0f + 20.0f
                pageContentStream.beginText()
                pageContentStream.setNonStrokingColor(0)
                pageContentStream.setFont(fontBold, 15.0f)
                pageContentStream.newLineAtOffset(40.0f, titleY)
                pageContentStream.showText("Northwind Prepaid Card Statement")
                pageContentStream.endText()

                // Header Information
                val labelWidth = fontRegular.getStringWidth("Transaction Start Date") / unitsPerEm * 15.0f
                val two = 2f
                val three = 3f
                val thirty = 30f
                val statementDateY = titleY - 30.0f
                pageContentStream.beginText()
                pageContentStream.setNonStrokingColor(0)
                pageContentStream.setFont(fontRegular, 10.0f)
                pageContentStream.newLineAtOffset(40.0f, statementDateY)
                pageContentStream.showText("Statement Date")
                pageContentStream.endText()
                pageContentStream.beginText()
                pageContentStream.setNonStrokingColor(0)
                pageContentStream.setFont(fontRegular, 10.0f)
                val valueX = labelWidth * two / three + thirty + 40.0f
                pageContentStream.newLineAtOffset(valueX, statementDateY)
                // Each value is prefixed with ":   " so that the colons line up at valueX in all
                // four header lines.
                pageContentStream.showText(":   " + statementDate)
                pageContentStream.endText()

                val startDateY = statementDateY - 15.0f
                pageContentStream.beginText()
                pageContentStream.setNonStrokingColor(0)
                pageContentStream.setFont(fontRegular, 10.0f)
                pageContentStream.newLineAtOffset(40.0f, startDateY)
                pageContentStream.showText("Transaction Start Date")
                pageContentStream.endText()
                pageContentStream.beginText()
                pageContentStream.setNonStrokingColor(0)
                pageContentStream.setFont(fontRegular, 10.0f)
                pageContentStream.newLineAtOffset(valueX, startDateY)
                pageContentStream.showText(":   " + startDate)
                pageContentStream.endText()

                val endDateY = startDateY - 15.0f
                pageContentStream.beginText()
                pageContentStream.setNonStrokingColor(0)
                pageContentStream.setFont(fontRegular, 10.0f)
                pageContentStream.newLineAtOffset(40.0f, endDateY)
                pageContentStream.showText("Transaction End Date")
                pageContentStream.endText()
                pageContentStream.beginText()
                pageContentStream.setNonStrokingColor(0)
                pageContentStream.setFont(fontRegular, 10.0f)
                pageContentStream.newLineAtOffset(valueX, endDateY)
                pageContentStream.showText(":   " + endDate)
                pageContentStream.endText()

                val cardNumberY = endDateY - 15.0f
                pageContentStream.beginText()
                pageContentStream.setNonStrokingColor(0)
                pageContentStream.setFont(fontRegular, 10.0f)
                pageContentStream.newLineAtOffset(40.0f, cardNumberY)
                pageContentStream.showText("Northwind Prepaid Card No.")
                pageContentStream.endText()
                pageContentStream.beginText()
                pageContentStream.setNonStrokingColor(0)
                pageContentStream.setFont(fontRegular, 10.0f)
                pageContentStream.newLineAtOffset(valueX, cardNumberY)
                pageContentStream.showText(":   " + cardNumber)
                pageContentStream.endText()

                // Table header
                val tableWidth = pageWidth - two * 40.0f
                val tableTop = cardNumberY - 20.0f
                val topLineY = tableTop - 10.0f
                pageContentStream.addRect(40.0f, topLineY, tableWidth, 0.5f)
                pageContentStream.setNonStrokingColor(0)
                pageContentStream.fill()
                // The table has 360 points of fixed columns (160 to the left of the description
                // and 200 from description end to the right rule), so on landscape A4 the
                // description gets about 761.89 - 360 = 401.89 points. The right rule at pageWidth
                // - 40 always equals descriptionEnd + 170 for any page width.
                val descriptionWidth = tableWidth - three * 120.0f
                val headerBaseline = tableTop - 25.0f / two - textHeight / two
                val headerRowBottom = topLineY - 25.0f
                // Vertical column rules are 0.5-point-wide rectangles as tall as the 25-point
                // header row; each column boundary below draws one.
                pageContentStream.addRect(40.0f, headerRowBottom, 0.5f, 25.0f)
                pageContentStream.setNonStrokingColor(0)
                pageContentStream.fill()
                pageContentStream.setNonStrokingColor(0)
                pageContentStream.setFont(fontBold, 10.0f)
                pageContentStream.beginText()
                // Single-line headers sit 5 points below the centred baseline, while Amount and
                // Balance use the centred baseline itself, with the currency label 10 points
                // lower.
                val headerTextY = headerBaseline - 5.0f
                pageContentStream.newLineAtOffset(48.0f, headerTextY)
                pageContentStream.showText("Transaction Date & Time")
                pageContentStream.endText()

                pageContentStream.addRect(160.0f, headerRowBottom, 0.5f, 25.0f)
                pageContentStream.setNonStrokingColor(0)
                pageContentStream.fill()
                pageContentStream.setNonStrokingColor(0)
                pageContentStream.setFont(fontBold, 10.0f)
                pageContentStream.beginText()
                pageContentStream.newLineAtOffset(161.0f + 15, headerTextY)
                pageContentStream.showText("Reference")
                pageContentStream.endText()

                pageContentStream.addRect(230.0f, headerRowBottom, 0.5f, 25.0f)
                pageContentStream.setNonStrokingColor(0)
                pageContentStream.fill()
                pageContentStream.beginText()
                pageContentStream.setNonStrokingColor(0)
                pageContentStream.setFont(fontBold, 10.0f)
                pageContentStream.newLineAtOffset(
                    descriptionWidth / two + 230.0f - fontRegular.getStringWidth("Description") / unitsPerEm * 10.0f / two,
                    headerTextY
                )
                pageContentStream.showText("Description")
                pageContentStream.endText()

                val descriptionEnd = 230.0f + descriptionWidth
                // The TID column runs from descriptionEnd + 20 to + 70, the amount column to + 120
                // and the balance column to + 170.
                val tidLineX = descriptionEnd + 20.0f
                pageContentStream.addRect(tidLineX, headerRowBottom, 0.5f, 25.0f)
                pageContentStream.setNonStrokingColor(0)
                pageContentStream.fill()
                pageContentStream.beginText()
                pageContentStream.setNonStrokingColor(0)
                pageContentStream.setFont(fontBold, 10.0f)
                pageContentStream.newLineAtOffset(descriptionEnd + 1.0f + 40, headerTextY)
                pageContentStream.showText("TID")
                pageContentStream.endText()

                val amountLineX = descriptionEnd + 70.0f
                pageContentStream.addRect(amountLineX, headerRowBottom, 0.5f, 25.0f)
                pageContentStream.setNonStrokingColor(0)
                pageContentStream.fill()
                val amountColumnStart = descriptionEnd + 50.0f
                pageContentStream.beginText()
                pageContentStream.setNonStrokingColor(0)
                pageContentStream.setFont(fontBold, 10.0f)
                val amountLabelX = amountColumnStart + 1.0f
                pageContentStream.newLineAtOffset(amountLabelX + thirty, headerBaseline)
                pageContentStream.showText("Amount")
                pageContentStream.endText()
                pageContentStream.beginText()
                val currencyOffset = 35f
                val currencyY = headerBaseline - 5.0f * two
                // No setFont between these text objects: font and size are part of the graphics
                // state and carry over across beginText/endText, so this line uses the bold
                // 10-point font set just before.
                pageContentStream.newLineAtOffset(amountLabelX + currencyOffset, currencyY)
                pageContentStream.showText("SGD")
                pageContentStream.endText()

                val balanceLineX = amountLineX + 50.0f
                pageContentStream.addRect(balanceLineX, headerRowBottom, 0.5f, 25.0f)
                pageContentStream.setNonStrokingColor(0)
                pageContentStream.fill()
                pageContentStream.beginText()
                pageContentStream.setNonStrokingColor(0)
                pageContentStream.setFont(fontBold, 10.0f)
                val balanceLabelX = amountColumnStart + 50.0f + 1.0f
                pageContentStream.newLineAtOffset(balanceLabelX + thirty, headerBaseline)
                pageContentStream.showText("Balance")
                pageContentStream.endText()
                pageContentStream.beginText()
                pageContentStream.newLineAtOffset(balanceLabelX + currencyOffset, currencyY)
                pageContentStream.showText("SGD")
                pageContentStream.endText()

                val rightLineX = pageWidth - 40.0f
                pageContentStream.addRect(rightLineX, headerRowBottom, 0.5f, 25.0f)
                pageContentStream.setNonStrokingColor(0)
                pageContentStream.fill()

                // Header bottom line
                var rowTop = tableTop - 25.0f
                // rowTop - 10 equals headerRowBottom, so this rule closes the header row exactly
                // at the bottom of its vertical rules.
                pageContentStream.addRect(40.0f, rowTop - 10.0f, tableWidth, 0.5f)
                pageContentStream.setNonStrokingColor(0)
                pageContentStream.fill()

                val size = transactionList.size
                for (i in 0 until size) {
                    val transaction = transactionList[i]
                    // Each row is 25 points tall; rowBottom sits 35 below the current rowTop
                    // because rowTop is 10 points above the previous row's rule.
                    val rowBottom = rowTop - 10.0f - 25.0f
                    pageContentStream.addRect(40.0f, rowBottom, 0.5f, 25.0f)
                    pageContentStream.setNonStrokingColor(0)
                    pageContentStream.fill()
                    pageContentStream.addRect(40.0f, rowBottom, tableWidth, 0.5f)
                    pageContentStream.setNonStrokingColor(0)
                    pageContentStream.fill()

                    // Date
                    pageContentStream.beginText()
                    val dateText: String
                    if (transaction.txnDate != null) {
                        // txnDate is taken as epoch milliseconds through Date(Long); formatting
                        // uses a 12-hour clock with an AM/PM marker in the default time zone, and
                        // a null date shows "NA".
                        val date = Date(transaction.txnDate!!)
                        val zone = TimeZone.getDefault()
                        val format: DateFormat = SimpleDateFormat("dd-MMM-yyyy hh:mm aa", Locale.US)
                        if (zone != null) {
                            format.timeZone = zone
                        }
                        dateText = format.format(date)
                    } else {
                        dateText = "NA"
                    }
                    pageContentStream.setNonStrokingColor(0)
                    pageContentStream.setFont(fontRegular, 10.0f)
                    // The date is centred in a 120-point column starting 2 points past the left
                    // border at 40.
                    val dateX = (120.0f - fontRegular.getStringWidth(dateText) / unitsPerEm * 10.0f) / 2.0f + 42.0f
                    // Lowering rowTop before computing textY puts every baseline 10 points above
                    // its row's bottom rule, and this new rowTop is also the base for the next row
                    // and for the page-break test.
                    rowTop -= 25.0f
                    val textY = 0.0f + rowTop
                    pageContentStream.newLineAtOffset(dateX, textY)
                    pageContentStream.showText(dateText)
                    pageContentStream.endText()

                    // Reference
                    pageContentStream.addRect(160.0f, rowBottom, 0.5f, 25.0f)
                    pageContentStream.setNonStrokingColor(0)
                    pageContentStream.fill()
                    pageContentStream.beginText()
                    pageContentStream.setNonStrokingColor(0)
                    pageContentStream.setFont(fontRegular, 10.0f)
                    val reference = transaction.txnRefNum ?: "NA"
                    // The reference is centred in a 70-point span starting at 162, 2 points past
                    // its rule at 160.
                    pageContentStream.newLineAtOffset((70.0f - fontRegular.getStringWidth(reference) / unitsPerEm * 10.0f) / 2.0f + 162.0f, textY)
                    pageContentStream.showText(reference)
                    pageContentStream.endText()

                    // Description, shortened when wider than its column
                    pageContentStream.addRect(230.0f, rowBottom, 0.5f, 25.0f)
                    pageContentStream.setNonStrokingColor(0)
                    pageContentStream.fill()
                    pageContentStream.beginText()
                    pageContentStream.setNonStrokingColor(0)
                    pageContentStream.setFont(fontRegular, 10.0f)
                    val title = transaction.title ?: ""
                    val description = transaction.description ?: ""
                    // Missing title or description becomes empty, so both missing yields a single
                    // space.
                    var descriptionText = title + " " + description
                    val descriptionTextWidth = fontRegular.getStringWidth(descriptionText) / unitsPerEm * 10.0f
                    val descriptionOffset: Float
                    // Text more than 10 points wider than the column is cut to its first 30
                    // characters plus "..." and drawn 10 points in. Otherwise it is centred across
                    // descriptionWidth + 20, the full span from 230 to the TID rule.
                    if (descriptionTextWidth > descriptionWidth + 10.0f) {
                        descriptionText = descriptionText.take(30) + "..."
                        descriptionOffset = 10.0f
                    } else {
                        descriptionOffset = (descriptionWidth - descriptionTextWidth + 20.0f) / 2.0f
                    }
                    pageContentStream.newLineAtOffset(230.0f + descriptionOffset, textY)
                    pageContentStream.showText(descriptionText)
                    pageContentStream.endText()

                    // TID
                    pageContentStream.addRect(tidLineX, rowBottom, 0.5f, 25.0f)
                    pageContentStream.setNonStrokingColor(0)
                    pageContentStream.fill()
                    pageContentStream.beginText()
                    pageContentStream.setNonStrokingColor(0)
                    pageContentStream.setFont(fontRegular, 10.0f)
                    val tid = transaction.tid ?: "NA"
                    // The TID x works out to descriptionEnd + 2 + (90 - text width) / 2.
                    pageContentStream.newLineAtOffset(
                        232.0f + descriptionWidth + (70.0f - fontRegular.getStringWidth(tid) / unitsPerEm * 10.0f + 20.0f) / 2.0f,
                        textY
                    )
                    pageContentStream.showText(tid)
                    pageContentStream.endText()

                    // Amount
                    pageContentStream.addRect(amountColumnStart + 20.0f, rowBottom, 0.5f, 25.0f)
                    pageContentStream.setNonStrokingColor(0)
                    pageContentStream.fill()
                    var amountText: String
                    if (transaction.amount != null) {
                        val amountValue = Math.abs(transaction.amount!!.toInt()) / 100.0f
                        // The sign comes from txnType: only "C" and "P" get "+$", and any other
                        // value, including null, gets "-$". The magnitude is abs(amount) / 100, so
                        // 12345 with type "D" prints "-$123.45".
                        if (transaction.txnType != "C" && transaction.txnType != "P") {
                            val format = DecimalFormat()
                            format.groupingSize = 3
                            format.maximumFractionDigits = 2
                            format.minimumFractionDigits = 2
                            val symbols = DecimalFormatSymbols()
                            symbols.groupingSeparator = ','
                            symbols.decimalSeparator = '.'
                            format.decimalFormatSymbols = symbols
                            amountText = "-\$" + format.format(amountValue)
                        } else {
                            val format = DecimalFormat()
                            format.groupingSize = 3
                            format.maximumFractionDigits = 2
                            format.minimumFractionDigits = 2
                            val symbols = DecimalFormatSymbols()
                            symbols.groupingSeparator = ','
                            symbols.decimalSeparator = '.'
                            format.decimalFormatSymbols = symbols
                            amountText = "+\$" + format.format(amountValue)
                        }
                    } else {
                        amountText = "NA"
                    }
                    pageContentStream.beginText()
                    pageContentStream.setNonStrokingColor(0)
                    pageContentStream.setFont(fontRegular, 10.0f)
                    val amountTextWidth = fontRegular.getStringWidth(amountText) / unitsPerEm * 10.0f
                    val amountOffset: Float
                    // A value wider than 70 points is cut to 8 characters plus "..." at a 3-point
                    // offset; otherwise it is centred in the 50-point column. A 30-point-wide
                    // string gets (50 - 30) / 2 = 10.
                    if (amountTextWidth > 70.0f) {
                        amountText = amountText.substring(0, 8) + "..."
                        amountOffset = 3.0f
                    } else {
                        amountOffset = (50.0f - amountTextWidth) / 2.0f
                    }
                    pageContentStream.newLineAtOffset(amountLineX + amountOffset, textY)
                    pageContentStream.showText(amountText)
                    pageContentStream.endText()

                    // Balance
                    pageContentStream.beginText()
                    pageContentStream.setNonStrokingColor(0)
                    pageContentStream.setFont(fontRegular, 10.0f)
                    var balanceText: String
                    if (transaction.aftBalance != null) {
                        val balanceValue = Math.abs(transaction.aftBalance!!.toInt()) / 100.0f
                        // Balance takes its sign from the value itself rather than from txnType,
                        // and zero prints as "$0.00".
                        if (transaction.aftBalance!!.toInt() >= 0) {
                            val format = DecimalFormat()
                            format.groupingSize = 3
                            format.maximumFractionDigits = 2
                            format.minimumFractionDigits = 2
                            val symbols = DecimalFormatSymbols()
                            symbols.groupingSeparator = ','
                            symbols.decimalSeparator = '.'
                            format.decimalFormatSymbols = symbols
                            balanceText = "\$" + format.format(balanceValue)
                        } else {
                            val format = DecimalFormat()
                            format.groupingSize = 3
                            format.maximumFractionDigits = 2
                            format.minimumFractionDigits = 2
                            val symbols = DecimalFormatSymbols()
                            symbols.groupingSeparator = ','
                            symbols.decimalSeparator = '.'
                            format.decimalFormatSymbols = symbols
                            balanceText = "-\$" + format.format(balanceValue)
                        }
                    } else {
                        balanceText = "NA"
                    }
                    val balanceTextWidth = fontRegular.getStringWidth(balanceText) / unitsPerEm * 10.0f
                    val balanceOffset: Float
                    if (balanceTextWidth > 70.0f) {
                        balanceText = balanceText.substring(0, 8) + "..."
                        balanceOffset = 3.0f
                    } else {
                        balanceOffset = (50.0f - balanceTextWidth) / 2.0f
                    }
                    pageContentStream.newLineAtOffset(balanceLineX + balanceOffset, textY)
                    pageContentStream.showText(balanceText)
                    pageContentStream.endText()

                    // rightLineX - 50 equals balanceLineX, giving the balance column its left
                    // rule; the next rectangle closes the row on the right.
                    pageContentStream.addRect(rightLineX - 50.0f, rowBottom, 0.5f, 25.0f)
                    pageContentStream.setNonStrokingColor(0)
                    pageContentStream.fill()
                    pageContentStream.addRect(rightLineX, rowBottom, 0.5f, 25.0f)
                    pageContentStream.setNonStrokingColor(0)
                    pageContentStream.fill()

                    // Breaks when the next row would drop below a 40-point bottom margin. The new
                    // page is landscape like the first, rows restart 40 points below its top, and
                    // the column headers are not repeated.
                    if (40.0f > rowTop - 25.0f) {
                        pageContentStream.close()
                        val mediaBox = PDRectangle.A4
                        val newPage = PDPage(PDRectangle(mediaBox.height, mediaBox.width))
                        document.addPage(newPage)
                        pageContentStream = PDPageContentStream(document, newPage)
                        rowTop = pageHeight - 40.0f
                    }
                }

                // Footer notes
                pageContentStream.beginText()
                pageContentStream.setNonStrokingColor(0)
                pageContentStream.setFont(fontRegular, 10.0f)
                val footerNote = context.getString(2131821089)
                // x is the centred position shifted 40 points right; the first note sits 50 points
                // below the last rowTop and the second 65 points below.
                pageContentStream.newLineAtOffset(
                    (pageWidth - fontRegular.getStringWidth(footerNote) / unitsPerEm * 10.0f) / 2.0f + 40.0f,
                    rowTop - 25.0f * two
                )
                pageContentStream.showText(footerNote)
                pageContentStream.endText()
                pageContentStream.beginText()
                pageContentStream.setNonStrokingColor(0)
                pageContentStream.setFont(fontRegular, 10.0f)
                val footerNote2 = context.getString(2131821971)
                pageContentStream.newLineAtOffset(
                    (pageWidth - fontRegular.getStringWidth(footerNote2) / unitsPerEm * 10.0f) / 2.0f + 40.0f,
                    rowTop - 25.0f * three + 10.0f
                )
                pageContentStream.showText(footerNote2)
                pageContentStream.endText()
                // The stream is closed before the directory cleanup and save, as save needs every
                // page's drawing finished.
                pageContentStream.close()

                val dir = File(context.filesDir, "/downloaded/pdf")
                if (!dir.exists()) {
                    dir.mkdirs()
                } else if (dir.isDirectory && dir.listFiles() != null) {
                    // This removes whatever any of the three builders saved earlier, so callers
                    // must finish with a returned File before another PDF is generated.
                    for (child in dir.listFiles()) {
                        child.delete()
                    }
                }
                val currentDate = SimpleDateFormat("ddMMMyy", Locale.getDefault()).format(Calendar.getInstance().time)
                val filename = "NPCTransactionHistory_ddMMMyy.pdf".replace("ddMMMyy", currentDate)
                val file = File(dir, filename)
                document.save(file.path)
                document.close()
                // The document is already closed, so the caller receives only the file on disk.
                return file
            } catch (exc: IOException) {
                exc.message
                DiagnosticsLogger.enabled
                try { document.close() } catch (ignored: IOException) { }
                // Null signals that nothing usable was written; a file from an earlier run may
                // already have been deleted by the cleanup above.
                return null
            }
        }

        /**
         * Builds a portrait A4 history table from TextFields rows in 7-point text and returns the
         * saved File, or null on IOException. The first column holds two stacked values per row,
         * and the other four hold code, type, status and message. An italic disclaimer follows the
         * last row.
         */
        @JvmStatic
        fun generateCardHistoryPdf(
            context: Context,
            statementDate: String,
            startDate: String,
            endDate: String,
            rows: ArrayList<TextFields>
        ): File? {
            val assetManager = context.assets
            val document = PDDocument()
            val page = PDPage(PDRectangle.A4)
            document.addPage(page)
            var fontRegular: PDFont = PDType1Font.HELVETICA
            var fontBold: PDFont = PDType1Font.HELVETICA_BOLD
            var italic: PDFont = PDType1Font.HELVETICA_OBLIQUE
            try {
                fontRegular = PDType0Font.load(document, assetManager.open(context.getString(2131820950)))
                fontBold = PDType0Font.load(document, assetManager.open(context.getString(2131820951)))
                // Three fonts load in sequence, so a failure part-way leaves the later ones on
                // their Helvetica fallbacks while earlier ones stay loaded.
                italic = PDType0Font.load(document, assetManager.open(context.getString(2131820953)))
            } catch (exc: IOException) {
                exc.message
                DiagnosticsLogger.enabled
            }
            val pageWidth = page.mediaBox.width
            val pageHeight = page.mediaBox.height
            val ascent = fontRegular.fontDescriptor.fontBoundingBox.height
            val unitsPerEm = 1000f
            val ascentRatio = ascent / unitsPerEm
            try {
                val textHeight = ascentRatio * 7.0f
                val top = pageHeight - 60.0f
                var pdf = PDPageContentStream(document, page)
                try {
                    val logoFile = copyRawResourceToFile(2131231047, context)
                    if (logoFile != null) {
                        // The logo is right-aligned inside the 40-point margin with its bottom
                        // edge at `top`.
                        pdf.drawImage(PDImageXObject.createFromFile(logoFile.absolutePath, document), pageWidth - 40.0f - 104.0f, top, 104.0f, 30.0f)
                    }
                } catch (exc: IOException) {
                    exc.message
                    DiagnosticsLogger.enabled
                }

                // Title
                val titleY = top - 30.0f
                val title = context.getString(2131822331)
                pdf.beginText()
                pdf.setNonStrokingColor(0)
                pdf.setFont(fontBold, 14.0f)
                pdf.newLineAtOffset(40.0f, titleY)
                pdf.showText(title)
                pdf.endText()

                // Header Information
                val statementDateY = titleY - 20.0f
                val statementDateLabel = context.getString(2131822028)
                pdf.beginText()
                pdf.setNonStrokingColor(0)
                pdf.setFont(fontRegular, 7.0f)
                // Only the first label is measured, and all values start right after its width, so
                // the three colons align at that one x.
                val labelWidth = fontRegular.getStringWidth(statementDateLabel) / unitsPerEm * 7.0f
                pdf.newLineAtOffset(40.0f, statementDateY)
                pdf.showText(statementDateLabel)
                pdf.endText()
                pdf.beginText()
                pdf.setNonStrokingColor(0)
                pdf.setFont(fontRegular, 7.0f)
                val valueX = labelWidth + 40.0f
                pdf.newLineAtOffset(valueX, statementDateY)
                pdf.showText(": " + statementDate)
                pdf.endText()

                val startDateY = statementDateY - 15.0f
                val startDateLabel = context.getString(2131822027)
                pdf.beginText()
                pdf.setNonStrokingColor(0)
                pdf.setFont(fontRegular, 7.0f)
                pdf.newLineAtOffset(40.0f, startDateY)
                pdf.showText(startDateLabel)
                pdf.endText()
                pdf.beginText()
                pdf.setNonStrokingColor(0)
                pdf.setFont(fontRegular, 7.0f)
                pdf.newLineAtOffset(valueX, startDateY)
                pdf.showText(": " + startDate)
                pdf.endText()

                val endDateY = startDateY - 15.0f
                val endDateLabel = context.getString(2131822213)
                pdf.beginText()
                pdf.setNonStrokingColor(0)
                pdf.setFont(fontRegular, 7.0f)
                pdf.newLineAtOffset(40.0f, endDateY)
                pdf.showText(endDateLabel)
                pdf.endText()
                pdf.beginText()
                pdf.setNonStrokingColor(0)
                pdf.setFont(fontRegular, 7.0f)
                pdf.newLineAtOffset(valueX, endDateY)
                pdf.showText(": " + endDate)
                pdf.endText()

                // Table setup: 13 units split as 2 / 6 / 2 / 1.5 / rest
                val two = 2f
                val tableWidth = pageWidth - two * 40.0f
                // On A4 the table is 515.28 wide and one unit is about 39.64, giving columns of
                // roughly 79.3, 237.8, 79.3, 59.5 and 59.5 points; the last column fills the
                // remaining 1.5 units up to pageWidth - 40.
                val unit = tableWidth / 13
                val narrowColumn = unit * two
                val statusColumn = unit * 1.5f
                val tableTop = endDateY - 20.0f
                val topLineY = tableTop - 10.0f
                val wideColumn = 6 * unit
                pdf.addRect(40.0f, topLineY, tableWidth, 0.5f)
                pdf.setNonStrokingColor(0)
                pdf.fill()
                val headerRowBottom = topLineY - 25.0f
                pdf.addRect(40.0f, headerRowBottom, 0.5f, 25.0f)
                pdf.setNonStrokingColor(0)
                pdf.fill()

                // Column 1 header, two lines
                val headerCol1 = context.getString(2131822244)
                pdf.setNonStrokingColor(0)
                pdf.setFont(fontBold, 7.0f)
                pdf.beginText()
                val headerY = tableTop - 25.0f / two - textHeight / two - 5.0f
                pdf.newLineAtOffset(41.0f, headerY)
                pdf.showText(headerCol1)
                pdf.endText()
                pdf.beginText()
                val headerSecondLineY = headerY - two * 5.0f
                pdf.newLineAtOffset(41.0f, headerSecondLineY)
                pdf.showText(context.getString(2131820641))
                pdf.endText()

                // Column 2 header
                val col2LineX = 40.0f + narrowColumn
                pdf.addRect(col2LineX, headerRowBottom, 0.5f, 25.0f)
                pdf.setNonStrokingColor(0)
                pdf.fill()
                val headerCol2 = context.getString(2131820996)
                pdf.beginText()
                // The 0.0f term adds nothing; this x equals col2LineX, and the header text is
                // drawn 1 point to its right.
                val col2TextX = 0.0f + narrowColumn + 40.0f
                pdf.setNonStrokingColor(0)
                pdf.setFont(fontBold, 7.0f)
                pdf.newLineAtOffset(col2TextX + 1.0f, headerY)
                pdf.showText(headerCol2)
                pdf.endText()

                // Column 3 header
                val col3LineX = col2LineX + wideColumn
                pdf.addRect(col3LineX, headerRowBottom, 0.5f, 25.0f)
                pdf.setNonStrokingColor(0)
                pdf.fill()
                val headerCol3 = context.getString(2131822419)
                val col3TextX = col2TextX + wideColumn
                pdf.beginText()
                pdf.setNonStrokingColor(0)
                pdf.setFont(fontBold, 7.0f)
                pdf.newLineAtOffset(col3TextX + 1.0f, headerY)
                pdf.showText(headerCol3)
                pdf.endText()

                // Column 4 header, two lines
                val col4LineX = col3LineX + narrowColumn
                pdf.addRect(col4LineX, headerRowBottom, 0.5f, 25.0f)
                pdf.setNonStrokingColor(0)
                pdf.fill()
                val headerCol4 = context.getString(2131822242)
                val col4TextX = col3TextX + narrowColumn
                pdf.beginText()
                pdf.setNonStrokingColor(0)
                pdf.setFont(fontBold, 7.0f)
                val col4LabelX = col4TextX + 1.0f
                pdf.newLineAtOffset(col4LabelX, headerY)
                pdf.showText(headerCol4)
                pdf.endText()
                pdf.beginText()
                pdf.newLineAtOffset(col4LabelX, headerSecondLineY)
                pdf.showText(context.getString(2131820638))
                pdf.endText()

                // Column 5 header
                val col5LineX = col4LineX + statusColumn
                pdf.addRect(col5LineX, headerRowBottom, 0.5f, 25.0f)
                pdf.setNonStrokingColor(0)
                pdf.fill()
                val headerCol5 = context.getString(2131820747)
                pdf.beginText()
                pdf.setNonStrokingColor(0)
                pdf.setFont(fontBold, 7.0f)
                pdf.newLineAtOffset(col4TextX + narrowColumn + 1.0f, headerY)
                pdf.showText(headerCol5)
                pdf.endText()

                val rightLineX = pageWidth - 40.0f
                pdf.addRect(rightLineX, headerRowBottom, 0.5f, 25.0f)
                pdf.setNonStrokingColor(0)
                pdf.fill()

                // Header bottom line
                var rowTop = tableTop - 25.0f
                pdf.addRect(40.0f, rowTop - 10.0f, tableWidth, 0.5f)
                pdf.setNonStrokingColor(0)
                pdf.fill()

                // Table Rows
                val size = rows.size
                for (i in 0 until size) {
                    val item = rows[i]
                    // Like the statement builder, each row is 25 points tall, with rowBottom 35
                    // below the rowTop carried over from the previous row.
                    val rowBottom = rowTop - 10.0f - 25.0f
                    pdf.addRect(40.0f, rowBottom, 0.5f, 25.0f)
                    pdf.setNonStrokingColor(0)
                    pdf.fill()
                    pdf.addRect(40.0f, rowBottom, tableWidth, 0.5f)
                    pdf.setNonStrokingColor(0)
                    pdf.fill()

                    pdf.beginText()
                    pdf.setNonStrokingColor(0)
                    pdf.setFont(fontRegular, 7.0f)
                    rowTop -= 25.0f
                    val textY = rowTop + 5.0f
                    pdf.newLineAtOffset(41.0f, textY)
                    pdf.showText(item.number)
                    pdf.endText()
                    pdf.beginText()
                    pdf.newLineAtOffset(41.0f, textY - 10.0f)
                    pdf.showText(item.secondaryNumber)
                    pdf.endText()

                    pdf.addRect(col2LineX, rowBottom, 0.5f, 25.0f)
                    pdf.setNonStrokingColor(0)
                    pdf.fill()
                    pdf.beginText()
                    pdf.setNonStrokingColor(0)
                    pdf.setFont(fontRegular, 7.0f)
                    // Row values start 2 points right of each column rule: codeX is col2LineX + 2,
                    // and typeX, statusX and the message x follow by adding the same column
                    // widths.
                    val codeX = 42.0f + narrowColumn
                    pdf.newLineAtOffset(codeX, textY)
                    pdf.showText(item.code)
                    pdf.endText()

                    pdf.addRect(col3LineX, rowBottom, 0.5f, 25.0f)
                    pdf.setNonStrokingColor(0)
                    pdf.fill()
                    pdf.beginText()
                    pdf.setNonStrokingColor(0)
                    pdf.setFont(fontRegular, 7.0f)
                    val typeX = codeX + wideColumn
                    pdf.newLineAtOffset(typeX, textY)
                    pdf.showText(item.type)
                    pdf.endText()

                    pdf.addRect(col4LineX, rowBottom, 0.5f, 25.0f)
                    pdf.setNonStrokingColor(0)
                    pdf.fill()
                    pdf.beginText()
                    pdf.setNonStrokingColor(0)
                    pdf.setFont(fontRegular, 7.0f)
                    val statusX = typeX + narrowColumn
                    pdf.newLineAtOffset(statusX, textY)
                    pdf.showText(item.status)
                    pdf.endText()

                    pdf.addRect(col5LineX, rowBottom, 0.5f, 25.0f)
                    pdf.setNonStrokingColor(0)
                    pdf.fill()
                    pdf.beginText()
                    pdf.setNonStrokingColor(0)
                    pdf.setFont(fontRegular, 7.0f)
                    pdf.newLineAtOffset(statusX + statusColumn, textY)
                    pdf.showText(item.message)
                    pdf.endText()

                    pdf.addRect(rightLineX, rowBottom, 0.5f, 25.0f)
                    pdf.setNonStrokingColor(0)
                    pdf.fill()

                    // Breaks when the next row would cross a 60-point bottom margin; rows on a new
                    // page restart at `top` (60 points below the page top) without repeated
                    // headers.
                    if (60.0f > rowTop - 25.0f) {
                        pdf.close()
                        val newPage = PDPage(PDRectangle.A4)
                        document.addPage(newPage)
                        pdf = PDPageContentStream(document, newPage)
                        rowTop = top
                    }
                }

                // Disclaimer
                pdf.beginText()
                pdf.setNonStrokingColor(0)
                pdf.setFont(italic, 7.0f)
                // The disclaimer sits 25 points below the last rowTop on the current page,
                // left-aligned at the margin.
                pdf.newLineAtOffset(40.0f, rowTop - 25.0f)
                pdf.showText(context.getString(2131821611))
                pdf.endText()
                pdf.close()

                // Shares the directory and the delete-before-save step with the other builders, so
                // the latest PDF of any kind replaces all earlier ones.
                val dir = File(context.filesDir, "/downloaded/pdf")
                if (!dir.exists()) {
                    dir.mkdirs()
                } else if (dir.isDirectory && dir.listFiles() != null) {
                    for (child in dir.listFiles()) {
                        child.delete()
                    }
                }

                val currentDate = SimpleDateFormat("ddMMMyy", Locale.getDefault()).format(Calendar.getInstance().time)
                val filename = "vCCTransactionHistory_ddMMMyy.pdf".replace("ddMMMyy", currentDate, false)
                val file = File(dir, filename)
                document.save(file.path)
                document.close()
                return file
            } catch (exc2: IOException) {
                exc2.message
                DiagnosticsLogger.enabled
                try { document.close() } catch (ignored: IOException) { }
                return null
            }
        }

        /**
         * Prefixes "get" and upper-cases the first character only when it is ASCII a to z (code
         * minus 32); the rest is copied unchanged. "name" becomes "getName" and "_id" becomes
         * "get_id". An empty string throws, because x[0] does not exist.
         */
        @JvmStatic
        fun toGetterName(x: String): String {
            val length = x.length
            val chars = CharArray(length + 3)
            chars[0] = 'g'
            chars[1] = 'e'
            chars[2] = 't'
            var first = x[0].code
            if (first in 97..122) {
                first -= 32
            }
            chars[3] = first.toChar()
            for (i in 1 until length) {
                chars[i + 3] = x[i]
            }
            return String(chars)
        }

        /**
         * Names the set bits in a fixed order (4, then 1, then 2) joined by "|", whatever their
         * numeric order. 7 gives "IMAGE_CAPTURE|PREVIEW|VIDEO_CAPTURE", 5 gives
         * "IMAGE_CAPTURE|PREVIEW", and 0 or any value without these bits gives "".
         */
        @JvmStatic
        fun describeCaptureFlags(flags: Int): String {
            val names = arrayListOf<String>()
            if ((flags and 4) != 0) names += "IMAGE_CAPTURE"
            if ((flags and 1) != 0) names += "PREVIEW"
            if ((flags and 2) != 0) names += "VIDEO_CAPTURE"
            val sb = StringBuilder()
            val it = names.iterator()
            // The separator is appended only when another name follows, so there is never a
            // leading or trailing "|".
            if (it.hasNext()) {
                while (true) {
                    sb.append(it.next())
                    if (!it.hasNext()) break
                    sb.append("|")
                }
            }
            return sb.toString()
        }

        /**
         * Prefers the view's real parent; only when it has none does it fall back to a ViewParent
         * stored as a tag under the given key. It returns null when the tag is absent or of
         * another type.
         */
        @JvmStatic
        fun findViewParent(view: View): ViewParent? {
            val direct = view.parent
            if (direct != null) return direct
            val fromTag = view.getTag(2131297692)
            if ((fromTag is ViewParent)) return fromTag
            return null
        }

    }
}
