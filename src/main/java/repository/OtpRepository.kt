package repository

/**
 * Request state of the OTP screen: the validation to run again on retry (SchemaMigrationHandler
 * kind 8, built as RetryAction(8, presenter, params, false)) and the handler of the next CIAM step
 * once the OTP was accepted (set by that handler before it calls validateNextAction).
 */
class OtpRepository {
    var retryAction: Any? = null
    var nextStepCallback: Any? = null
}
