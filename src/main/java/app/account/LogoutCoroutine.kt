/*
 * Lets code running in a coroutine log the fragment out through its authManager.
 */
package app.account

suspend fun AccountMenuFragment.logout() {
    authManager.logout()
}
