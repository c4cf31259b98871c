package app.vehicle2;

public enum VehicleType {

    VEHNO,
    IUNO;

    /**
     * Built once from values(); getEntries always returns this same instance.
     */
    private static final Gi.a_2 ENTRIES = Qi.a_2.q(values());

    public static Gi.a_2 getEntries() {
        return ENTRIES;
    }
}
