/*
 * Builds a camera frame for analyzer tests. ZXing encodes the text as a 400x400 QR bit matrix,
 * which becomes a luminance byte array. Both an android.media.Image and a CameraX ImageProxy
 * expose that array as their planes, with close() doing nothing and a crop rect that can be set.
 */
package testhost

import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.media.Image
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.camera.core.ImmutableImageInfo
import androidx.camera.core.impl.TagBundle
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import java.nio.ByteBuffer

/** A camera frame (YUV 420, 400x400) showing a QR code of [text], as CameraX hands frames to an analyzer. */
fun qrFrame(text: String): ImageProxy {
    val size = 400
    val code = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size)
    // BitMatrix is indexed (x, y), so index it maps to x = it % 400 and y = it / 400 in row order.
    // Dark modules become 0 and light ones -1, the byte 0xFF.
    val luminance = ByteArray(size * size) { if (code[it % size, it / size]) 0 else -1 }
    val plane = object : Image.Plane() {
        override fun getRowStride() = size
        override fun getPixelStride() = 1
        // Each call wraps the same array in a new buffer at position 0, so one reader's position
        // never affects another's.
        override fun getBuffer(): ByteBuffer = ByteBuffer.wrap(luminance)
    }
    val image = object : Image() {
        override fun getFormat() = ImageFormat.YUV_420_888
        override fun getWidth() = size
        override fun getHeight() = size
        override fun getTimestamp() = 0L
        override fun getTransform() = 0
        override fun getScalingMode() = 0
        // The three planes are one object, so the U and V planes carry the luminance too.
        override fun getPlanes() = arrayOf(plane, plane, plane)
        override fun close() {}
    }
    return object : ImageProxy {
        private var crop = Rect(0, 0, size, size)
        override fun close() {}
        override fun getCropRect() = crop
        /**
         * A null rect keeps the current crop.
         */
        override fun setCropRect(rect: Rect?) { crop = rect ?: crop }
        override fun getFormat() = ImageFormat.YUV_420_888
        override fun getHeight() = size
        override fun getWidth() = size
        override fun getPlanes(): Array<ImageProxy.PlaneProxy> = arrayOf(object : ImageProxy.PlaneProxy {
            override fun getRowStride() = size
            override fun getPixelStride() = 1
            override fun getBuffer(): ByteBuffer = ByteBuffer.wrap(luminance)
        })
        override fun getImageInfo(): ImageInfo = ImmutableImageInfo.create(TagBundle.emptyBundle(), 0L, 0, Matrix(), 0)
        override fun getImage() = image
    }
}
