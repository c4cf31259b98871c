package app.cardpayment

/**
 * Luhn (mod 10) check of a card number; spaces and other non-digits are skipped. A string with no
 * digit is not valid.
 */
fun String.isLuhnValid(): Boolean {
    val digits = filter { it.isDigit() }
    if (digits.isEmpty()) {
        return false
    }
    var sum = 0
    // Every second digit from the right is doubled; a doubled value above 9 counts as value - 9.
    for ((index, char) in digits.reversed().withIndex()) {
        var digit = char - '0'
        if (index % 2 == 1) {
            digit *= 2
            if (digit > 9) {
                digit -= 9
            }
        }
        sum += digit
    }
    return sum % 10 == 0
}
