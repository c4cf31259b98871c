/*
 * Holds a text, its selected range and the platform's classification of it.
 */
package flow

import android.view.textclassifier.TextClassification
import app.text.SelectionRange

data class TextClassificationResult(val text: CharSequence, val selection: SelectionRange, val textClassification: TextClassification)
