/*
 * Mutable id-and-name pair, with both values held as strings.
 */
package com.renretia.unified.nets.entities.spinner

data class Item(
        var id: String,
        var name: String
)
