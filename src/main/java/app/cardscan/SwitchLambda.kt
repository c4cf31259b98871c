/*
 * Runs one pass of the card scanner over an ML Kit text-recognition result for a camera frame when
 * caseId is 0. Text blocks are first narrowed to those whose boxes fall inside the analyzer's scan
 * frame, which is mapped from preview to image coordinates. Each remaining block may vote for a
 * card number and an expiry, and the best-scoring name-like line of the frame votes for a holder
 * name. Votes build up in the analyzer across frames. Once the leading number has enough votes,
 * the analyzer's isFinished flag is claimed, the number is formatted by card type, a
 * ScanCardResult goes to onResult, and the analyzer is stopped.
 */
package app.cardscan

import androidx.camera.core.ImageProxy
import android.graphics.Rect
import android.text.InputFilter
import android.text.SpannableStringBuilder
import app.cardpayment.CardNumberTextWatcher as CardNumberFormatter
import app.cardpayment.isLuhnValid
import java.util.Collections
import java.util.Locale
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import app.cardscan.CardTextAnalyzer as CardScanAnalyzer
import app.validation.AuthenticatorFlags
import com.google.mlkit.vision.text.Text

/**
 * One callable whose behaviour is chosen by caseId. receiver and argument are captured per case,
 * and input is the value passed at call time. Case 0 (the card scanner's text-recognition result) is
 * the only one constructed; the others are kept in SwitchLambdaUnusedKinds.
 */
