// STAND-IN for the camera frames' on-device barcode recognition (ML Kit barcode scanning), which
// needs native detector libraries and a camera that this machine (Robolectric) lacks. Each camera
// frame's luminance plane is decoded with ZXing (com.google.zxing:core) and every QR code found is
// handed on, as ML Kit Barcode objects, to the same listener the scan screen gives the recognizer
// (ScanResultListener(fragment, 0): a List of Barcode), on the main thread as ML Kit's task listeners
// get them. Frames without a code are dropped.
package barcode

import android.graphics.Point
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.barcode.common.internal.BarcodeSource
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.NotFoundException
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader

class ZxingFrameAnalyzer(private val listener: (Any) -> Unit) : ImageAnalysis.Analyzer {

    private val reader = QRCodeReader()

    override fun analyze(image: ImageProxy) {
        try {
            val plane = image.planes[0]
            val buffer = plane.buffer
            val data = ByteArray(buffer.remaining())
            buffer.get(data)
            val barcodes = decode(data, plane.rowStride, image.height, image.width)
            // ML Kit hands a frame's codes to its task listeners on the main thread, not the analyzer's.
            if (barcodes.isNotEmpty()) Handler(Looper.getMainLooper()).post { listener(barcodes) }
        } finally {
            image.close()
        }
    }

    /** Decodes one luminance plane (rowStride bytes a row); an empty list when it holds no QR code. */
    fun decode(luminance: ByteArray, rowStride: Int, height: Int, width: Int): List<Barcode> {
        val source = PlanarYUVLuminanceSource(luminance, rowStride, height, 0, 0, width, height, false)
        return try {
            val result = reader.decode(BinaryBitmap(HybridBinarizer(source)), mapOf(DecodeHintType.TRY_HARDER to true))
            listOf(Barcode(ZxingBarcodeSource(result)))
        } catch (e: NotFoundException) {
            emptyList()
        } catch (e: ReaderException) {
            emptyList()
        } finally {
            reader.reset()
        }
    }

    /** A ZXing result seen through ML Kit's barcode source: a QR code carrying text. */
    class ZxingBarcodeSource(private val result: Result) : BarcodeSource {
        private val corners: Array<Point> =
            result.resultPoints.orEmpty().map { Point(it.x.toInt(), it.y.toInt()) }.toTypedArray()

        override fun getFormat(): Int = Barcode.FORMAT_QR_CODE
        override fun getValueType(): Int = Barcode.TYPE_TEXT
        override fun getBoundingBox(): Rect? {
            if (corners.isEmpty()) return null
            return Rect(corners.minOf { it.x }, corners.minOf { it.y }, corners.maxOf { it.x }, corners.maxOf { it.y })
        }
        override fun getCalendarEvent(): Barcode.CalendarEvent? = null
        override fun getContactInfo(): Barcode.ContactInfo? = null
        override fun getDriverLicense(): Barcode.DriverLicense? = null
        override fun getEmail(): Barcode.Email? = null
        override fun getGeoPoint(): Barcode.GeoPoint? = null
        override fun getPhone(): Barcode.Phone? = null
        override fun getSms(): Barcode.Sms? = null
        override fun getUrl(): Barcode.UrlBookmark? = null
        override fun getWifi(): Barcode.WiFi? = null
        override fun getDisplayValue(): String? = result.text
        override fun getRawValue(): String? = result.text
        override fun getRawBytes(): ByteArray? = result.rawBytes
        override fun getCornerPoints(): Array<Point>? = corners
    }
}
