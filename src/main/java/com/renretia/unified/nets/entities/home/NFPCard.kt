/*
 * Home card of type Card.NFP, holding an optional purse record and an isShowAutopass flag.
 */
package com.renretia.unified.nets.entities.home

import com.renretia.unified.cepas.purse.PurseRecord

class NFPCard(
        var purseRecord:PurseRecord? = null,
        var isShowAutopass:Boolean = false
): BaseCard() {
    override fun type(): Int {
        return Card.NFP
    }
}
