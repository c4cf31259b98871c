/*
 * Internal exception that only forwards its message to Exception.
 */
package com.quamera.bioauth.exception

internal class CipherError(message: String): Exception(message)
