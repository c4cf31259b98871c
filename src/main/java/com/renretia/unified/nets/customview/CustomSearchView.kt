/*
 * Search view that restyles its query field after inflation. It walks fixed child positions of the
 * inherited layout to reach the text field, then applies an asset typeface, the primary text color
 * and a dimension-based text size.
 */
package com.renretia.unified.nets.customview

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.AutoCompleteTextView
import android.widget.LinearLayout
import androidx.appcompat.widget.SearchView
import com.renretia.unified.nets.R
import com.renretia.unified.nets.utils.DiagnosticsLogger
import androidx.core.content.ContextCompat

class CustomSearchView : SearchView {
    constructor(ctx: Context, attributeSet: AttributeSet) : super(ctx, attributeSet) {
        val customishAttributes = ctx.obtainStyledAttributes(attributeSet, R.styleable.CustomView)
        val fontName = customishAttributes.getString(0)

        try {
            // Digs the query text field out of the search view's layout
            val searchBar = getChildAt(0) as LinearLayout
            // Path is child 2 of the bar, then that plate's child 1, then its child 0; a layout
            // shaped differently throws a cast error that lands in the catch, leaving the field
            // unstyled.
            val searchPlate = searchBar.getChildAt(2) as LinearLayout
            val secondaryPlate = searchPlate.getChildAt(1) as LinearLayout
            val searchText = secondaryPlate.getChildAt(0) as AutoCompleteTextView

            // Color and size follow in the same try, so a font that fails to load leaves them
            // unapplied too.
            searchText.typeface = Typeface.createFromAsset(ctx.assets, fontName)
            searchText.setTextColor(ContextCompat.getColor(context, R.color.primary_text_color))
            // getDimension already returns pixels, so the pixel unit keeps the size from being
            // scaled a second time.
            searchText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_size_symbol_results))
        } catch (e: Exception) {
            e.message
            DiagnosticsLogger.isDebug
        }

        customishAttributes.recycle()
    }
}
