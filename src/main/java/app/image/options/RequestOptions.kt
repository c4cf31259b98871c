/*
 * Bundles the settings one image request carries: target size, scale mode and precision, an
 * optional disk cache key, the file system, three cache policies and extras.
 */
package app.image.options

import android.content.Context
import app.files.FileSystem
import app.image.model.Extras
import geometry.size.Precision
import geometry.size.ScaleMode
import geometry.size.SizeValue

data class RequestOptions(
    val context: Context,
    val size: SizeValue,
    val scale: ScaleMode,
    val precision: Precision,
    val diskCacheKey: String?,
    val fileSystem: FileSystem,
    val memoryCachePolicy: ColorTokens,
    val diskCachePolicy: ColorTokens,
    val networkCachePolicy: ColorTokens,
    val extras: Extras
) {
    /**
     * Prints the class as Options rather than RequestOptions, replacing the data-class default;
     * fields appear in constructor order.
     */
    override fun toString(): String =
        "Options(context=$context, size=$size, scale=$scale, precision=$precision, diskCacheKey=$diskCacheKey" +
            ", fileSystem=$fileSystem, memoryCachePolicy=$memoryCachePolicy, diskCachePolicy=$diskCachePolicy" +
            ", networkCachePolicy=$networkCachePolicy, extras=$extras)"
}
