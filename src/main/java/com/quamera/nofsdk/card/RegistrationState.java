/*
 * Three registration states, declared so that ordinal() rises from UNREGISTERED to ACTIVATED.
 */
package com.quamera.nofsdk.card;

public enum RegistrationState {
    UNREGISTERED,
    REGISTERED,
    ACTIVATED
}
