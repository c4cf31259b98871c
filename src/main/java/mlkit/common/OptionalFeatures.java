/*
 * Optional-module request that reports the Feature array given at construction.
 * getOptionalFeatures returns that same array for every version value.
 */
package mlkit.common;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.OptionalModuleApi;

public final class OptionalFeatures implements OptionalModuleApi {
    public final Feature[] features;
    public final int version;

    public OptionalFeatures(Feature[] featureArr, int id) {
        this.version = id;
        this.features = featureArr;
    }

    @Override // com.google.android.gms.common.api.OptionalModuleApi
    public final Feature[] getOptionalFeatures() {
        switch (version) {
            default:
                Feature[] defaults = DetailsDialogFragment.allFeatures;
                return features;
        }
    }
}
