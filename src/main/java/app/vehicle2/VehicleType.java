/*
 * Declares two vehicle type constants.
 */
package app.vehicle2;

public enum VehicleType {

    VEHNO,
    IUNO;

    /**
     * Built once from values(), so the entries keep declaration order: VEHNO, then IUNO.
     */
    private static final kotlin.enums.EnumEntries<VehicleType> ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<VehicleType> getEntries() {
        return ENTRIES;
    }
}
