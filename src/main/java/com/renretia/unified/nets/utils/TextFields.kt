package com.renretia.unified.nets.utils

/**
 * One row of the card-history PDF (AppUtils.generateCardHistoryPdf), in its column order: date,
 * time, description, vehicle, amount and balance (CommonUtils.toTransactionDisplay fills them).
 */
class TextFields(
    val number: String,
    val secondaryNumber: String,
    val code: String,
    val type: String,
    val status: String,
    val message: String
)
