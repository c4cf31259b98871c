/*
 * Exception holding only a message, visible only inside this module.
 */
package com.quamera.bioauth.exception

internal class BioRequestError(message: String): Exception(message)
