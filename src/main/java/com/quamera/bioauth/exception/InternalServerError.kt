/*
 * Exception visible only in this module, holding just a message.
 */
package com.quamera.bioauth.exception

internal class InternalServerError(message: String): Exception(message)
