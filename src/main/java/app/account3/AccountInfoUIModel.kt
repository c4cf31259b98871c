/*
 * Immutable holder for ten string fields that describe a person's identity and postal address.
 */
package app.account3

data class AccountInfoUIModel(
    val name: String,
    val nric: String,
    val dob: String,
    val block: String,
    val street: String,
    val floor: String,
    val unit: String,
    val building: String,
    val country: String,
    val postalCode: String
)
