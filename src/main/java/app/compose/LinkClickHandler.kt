/*
 * Looks up the first "URL" annotation at a tapped character offset and calls onTerms or onPrivacy
 * according to its item. A tap on any other text, or on any other item, does nothing.
 */
package app.compose

import androidx.compose.ui.text.AnnotatedString

/**
 * Лямбда для ClickableText (link clicks).
 *
 * Бизнес-логика обработки кликов на текстовые ссылки.
 */
class LinkClickHandler(
    val text: AnnotatedString,
    val onTerms: () -> Unit,
    val onPrivacy: () -> Unit,
    val kind: Int
) : (Int) -> Unit {
    override fun invoke(offset: Int) {
        val annotation = text.getStringAnnotations("URL", offset, offset).firstOrNull()
        if (annotation != null) {
            when (annotation.item) {
                "terms" -> onTerms()
                "privacy" -> onPrivacy()
            }
        }
    }
}
