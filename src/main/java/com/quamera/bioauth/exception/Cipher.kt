/*
 * Internal exception; its name clashes with javax.crypto.Cipher when both are imported.
 */
package com.quamera.bioauth.exception

internal class Cipher(message: String): Exception(message)
