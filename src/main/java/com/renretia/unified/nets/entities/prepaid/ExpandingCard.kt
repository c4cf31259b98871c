/*
 * Holds a card's par with an expanding flag and an optional recent transaction, and equality and
 * hashing use par alone, so sets and lookups treat two instances with the same par as the same
 * card.
 */
package com.renretia.unified.nets.entities.prepaid

class ExpandingCard(par: String, expanding: Boolean, recentTransaction: PrepaidTransaction?) {
    var par: String = par
    var expanding: Boolean? = false
    var recentTransaction: PrepaidTransaction? = null

    init {
        this.expanding = expanding
        this.recentTransaction = recentTransaction
    }

    override fun equals(other: Any?): Boolean {
        return other is ExpandingCard && par == other.par
    }

    override fun hashCode(): Int {
        return par.hashCode()
    }
}
