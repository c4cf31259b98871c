/*
 * Routes fragment results and two-argument callbacks to one of several screens. The integer kind
 * chosen at construction decides which branch of invoke runs and what type target is cast to.
 * onFragmentResult forwards (key, bundle) into invoke, so every branch reads its data from the
 * second argument as a Bundle and none reads the first. The branches cover 3DS callback results
 * (kinds 0 and 4), a login result (5), vehicle and saved-card updates (6 and 9), sign-out (8),
 * and, for any other kind, notification deletions and read marks. If target is not the type its
 * kind expects, the cast throws ClassCastException.
 */
package app.handlers

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import elmelin.config.view.PrepaidATUConfigFragment
import app.binding.ItemRowBinding
import app.callbacks.DialogButtonClickListener
import app.camera.support.BitMath
import app.cardpayment.CreditCardFragment
import app.home3.HomeFragment
import app.nets.vehicle.VehicleDetailFragment
import app.notification.NotificationDetailFragment
import formatting.StringConcat
import androidx.core.os.bundleOf
import app.allerel.AlleRelFragment
import app.bramenia.DismissHandler

import com.renretia.unified.nets.R
import com.renretia.unified.nets.customview.CustomTextView
import com.renretia.unified.nets.entities.notification.NETSNotification
import com.renretia.unified.nets.entities.paymentmethods.CCSOFResponse
import com.renretia.unified.nets.entities.prepaid.Prepaid3DSCallbackData
import com.renretia.unified.nets.entities.vehicle.VccVehicleResponse

import java.text.DecimalFormat
import java.util.Locale

