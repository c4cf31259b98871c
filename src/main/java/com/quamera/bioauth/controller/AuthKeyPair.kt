package com.quamera.bioauth.controller

/**
 * Output of CryptoUtils: data is the (encrypted or decrypted) payload, crn the client random that
 * goes with it (RSA-encrypted when sent to the server).
 */
class AuthKeyPair(val data: ByteArray, val crn: ByteArray)
