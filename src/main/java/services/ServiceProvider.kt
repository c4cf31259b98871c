package services

import api.client.CiamApi
import api.client.ServiceFactory

/**
 * Holds the sign-in service client, built on first use with the "ciam" pinning profile.
 */
object ServiceProvider {
    private val ciam: CiamApi by lazy {
        ServiceFactory.createServiceWithCiam(CiamApi::class.java, "https://auth.example/auth/realms/Consumer/restful/") as CiamApi
    }

    @JvmStatic
    fun ciamService(): CiamApi = ciam
}
