/*
 * Validates the value typed on the edit-vehicle screen and sends an update request for the
 * fragment's vehicle only when the value is valid and changed. Vehicle numbers must be letters and
 * digits, 1 to 13 characters, and are compared with the original in upper case. IU numbers must be
 * digits only, 1 to 10 characters, and are compared exactly. Invalid or unchanged input shows an
 * info dialog and sends nothing; otherwise showLoading runs and ApiClient sends the request with a
 * ResponseHandler on the presenter's api holder.
 */
package app.vehicle2

import android.view.View
import api.client.ApiClient
import api.client.VccApi
import app.ui3.ResponseHandler
import com.renretia.unified.R
import com.renretia.unified.nets.entities.vehicle.UpdateIUNoRequest
import com.renretia.unified.nets.entities.vehicle.UpdateVehNoRequest
import java.util.Locale
import java.util.regex.Pattern

class VehicleInputClickListener(
    private val fragment: EditVehicleFragment,
    private val originalValue: String,
    private val kind: Int
) : View.OnClickListener {

    // kind 0 submits a new vehicle number, any other kind a new IU number
    override fun onClick(v: View?) {
        when (kind) {
            0 -> with(fragment) {
                val number = binding.inputEditText.text.toString()
                // The pattern accepts empty input, so the isNotEmpty check is what rejects a blank
                // entry. For example, "SGX1234A" passes, "SG 1234" fails on the space, and a
                // 14-character value fails on length.
                val valid = Pattern.compile("[a-zA-Z0-9]*").matcher(number).matches() &&
                        number.isNotEmpty() && number.length <= 13
                if (!valid) {
                    showInfoDialog(getString(R.string.title_prompt_vehicle_no), getString(R.string.message_invalid_vehicle_no), null)
                    return
                }
                val newValue = binding.inputEditText.text?.toString()?.uppercase(Locale.ROOT)
                // The comparison is in upper case: with an original of "ABC123", typing "abc123"
                // counts as unchanged.
                if (newValue == originalValue) {
                    showInfoDialog(getString(R.string.title_prompt_vehicle_no), getString(R.string.message_vehicle_no_same), null)
                    return
                }
                presenter?.let { presenter ->
                    val newNumber = binding.inputEditText.text.toString()
                    // Without a service registration number, the click does nothing and no loading
                    // indicator is shown.
                    val svcregno = presenter.vehicle?.svcregno ?: return
                    presenter.fragment?.showLoading()
                    // A vehicle whose svcstatus is exactly "NEW" uses updateNewVehicleNo. Any
                    // other status, including null, uses updateVehicleNo.
                    if (presenter.vehicle?.svcstatus == "NEW") {
                        // prepaidService is cast to VccApi, so a holder with a service of another
                        // type throws ClassCastException.
                        presenter.apiHolder?.let { holder ->
                            ApiClient.instance?.request(
                                (holder.prepaidService as VccApi).updateNewVehicleNo(UpdateVehNoRequest(newNumber), svcregno),
                                ResponseHandler(holder, 0)
                            )
                        }
                    } else {
                        presenter.apiHolder?.let { holder ->
                            ApiClient.instance?.request(
                                (holder.prepaidService as VccApi).updateVehicleNo(UpdateVehNoRequest(newNumber), svcregno),
                                ResponseHandler(holder, 0)
                            )
                        }
                    }
                }
            }
            else -> with(fragment) {
                val number = binding.inputEditText.text.toString()
                // For example, "1234567890" passes, "12345678901" fails on length, and "12A" fails
                // on the letter.
                val valid = Pattern.compile("[0-9]*").matcher(number).matches() &&
                        number.isNotEmpty() && number.length <= 10
                if (!valid) {
                    showInfoDialog(getString(R.string.title_prompt_vehicle_no), getString(R.string.message_invalid_iu_no), null)
                    return
                }
                // IU numbers are compared exactly, with no case folding.
                if (binding.inputEditText.text?.toString() == originalValue) {
                    showInfoDialog(getString(R.string.title_prompt_vehicle_no), getString(R.string.message_iu_no_same), null)
                    return
                }
                presenter?.let { presenter ->
                    val newNumber = binding.inputEditText.text.toString()
                    val svcregno = presenter.vehicle?.svcregno ?: return
                    presenter.fragment?.showLoading()
                    // Unlike the vehicle-number branch, there is a single endpoint here, and the
                    // vehicle's status plays no part.
                    presenter.apiHolder?.let { holder ->
                        ApiClient.instance?.request(
                            (holder.prepaidService as VccApi).updateIuNo(UpdateIUNoRequest(newNumber), svcregno),
                            ResponseHandler(holder, 0)
                        )
                    }
                }
            }
        }
    }

}
