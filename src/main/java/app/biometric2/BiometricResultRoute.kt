package app.biometric2

/**
 * One step of the route by which biometric enroll/disable results reach the settings presenter:
 * the screen's route, built as (2, false), gets as [output] (also named [listener]) a second step
 * built as (presenter, 4), whose [output] is the BiometricSettingsPresenter itself.
 */
class BiometricResultRoute {
    var output: Any? = null

    var listener: Any?
        get() = output
        set(value) {
            output = value
        }

    constructor(kind: Int, flag: Boolean)

    constructor(target: Any?, kind: Int) {
        output = target
    }
}
