/*
 * Pairs a card identified by par with a mutable expanding flag and its most recent prepaid
 * transaction. Identity rests on par alone: equals and hashCode both ignore the flag and the
 * transaction, so two instances with the same par but a different expansion state compare equal.
 */
package com.renretia.unified.nets.entities.prepaid;

import checks.Checks;
import java.util.Objects;

public final class ExpandingCard {
    /**
     * Boxed, so setExpanding can store null even though the constructor only takes a primitive;
     * the constructor always replaces this initial value.
     */
    private Boolean expanding = Boolean.valueOf(false);
    private String par;
    private PrepaidTransaction recentTransaction;

    public ExpandingCard(String par, boolean expanding, PrepaidTransaction recentTransaction) {
        Checks.checkParameterNotNull(par, "par");
        this.par = par;
        this.expanding = Boolean.valueOf(expanding);
        this.recentTransaction = recentTransaction;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ExpandingCard && Checks.areEqual(this.par, ((ExpandingCard) other).par);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.par);
    }

    public final Boolean getExpanding() {
        return this.expanding;
    }

    public final String getPar() {
        return this.par;
    }

    public final PrepaidTransaction getRecentTransaction() {
        return this.recentTransaction;
    }

    public final void setExpanding(Boolean expanding) {
        this.expanding = expanding;
    }

    /**
     * No null check here, unlike the constructor; changing par on an instance already held in a
     * hash-based set or map changes its hash and leaves it filed under the old one.
     */
    public final void setPar(String par) {
        this.par = par;
    }

    public final void setRecentTransaction(PrepaidTransaction prepaidTransaction) {
        this.recentTransaction = prepaidTransaction;
    }
}
