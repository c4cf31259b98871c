/*
 * Maps request data to a fetcher, with each instance handling one input form fixed by kind.
 * Bitmap, ByteArray, ByteBuffer and Drawable inputs always get a DecodedFetcher. ImageSource
 * inputs get a UriFetcher only when their scheme matches, and otherwise null.
 */
package app.image.mapper

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import app.image.options.RequestOptions
import app.image.source.ImageLoader
import app.image.source.ImageSource
import app.image.source.ImageSourceUtils
import java.nio.ByteBuffer

// One factory class for several data types; `kind` selects which data it accepts.
class ImageMapperFactory(val kind: Int) : FetcherFactory {
  override fun create(data: Any, options: RequestOptions, imageLoader: ImageLoader): Fetcher? {
    return when (kind) {
      0 -> {
        val source = data as ImageSource
        // file URIs below android_asset
        if (source.scheme == "file" && ImageSourceUtils.pathSegments(source).firstOrNull() == "android_asset") {
          UriFetcher(source, options, 0)
        } else {
          null
        }
      }
      1 -> {
        val bitmap = data as Bitmap
        // Non-URI inputs get no check; the cast throws ClassCastException if data does not match
        // the kind.
        DecodedFetcher(bitmap, options, 0)
      }
      2 -> {
        val bytes = data as ByteArray
        DecodedFetcher(bytes, options, 1)
      }
      3 -> {
        val buffer = data as ByteBuffer
        DecodedFetcher(buffer, options, 2)
      }
      4 -> {
        val source = data as ImageSource
        if (source.scheme == "content") UriFetcher(source, options, 1) else null
      }
      5 -> {
        val source = data as ImageSource
        if (source.scheme == "data") UriFetcher(source, options, 2) else null
      }
      6 -> {
        val drawable = data as Drawable
        DecodedFetcher(drawable, options, 3)
      }
      7 -> {
        val source = data as ImageSource
        val scheme = source.scheme
        var fetcher: UriFetcher? = null
        // plain files with a path, except those below android_asset
        if ((scheme == null || scheme == "file") && source.path != null) {
          // Excludes exactly the asset files that kind 0 accepts, so kinds 0 and 7 never both
          // claim the same file URI.
          if (source.scheme != "file" || ImageSourceUtils.pathSegments(source).firstOrNull() != "android_asset") {
            fetcher = UriFetcher(source, options, 3)
          }
        }
        fetcher
      }
      8 -> {
        val source = data as ImageSource
        if (source.scheme == "jar:file") UriFetcher(source, options, 4) else null
      }
      else -> {
        val source = data as ImageSource
        if (source.scheme == "android.resource") UriFetcher(source, options, 5) else null
      }
    }
  }
}
