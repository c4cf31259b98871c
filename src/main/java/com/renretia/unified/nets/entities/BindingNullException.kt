/*
 * Exception type that carries only a message, with no cause.
 */
package com.renretia.unified.nets.entities

class BindingNullException(message: String) : Exception(message)