class SwitchLambda(val caseId: Int, val receiver: Any?, val argument: Any?) : (Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(input: Any?): Any? {
        var errorCode = 0
        var integer: Int? = null
        when (caseId) {
            0 -> {
                val analyzer = receiver as CardScanAnalyzer
                val frame = argument as ImageProxy
                val text = input as Text
                // After a result has been emitted, every later frame skips all parsing and voting.
                if (!analyzer.isFinished.get()) {
                    // Keep only blocks that lie inside the scan frame shown on the preview
                    val blocks = Collections.unmodifiableList(text.textBlocks).filter { block ->
                        var frameWidth = frame.width.toFloat()
                        val frameHeight = frame.height.toFloat()
                        val box = (block as Text.TextBlock).boundingBox as Rect? ?: return@filter false
                        val frameRight = analyzer.frameRight
                        // A frameRight of Float.MAX_VALUE or a previewWidth of 0 means no usable
                        // frame geometry, so the block is kept without a bounds check.
                        if (frameRight != Float.MAX_VALUE) {
                            val previewWidth = analyzer.previewWidth
                            if (previewWidth != 0.0f) {
                                val left = box.left.toFloat()
                                val top = box.top.toFloat()
                                val right = box.right.toFloat()
                                val bottom = box.bottom.toFloat()
                                val previewHeight = analyzer.previewHeight
                                // Image and preview orientations differ: swap width and height
                                val rotated = (frameWidth > frameHeight) != (previewWidth > previewHeight)
                                // After the swap, scaleX = image width / preview width and scaleY
                                // = image height / preview height. For example, a 1280x720
                                // landscape image with a 1080x1920 portrait preview is rotated, so
                                // scaleX = 720/1080 and scaleY = 1280/1920.
                                val imageWidth = if (rotated) frameHeight else frameWidth
                                if (!rotated) {
                                    frameWidth = frameHeight
                                }
                                val scaleX = imageWidth / previewWidth
                                val scaleY = frameWidth / previewHeight
                                val minX = analyzer.frameLeft * scaleX
                                val minY = analyzer.frameTop * scaleY
                                val maxY = analyzer.frameBottom * scaleY
                                // A block is dropped when it lies wholly left, right, above or
                                // below the scaled frame. Any overlap keeps it.
                                if (!(right >= minX) || !(left <= frameRight * scaleX) || !(bottom >= minY) || !(top <= maxY)) {
                                    return@filter false
                                }
                            }
                        }
                        true
                    }
                    for (block in blocks) {
                        val blockText = (block as Text.TextBlock).text.trim()
                        val digits = blockText.replace('O', '0').replace('I', '1').replace(Regex("[^0-9]"), "")
                        if (analyzer.cardPattern.matches(digits)) {
                            val length = digits.length
                            // Every matching block in the frame adds its own vote, so one frame
                            // can vote for more than one number.
                            if (length in 13..19) {
                                analyzer.numberVotes.increment(digits)
                            }
                        }
                        // The text is uppercased and common misreads are mapped to digits, a dash
                        // is treated as a slash, and all whitespace is removed. "VALID THRU
                        // 08-2027" becomes "VAL1DTHRU08/2027".
                        val normalized = blockText.uppercase(Locale.ROOT).trim()
                            .replace('O', '0').replace('I', '1').replace('L', '1').replace('S', '5')
                            .replace("-", "/")
                            .replace(Regex("\\s+"), "")
                        // This takes the first month/year match in the string. Continuing the
                        // example, it finds "08/2027" and yields "08/27", and "1/25" becomes
                        // "01/25".
                        val match = Regex("(0?[1-9]|1[0-2])/(\\d{4}|\\d{2})").find(normalized)
                        val expiry = if (match == null) {
                            null
                        } else {
                            val month = match.groupValues[1].padStart(2, '0')
                            var year = match.groupValues[2]
                            if (year.length == 4) {
                                year = year.takeLast(2)
                            }
                            "$month/$year"
                        }
                        if (expiry != null) analyzer.expiryVotes.increment(expiry)
                    }
                    // Name candidates are collected per frame, and only the single highest-scoring
                    // line is voted for below.
                    val nameCandidates = ArrayList<Pair<String, Int>>()
                    for (block in blocks) {
                        val textBlock = block as Text.TextBlock
                        val lines = textBlock.lines
                        lineLoop@ for (line in lines) {
                            // Everything except A–Z and spaces turns into a space, runs of spaces
                            // collapse, and the ends are trimmed, so "J0HN SMITH." becomes "J HN
                            // SMITH".
                            val cleaned = line.text.uppercase(Locale.ROOT)
                                .replace(Regex("[^A-Z ]"), " ")
                                .replace(Regex("\\s+"), " ")
                                .trim()
                            if (cleaned.length !in 6..32) continue
                            // Any line containing one of the analyzer's ignored words is skipped
                            // outright.
                            if (CardScanAnalyzer.IGNORED_WORDS.any { cleaned.contains(it) }) continue
                            val words = cleaned.split(" ")
                            if (words.size !in 2..4) continue
                            if (!words.all { it.length in 2..12 }) continue
                            // Reject lines with three or more identical characters in a row
                            val first = cleaned.firstOrNull()
                            if (first != null) {
                                var previous = first
                                var run = 1
                                for (ch in cleaned.drop(1)) {
                                    if (ch == previous) {
                                        run++
                                        if (run >= 3) continue@lineLoop
                                    } else {
                                        previous = ch
                                        run = 1
                                    }
                                }
                            }
                            val vowels = cleaned.count { it in "AEIOU" }
                            val consonants = cleaned.count { it.isLetter() && it !in "AEIOU" }
                            val letters = vowels + consonants
                            if (letters == 0) continue
                            // This rejects lines that are mostly vowels or almost all consonants.
                            // "JOHN SMITH" has 2 vowels and 7 consonants out of 9 letters (0.22
                            // and 0.78), so it passes.
                            if (vowels / letters.toFloat() > 0.65f || consonants / letters.toFloat() > 0.85f) continue
                            val maxRepeat = cleaned.filter { it != ' ' }.groupingBy { it }.eachCount().values.maxOrNull()
                            val repeatCount = (maxRepeat ?: 0).toFloat()
                            // This rejects a line when one character makes up more than 30% of its
                            // non-space characters. In "JOHN SMITH" the most frequent letter, H,
                            // appears 2 times out of 9, so the line passes.
                            if (repeatCount / cleaned.filter { it != ' ' }.length > 0.3f) continue
                            if (words.size >= 2) {
                                // Levenshtein distance between the first two words
                                val firstWord = words[0]
                                val secondWord = words[1]
                                val distances = Array(firstWord.length + 1) { IntArray(secondWord.length + 1) }
                                for (i in 0..firstWord.length) distances[i][0] = i
                                for (j in 0..secondWord.length) distances[0][j] = j
                                for (i in 1..firstWord.length) {
                                    for (j in 1..secondWord.length) {
                                        val cost = if (firstWord[i - 1] == secondWord[j - 1]) 0 else 1
                                        distances[i][j] = min(
                                            distances[i - 1][j] + 1,
                                            min(distances[i][j - 1] + 1, distances[i - 1][j - 1] + cost)
                                        )
                                    }
                                }
                                // This rejects the line when its first two words are more than 70%
                                // similar, for example "JOHN JOHN" at distance 0 (similarity 1.0).
                                // "JOHN" and "SMITH" are at distance 5 over a length of 5, giving
                                // similarity 0, so that line is kept.
                                if (1.0f - distances[firstWord.length][secondWord.length].toFloat() /
                                    max(firstWord.length, secondWord.length) > 0.7f
                                ) continue
                            }
                            // Two-word lines score highest. Worked through for "JOHN SMITH": 50 to
                            // start, no length penalty at 10 characters, no deviation penalty (0.5
                            // truncates to 0), +15 for word lengths within 2, +8 per word mixing
                            // vowels and others, and +12 for the first two lengths differing by at
                            // most 3, for a total of 93.
                            var score = when (words.size) {
                                2 -> 50
                                3 -> 40
                                4 -> 15
                                else -> 0
                            }
                            // Each character beyond 16 costs 2 points.
                            score -= (cleaned.length - 16).coerceAtLeast(0) * 2
                            val average = words.map { it.length }.average()
                            // Each word's distance from the mean length is truncated to an integer
                            // before summing.
                            score -= words.sumOf { abs(it.length - average).toInt() } * 2
                            val shortest = words.minOfOrNull { it.length } ?: 0
                            if ((words.maxOfOrNull { it.length } ?: 0) - shortest <= 2) {
                                score += 15
                            }
                            for (word in words) {
                                val wordVowels = word.count { it in "AEIOU" }
                                val wordOthers = word.count { it !in "AEIOU" }
                                if (wordVowels > 0 && wordOthers > 0) {
                                    score += 8
                                }
                            }
                            // Penalise runs of repeated characters longer than two
                            var run = 1
                            var repeats = 0
                            for (i in 1 until cleaned.length) {
                                if (cleaned[i] == cleaned[i - 1]) {
                                    run++
                                } else {
                                    // Only the part of a run beyond two characters counts, so a
                                    // run of 4 adds 2 repeats. The check after the loop handles a
                                    // run that reaches the end of the line.
                                    if (run > 2) repeats += run - 2
                                    run = 1
                                }
                            }
                            if (run > 2) repeats += run - 2
                            score -= repeats * 5
                            if (words.size >= 2) {
                                val difference = abs(words[0].length - words[1].length)
                                if (difference in 0..3) {
                                    score += 12
                                }
                            }
                            nameCandidates.add(Pair(cleaned, score))
                        }
                    }
                    // On equal scores, maxByOrNull keeps the first candidate found.
                    val bestName = nameCandidates.maxByOrNull { it.second }?.first
                    if (bestName != null) {
                        analyzer.nameVotes.increment(bestName)
                    }
                    val numberVotes = analyzer.numberVotes
                    val number = numberVotes.mostFrequentKey()
                    val expiry = analyzer.expiryVotes.mostFrequentKey()
                    val nameVotes = analyzer.nameVotes
                    var name = nameVotes.mostFrequentKey()
                    if (name == null) {
                        // If mostFrequentKey gives no name, this falls back to the key with the
                        // highest raw count.
                        name = nameVotes.counts.entries.maxByOrNull { it.value }?.key
                    }
                    if (number != null) {
                        val topCount = numberVotes.counts.entries.maxByOrNull { it.value }?.value ?: 0
                        // The number must be confirmed and its top count must reach the expiry's
                        // threshold, so that a card held still has its expiry confirmed too.
                        // compareAndSet lets only one frame emit a result, even if two frames
                        // reach this point together.
                        if (topCount >= analyzer.expiryVotes.threshold && analyzer.isFinished.compareAndSet(false, true)) {
                            val formatter = CardNumberFormatter(null)
                            val editable = SpannableStringBuilder(number)
                            val raw = editable.toString()
                            // The card type decides the grouping, the maximum length and the CVV
                            // length below.
                            val cardType = formatter.detectCardType(raw)
                            var cardName = ""
                            val formatted: String
                            if (cardType == "2") {
                                // maxLength is set on the class, not on this instance, so every
                                // user of the formatter sees the new value.
                                CardNumberFormatter.maxLength = 17
                                // Type "2" keeps 15 digits grouped 4-6-5, with a space after the
                                // 4th and 10th digits, so "378282246310005" becomes "3782 822463
                                // 10005" (17 characters, matching maxLength).
                                val digits = CardNumberFormatter.NON_DIGIT_PATTERN.replace(raw, "").take(15)
                                val builder = StringBuilder()
                                var index = 0
                                for (ch in digits) {
                                    builder.append(ch)
                                    if (index == 3 || index == 9) {
                                        builder.append(' ')
                                    }
                                    index++
                                }
                                formatted = builder.toString()
                                // Filters are cleared before the replace so no input filter can
                                // cut or reject the formatted text.
                                editable.filters = arrayOf<InputFilter>()
                                editable.replace(0, editable.length, formatted)
                            } else {
                                CardNumberFormatter.maxLength = 19
                                // Other types keep at most 16 digits in groups of four, at most 19
                                // characters with the spaces. Any digits beyond 16 are dropped.
                                formatted = CardNumberFormatter.NON_DIGIT_PATTERN.replace(raw, "").take(16)
                                    .chunked(4).joinToString(" ")
                                editable.filters = arrayOf<InputFilter>()
                                editable.replace(0, editable.length, formatted)
                            }
                            // When the card type is not recognised, the name is dropped and the
                            // number is reported as not valid.
                            if (cardType == null) {
                                name = null
                            }
                            if (name != null) {
                                cardName = name
                            }
                            val isNumberValid = if (cardType != null) {
                                formatted.isLuhnValid()
                            } else {
                                false
                            }
                            // With no expiry read, the card is reported as not expired.
                            val isExpired = if (expiry != null) {
                                AuthenticatorFlags.isExpiryInvalid(expiry)
                            } else {
                                false
                            }
                            val cvvLength = if (cardType == "2") 4 else 3
                            val result = ScanCardResult(formatted, expiry, cardName, isNumberValid, cvvLength, cardType, isExpired)
                            // The result is delivered before stop is called on the analyzer. The
                            // isFinished flag has already been set, so frames still being
                            // processed will not emit again.
                            analyzer.onResult(result)
                            analyzer.stop()
                        }
                    }
                }
                return Unit
            }
        }
        return Unit
    }
}
