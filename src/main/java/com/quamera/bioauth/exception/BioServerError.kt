/*
 * Public exception type that carries nothing beyond its message text.
 */
package com.quamera.bioauth.exception

class BioServerError(message: String) : Exception(message)
