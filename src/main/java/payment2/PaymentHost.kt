package payment2

/**
 * The activity that writes a paid purse top-up onto the card (MainActivity): after the payment
 * page or the on-file payment succeeds, the top-up screens hand it the amount (in cents) and the
 * card's CAN (or, from the Compose screen, the purse record bytes) to start the NFC write.
 */
interface PaymentHost {
    fun onCardRead(amount: Int, cardData: ByteArray)
}
