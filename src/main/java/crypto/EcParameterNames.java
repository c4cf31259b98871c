/*
 * Loading the class creates six ConfigEntry objects named for EC and DH parameter settings. None
 * of them is kept in a field here.
 */
package crypto;

import cryptoconfig.ConfigEntry;

public final class EcParameterNames {
    static {
        new ConfigEntry("threadLocalEcImplicitlyCa");
        new ConfigEntry("ecImplicitlyCa");
        new ConfigEntry("threadLocalDhDefaultParams");
        new ConfigEntry("DhDefaultParams");
        new ConfigEntry("acceptableEcCurves");
        new ConfigEntry("additionalEcParameters");
    }
}
