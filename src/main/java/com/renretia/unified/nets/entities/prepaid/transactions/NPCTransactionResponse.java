/*
 * Declares an empty final class with no fields or methods.
 */
package com.renretia.unified.nets.entities.prepaid.transactions;

public final class NPCTransactionResponse {
}
