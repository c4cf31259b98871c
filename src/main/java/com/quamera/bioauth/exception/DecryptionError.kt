/*
 * Public exception whose only state is the message passed to Exception.
 */
package com.quamera.bioauth.exception

class DecryptionError(message: String) : Exception(message)
