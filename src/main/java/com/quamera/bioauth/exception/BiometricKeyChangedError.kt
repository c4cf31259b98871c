/*
 * Public exception whose whole state is the message it receives.
 */
package com.quamera.bioauth.exception

class BiometricKeyChangedError(message: String): Exception(message)
