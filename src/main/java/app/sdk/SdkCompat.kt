/*
 * Reports whether the device is on API 35 or later, or on a preview build of API 34 whose codename
 * sorts at or after VanillaIceCream. On first access to the object it calls
 * ContainerBinding.getExtensionVersion for four values on API 30 and above.
 */
package app.sdk

import android.os.Build

import app.support.ContainerBinding

import java.util.Locale

object SdkCompat {

    val isVanillaIceCreamOrLater: Boolean
        get() {
            val sdkInt = Build.VERSION.SDK_INT
            if (sdkInt >= 35) {
                return true
            }
            if (sdkInt >= 34) {
                val codename = Build.VERSION.CODENAME
                if (!"REL".equals(codename)) {
                    val locale = Locale.ROOT
                    // Case-insensitive string order: a preview codename "VanillaIceCream" compares
                    // as 0 and gives true, while "UpsideDownCake" sorts earlier and gives false.
                    return codename.uppercase(locale).compareTo("VanillaIceCream".uppercase(locale)) >= 0
                }
            }
            return false
        }

    // Reads the SDK extension versions on API 30 and above
    init {
        if (Build.VERSION.SDK_INT >= 30) {
            ContainerBinding.getExtensionVersion(Build.VERSION_CODES.R)
        }
        if (Build.VERSION.SDK_INT >= 30) {
            ContainerBinding.getExtensionVersion(31)
        }
        if (Build.VERSION.SDK_INT >= 30) {
            ContainerBinding.getExtensionVersion(33)
        }
        if (Build.VERSION.SDK_INT >= 30) {
            ContainerBinding.getExtensionVersion(1000000)
        }
    }
}