/** Fragment result listener and composable restart callback; [kind] selects the handled case. */
class BundleResultHandler(val target: Any, val kind: Int) :
    kotlin.jvm.functions.Function2<Any?, Any?, Any?>, androidx.fragment.app.FragmentResultListener {

  /** Fragment-result kinds (e.g. 5 AlleRelFragment's CIAM_LOGIN_REQUEST_KEY) get (key, bundle). */
  override fun onFragmentResult(requestKey: String, result: android.os.Bundle) {
    // The key is passed as p1, but no branch reads it, so one instance behaves the same under any
    // request key it is registered for.
    invoke(requestKey, result)
  }

  /**
   * The middle argument is discarded, and the kind comes from the third argument.
   */
  constructor(target: Any, ignored: Int, kind: Int) : this(target, kind)

  override operator fun invoke(p1: Any?, p2: Any?): Any? {
    // Any kind not matched below, such as 10, falls to the else branch, which casts target to
    // NotificationDetailFragment.
    when (kind) {
      0 -> {
        val fragment = target as NfpPaymentFragment
        val bundle = p2 as android.os.Bundle
        val data: Prepaid3DSCallbackData? = bundle.getParcelable("KEY_3DS_RESULT")
        // If no 3DS result was put in the bundle, this kind does nothing and shows no message.
        if (data != null) {
          // An errorCode of 0, an empty string or null counts as success. Any other value, for
          // example 1, shows the error message and skips the payment.
          val errorCodes = kotlin.collections.listOf<Any?>(0, "", null)
          if (!errorCodes.contains(data.errorCode)) {
            fragment.showErrorDescription(data.errorMessage ?: "")
          } else {
            val transType = data.transType
            // Only the exact transType "nfp" starts the payment. Any other value, including null,
            // ends in a toast that quotes the value.
            if (transType == "nfp") {
              fragment.startPayment()
            } else {
              fragment.showToast("Transaction Type not found (${data.transType})")
            }
          }
        }
      }
      4 -> {
        val creditCardFragment = target as CreditCardFragment
        val bundle = p2 as android.os.Bundle
        val responseCallbackData: Prepaid3DSCallbackData? = bundle.getParcelable("KEY_3DS_RESULT")
        // The save-card checkbox chooses between handing the card back to the parent and the
        // per-transType handling below.
        val isChecked = creditCardFragment.binding.checkSaveCard.isChecked
        val errorCodes = kotlin.collections.listOf<Any?>(0, "", null)

        if (isChecked) {
          // With a null callback the safe call yields null, which is in errorCodes, so a missing
          // 3DS result takes the success path here, unlike kind 0.
          if (!errorCodes.contains(responseCallbackData?.errorCode)) {
            val title = creditCardFragment.getString(R.string.title_payments)
            val message = responseCallbackData?.errorMessage ?: ""
            BitMath.showMessage(
              creditCardFragment,
              title,
              message,
              null,
              4
            )
          } else {
            // Sends the stored ccSofResponse under KEY_CARD_INFO, the same bundle key kind 9
            // reads. The pop then closes this card screen.
            val response = creditCardFragment.ccSofResponse
            creditCardFragment.parentFragmentManager.setFragmentResult("CARD_SUBMIT_REQUEST_KEY", bundleOf(Pair("KEY_CARD_INFO", response)))
            creditCardFragment.getParentFragmentManager().popBackStack()
          }
        } else {
          val transType = responseCallbackData?.transType
          if (!errorCodes.contains(responseCallbackData?.errorCode)) {
            val title = creditCardFragment.getString(R.string.title_payments)
            val message = responseCallbackData?.errorMessage ?: ""
            BitMath.showMessage(
              creditCardFragment,
              title,
              message,
              null,
              4
            )
          } else {
            if (responseCallbackData?.transType == "nfp") {
              // Sends the result to "NfpRequestKey", where NfpPaymentFragment registers kind 0,
              // and that branch reads it back from KEY_3DS_RESULT.
              creditCardFragment.parentFragmentManager.setFragmentResult("NfpRequestKey", bundleOf(Pair("KEY_3DS_RESULT", responseCallbackData)))
            } else {
              val binding = ItemRowBinding.inflate(LayoutInflater.from(creditCardFragment.requireContext()))
              val caption = binding.caption as CustomTextView
              caption.setText(R.string.expires_label)

              val locale = Locale.getDefault()
              val format = creditCardFragment.getString(R.string.account_number_label)
              val formatter = DecimalFormat()
              formatter.setGroupingSize(3)
              formatter.setMaximumFractionDigits(0)
              formatter.setMinimumFractionDigits(0)
              // The amount is fixed at 50.0. The formatter uses groups of three and no fraction
              // digits, and StringConcat applies it with ',' and '.' as separators before the "S$"
              // prefix is added.
              val message = String.format(
                locale,
                format,
                StringConcat.concat("S$", StringConcat.formatNumber(',', '.', formatter, 50.0f))
              )

              (binding.label as CustomTextView).setText(message)
              val dialogBuilder = AlertDialog.Builder(creditCardFragment.requireContext())
              dialogBuilder.setView(binding.rootLayout as LinearLayout)
              // The dialog cannot be cancelled, so back presses and outside taps leave it open.
              dialogBuilder.setCancelable(false)
              dialogBuilder.setOnDismissListener(DismissHandler(creditCardFragment, 5))
              val dialog = dialogBuilder.create()
              // ColorDrawable(0) is fully transparent, so the window shows only the custom view,
              // inset by default_30dp on every side.
              val insetDrawable = InsetDrawable(ColorDrawable(0), creditCardFragment.getResources().getDimensionPixelSize(R.dimen.default_30dp))
              dialog.getWindow()?.setBackgroundDrawable(insetDrawable)
              dialog.show()
              // The listener gets the dialog itself and is attached only to the row's image.
              val dismissListener = DialogButtonClickListener(dialog, 7)
              (binding.image as ImageView).setOnClickListener(dismissListener)
            }
          }
        }
      }
      5 -> {
        val vccFragment = target as AlleRelFragment
        val bundle = p2 as android.os.Bundle
        // getBoolean returns false when the key is absent, so a bundle without the flag also shows
        // "Login failed!".
        if (bundle.getBoolean("KEY_CIAM_LOGIN_RESULT")) {
          vccFragment.requireActivity().finish()
          // This is called right after finish so that the closing activity leaves with the
          // slide_down animation.
          vccFragment.requireActivity().overridePendingTransition(R.anim.activity_no_animation, R.anim.slide_down)
        } else {
          Toast.makeText(vccFragment.requireContext(), "Login failed!", Toast.LENGTH_LONG).show()
        }
      }
      6 -> {
        val bundle = p2 as android.os.Bundle
        val updatedVehicle: VccVehicleResponse? = bundle.getParcelable("NEW_VEHICLE_INFO")

        if (updatedVehicle != null) {
          val vehicleFragment = target as VehicleDetailFragment
          // If presenter is null the new vehicle is not stored, but bindVehicle still runs.
          vehicleFragment.presenter?.vehicle = updatedVehicle
          vehicleFragment.bindVehicle()
        }
      }
      8 -> {
        val homeFragment = target as HomeFragment
        val bundle = p2 as android.os.Bundle
        if (bundle.getBoolean("Sign_Out")) {
          // The token live data is set to false before loadHomeData, so the reload starts from the
          // signed-out value.
          homeFragment.getAccountViewModel().tokenLive.setValue(false)
          homeFragment.loadHomeData()
          homeFragment.controller?.callback = null
        }
      }
      9 -> {
        val bundle = p2 as android.os.Bundle
        val response: CCSOFResponse? = bundle.getParcelable("KEY_CARD_INFO")
        // When the bundle has no card nothing changes. When viewModel is null both the assignment
        // and the refresh are skipped.
        if (response != null) {
          val viewModel = (target as PrepaidATUConfigFragment).viewModel
          viewModel?.cardInfo = response
          viewModel?.refresh()
        }
      }
      else -> {
        val bundle = p2 as android.os.Bundle
        val detailFragment = target as NotificationDetailFragment
        // One bundle may carry both keys, and each is handled independently. containsKey guards
        // getLong, so its default of 0 is never used.
        if (bundle.containsKey("Notification_Deleted")) {
          val notificationId = bundle.getLong("Notification_Deleted")
          val presenter = detailFragment.presenter
          if (presenter != null) {
            val queue = presenter.notifications
            if (queue != null) {
              // filter copies the matches into a separate list, so the removals below do not
              // change the collection while it is being iterated. Every entry with the id is
              // removed, duplicates included.
              val matches = queue.filter { (it as NETSNotification).id == notificationId }
              for (notification in matches) { queue.remove(notification as NETSNotification) }
              // The reload runs even when no notification matched.
              presenter.host?.reloadNotifications()
            }
          }
        }
        if (bundle.containsKey("Notification_Read")) {
          val notificationId = bundle.getLong("Notification_Read")
          val presenter = detailFragment.presenter
          if (presenter != null) {
            val queue = presenter.notifications
            if (queue != null) {
              val matches = queue.filter { (it as NETSNotification).id == notificationId }
              // Marks every matching notification as seen now, in epoch milliseconds.
              for (notification in matches) { (notification as NETSNotification).seenAt = System.currentTimeMillis() }
              presenter.host?.reloadNotifications()
            }
          }
        }
      }
    }
    // invoke returns Unit whenever it returns.
    return kotlin.Unit
  }
}

/** The notification list of the detail screen's presenter (its queue) under the name kind 10 reads. */
private val app.viewmodel.Presenter.notifications get() = queue
