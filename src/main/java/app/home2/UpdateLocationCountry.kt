package app.home2

/**
 * Suspending wrapper that asks the fragment to fetch the location's country.
 */
suspend fun updateLocationCountry(fragment: ScanpayFragment) {
    fragment.fetchLocationCountry()
}
