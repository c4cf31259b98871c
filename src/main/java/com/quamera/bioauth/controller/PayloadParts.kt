package com.quamera.bioauth.controller

/** The two parts packed under the biometric cipher: head = biometric id, body = storage key. */
class PayloadParts(val head: ByteArray, val body: ByteArray)
