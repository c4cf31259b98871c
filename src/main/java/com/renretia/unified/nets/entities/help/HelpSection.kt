package com.renretia.unified.nets.entities.help

import app.base.fragment.ExpandableState

import json.JsonKey

data class HelpSection(
    @JsonKey("id")
    val id: Int,
    @JsonKey("name")
    val name: String,
    @JsonKey("description")
    val description: String?,
    @JsonKey("faqs")
    val faqs: ArrayList<HelpTopic>
) : ExpandableState() {
    /**
     * Returns the faqs list itself, not a copy, as the expanding items.
     */
    override fun getExpandingItems(): List<HelpTopic> = faqs
}
