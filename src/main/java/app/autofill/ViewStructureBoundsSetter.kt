/*
 * Turns edges into origin plus size on the ViewStructure, so left 10 and right 50 give width 40.
 */
package app.autofill

import android.view.ViewStructure
import viewstructure.ViewStructureHelper

internal class ViewStructureBoundsSetter(private val structure: ViewStructure) : (Int, Int, Int, Int) -> Unit {
    override fun invoke(left: Int, top: Int, right: Int, bottom: Int) {
        ViewStructureHelper.setBounds(structure, left, top, right - left, bottom - top)
    }
}
