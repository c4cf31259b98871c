// STAND-IN for ML Kit's on-device text recognition (Latin), whose OCR pipeline is a native library
// that this machine (Robolectric) can't load. It reads no printed glyphs: the text of a camera frame
// is the text a QR code in it carries, decoded with ZXing as the barcode stand-in
// (barcode.ZxingFrameAnalyzer) decodes it, and each line of it is reported as one ML Kit text block
// (one line, the code's bounding box). The card scan screen's analyzer (app.cardscan.CardTextAnalyzer)
// takes it as the recognizer's result.
package textrecognition

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Point
import android.media.Image
import barcode.ZxingFrameAnalyzer
import com.google.android.gms.common.Feature
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.odml.image.MlImage
import com.google.mlkit.common.MlKitException
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.interfaces.Detector
import com.google.mlkit.vision.text.Text
import com.google.mlkit.vision.text.TextRecognizer
import java.nio.ByteBuffer

class QrTextRecognizer : TextRecognizer {

    private val decoder = ZxingFrameAnalyzer {}

    /** The lines of the QR codes in a camera frame's luminance plane; only camera frames are read. */
    override fun process(image: InputImage): Task<Text> {
        val frame = image.mediaImage
            ?: return Tasks.forException(MlKitException("The stand-in reads camera frames only", MlKitException.INVALID_ARGUMENT))
        val plane = frame.planes[0]
        val buffer = plane.buffer.duplicate()
        val luminance = ByteArray(buffer.remaining()).also { buffer.get(it) }
        val blocks = decoder.decode(luminance, plane.rowStride, frame.height, frame.width).flatMap { code ->
            val box = code.boundingBox ?: return@flatMap emptyList()
            val corners = listOf(Point(box.left, box.top), Point(box.right, box.top), Point(box.right, box.bottom), Point(box.left, box.bottom))
            code.rawValue.orEmpty().lines().filter { it.isNotBlank() }.map { line ->
                Text.TextBlock(line, box, corners, "und", Matrix(), listOf(Text.Line(line, box, corners, "und", Matrix(), emptyList<Text.Element>(), 0f, 1f)))
            }
        }
        return Tasks.forResult(Text(blocks.joinToString("\n") { it.text }, blocks))
    }

    override fun process(image: MlImage): Task<Text> =
        Tasks.forException(MlKitException("The stand-in reads camera frames only", MlKitException.INVALID_ARGUMENT))

    override fun process(bitmap: Bitmap, rotationDegrees: Int): Task<Text> = process(InputImage.fromBitmap(bitmap, rotationDegrees))

    override fun process(image: Image, rotationDegrees: Int): Task<Text> = process(InputImage.fromMediaImage(image, rotationDegrees))

    override fun process(image: Image, rotationDegrees: Int, matrix: Matrix): Task<Text> =
        process(InputImage.fromMediaImage(image, rotationDegrees, matrix))

    override fun process(buffer: ByteBuffer, width: Int, height: Int, rotationDegrees: Int, format: Int): Task<Text> =
        process(InputImage.fromByteBuffer(buffer, width, height, rotationDegrees, format))

    override fun getDetectorType(): Int = Detector.TYPE_TEXT_RECOGNITION

    override fun getOptionalFeatures(): Array<Feature> = emptyArray()

    override fun close() {}
}
