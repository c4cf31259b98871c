/*
 * Bottom sheet that asks the user to confirm removing or reinstating a vehicle. The action chooses
 * the title, body and button strings. The close and confirm views each get a
 * VehicleActionClickListener that carries this dialog and a mode number. The dialog holds a
 * reference to the detail fragment that opened it and clears it in onDestroy.
 */
package app.nets.vehicle

import android.os.Bundle
import android.view.View
import app.base.fragment.BaseBottomSheetFragment
import com.renretia.unified.R
import app.binding.ConfirmUpdateVehicleDialogBinding

class VehicleActionDialog(
  val action: VehicleAction,
  var owner: VehicleDetailFragment?,
) : BaseBottomSheetFragment<ConfirmUpdateVehicleDialogBinding>(ConfirmUpdateVehicleInflater,
    true) {
  override fun onDestroy() {
    super.onDestroy()
    // Clearing owner means the destroyed dialog no longer references the fragment.
    owner = null
  }

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)
    // Each when covers every VehicleAction, so a new action needs a branch in all three.
    val title = when (action)
    {
    	VehicleAction.REMOVE -> R.string.promptTitleRemoveVehicle
      VehicleAction.REINSTATE -> R.string.promptTitleReinstateVehicle
    }
    val message = when (action)
    {
    	VehicleAction.REMOVE -> R.string.promptBodyRemoveVehicle
      VehicleAction.REINSTATE -> R.string.promptBodyReinstateVehicle
    }
    val confirmButton = when (action)
    {
    	VehicleAction.REMOVE -> R.string.promptButtonRemove
      VehicleAction.REINSTATE -> R.string.promptButtonConfirm
    }

    // The binding is expected to exist once super.onViewCreated returns; checkNotNull throws
    // IllegalStateException if it does not.
    val b = checkNotNull(binding)
    b.titleText.setText(title)
    b.messageText.setText(message)
    b.confirmButton.setText(confirmButton)
    b.closeButton.setOnClickListener(VehicleActionClickListener(this, 0))
    b.confirmButton.setOnClickListener(VehicleActionClickListener(this, 1))
  }
}
