/*
 * Shared shape of a filter list entry: display name, checked flag and header flag.
 */
package com.renretia.unified.nets.entities.vcc.transaction.filter

open class BaseTransactionParam(
    open var name: String,
    open var isChecked: Boolean = false,
    open var isHeader: Boolean = false
)
