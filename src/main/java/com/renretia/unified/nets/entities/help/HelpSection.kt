/*
 * Gson-mapped help section whose FAQ topics serve as the expandable children of ExpandableState.
 */
package com.renretia.unified.nets.entities.help

import app.base.fragment.ExpandableState

import com.google.gson.annotations.SerializedName

data class HelpSection(
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("description")
    val description: String?,
    @SerializedName("faqs")
    val faqs: ArrayList<HelpTopic>
) : ExpandableState() {
    /**
     * Returns the same faqs list object, not a copy.
     */
    override fun getExpandingItems(): List<HelpTopic> = faqs
}
