package app.nets.vehicle

/** What the vehicle detail screen asks to confirm in VehicleActionDialog. */
enum class VehicleAction {
    REMOVE,
    REINSTATE,
}
