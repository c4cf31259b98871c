/*
 * Holds a finished request's image and request with its data source, cache keys, and sampling and
 * placeholder flags.
 */
package app.image.options

import app.image.key.Key2
import app.image.model.Reference2
import app.image.source.DataSource

data class SuccessResult(
    override val image: Reference2,
    override val request: Scale,
    val dataSource: DataSource,
    val memoryCacheKey: Key2?,
    val diskCacheKey: String?,
    val isSampled: Boolean,
    val isPlaceholderCached: Boolean
) : ImageRequestSource
