package app.home2

import android.Manifest
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.adapter.PrepaidCardFragment
import app.binding.FragmentHomescan2payBinding
import app.home3.HomeFragment
import app.pagelist.resume.ScanQRFragment
import app.ui.BaseDialogActivity
import app.ui.BaseFragment
import app.ui.BaseViewBindingFragment
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.Priority
import com.renretia.unified.R
import com.renretia.unified.nets.entities.prepaid.NPCHomeResponse
import com.renretia.unified.nets.setDebouncedClickListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import ui.refundconfirmation.viewmodel.StatusViewModel
import java.util.Locale

/**
 * Scan-to-pay tab of the home screen, a child of [HomeFragment]. "Scan" needs a default
 * scan-to-pay card and the location (permission, then location settings) before the QR scanner
 * opens; "Enter ID" and a scanner cancelled for card settings open the prepaid card sheet.
 */
class ScanpayFragment : BaseViewBindingFragment<FragmentHomescan2payBinding>(HomescanBindingFactory()) {
    val logTag = "ScanpayFragment"

    @get:JvmName("viewModelInstance")
    private val viewModel: ScanpayViewModel by viewModels()

    /** Shared with ScanQRFragment, which leaves SHOW_SCAN_CARD_SETTINGS here when cancelled. */
    private val statusViewModel: StatusViewModel by activityViewModels()

    /** The card settings sheet while it is open; HomeCallbacks clears it when a card is picked. */
    var cardSettingsDialog: PrepaidCardFragment? = null

    val locationPermissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), LocationTaskListener(this, 1))

    override fun getLayoutResId(): Int = R.layout.fragment_homescan2pay

    override fun getTitleResId(): Int? = null

    fun getViewModel(): ScanpayViewModel = viewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.rlScan.setDebouncedClickListener(SettingsResultHandler(this, 1))
        binding.rlEnterid.setDebouncedClickListener(SettingsResultHandler(this, 2))
        statusViewModel.loadingState.observe(viewLifecycleOwner) { state ->
            if (state == BaseFragment.NavigationAction.SHOW_SCAN_CARD_SETTINGS.toString()) {
                statusViewModel.loadingState.value = null
                openScanCardSettings()
            }
        }
        viewLifecycleOwner.lifecycleScope.launch { homeLifecycleTask(this@ScanpayFragment) }
    }

    override fun onResume() {
        super.onResume()
        lifecycleScope.launch { refreshParentHome() }
    }

    /** Scan button: without a default card the card sheet opens, otherwise location is checked. */
    fun showCardDialog() {
        if (viewModel.homeResponse.value == null) {
            lifecycleScope.launch { openCardSettings(this@ScanpayFragment) }
            return
        }
        val ctx = context ?: return
        if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            checkLocationSettingsRetry()
        } else {
            locationPermissionLauncher.launch(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))
        }
    }

    /** Enter-ID button, and a scanner cancelled for card settings. */
    fun openScanCardSettings() {
        lifecycleScope.launch { openCardSettingsFromScan(this@ScanpayFragment) }
    }

    /** Opens the prepaid card sheet to pick the scan-to-pay card; callers may run off the main thread. */
    suspend fun showCardSettingsDialog() {
        withContext(Dispatchers.Main) {
            if (!isAdded || cardSettingsDialog?.isDialogShowing() == true) return@withContext
            val dialog = PrepaidCardFragment()
            dialog.arguments = Bundle().apply {
                putString("args.ARG_NEXT_ACTION", BaseFragment.NavigationAction.SHOW_SCAN_QR.toString())
            }
            dialog.navigator = HomeCallbacks(this@ScanpayFragment)
            cardSettingsDialog = dialog
            dialog.showSafely(childFragmentManager, PrepaidCardFragment::class.java.simpleName)
        }
    }

    /**
     * Asks the location settings for high accuracy. Met: [reloadHomeData] (SettingsResultHandler 0);
     * not met: LocationTaskListener 0 offers the system resolution (request 100001).
     */
    fun checkLocationSettingsRetry() {
        val activity = activity ?: return
        (activity as? BaseDialogActivity)?.showLoadingDialog()
        val request = LocationSettingsRequest.Builder()
            .addLocationRequest(LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 10_000L).build())
            .build()
        LocationServices.getSettingsClient(activity).checkLocationSettings(request)
            .addOnSuccessListener { response -> SettingsResultHandler(this, 0).invoke(response) }
            .addOnFailureListener(LocationTaskListener(this, 0))
    }

    override fun dismissLoading() {
        (activity as? BaseDialogActivity)?.dismissLoadingDialog()
    }

    /** Location is on: the home data and the country are refreshed, then the scanner opens. */
    fun reloadHomeData() {
        dismissLoading()
        lifecycleScope.launch {
            refreshParentHome()
            updateLocationCountry(this@ScanpayFragment)
            val card = viewModel.homeResponse.value
            if (card == null) {
                openCardSettings(this@ScanpayFragment)
            } else {
                openScanner(card)
            }
        }
    }

    fun openScanner(card: NPCHomeResponse) {
        val scanner = ScanQRFragment()
        scanner.arguments = Bundle().apply {
            putString("args.ARG_DEFAULT_CARD_ID", card.par)
            putParcelable("prepaid.PREPAID_CARD_DATA", card)
        }
        val host = parentFragment as? BaseFragment ?: this
        host.addFragment(host.parentFragmentManager, 2131296700, scanner)
    }

    /**
     * Reloads the parent home screen's data; until a card is picked in the card sheet, the default
     * scan-to-pay card is taken from the prepaid tab's card list (the last flagged card, as in the
     * card sheet), which the reload has not refreshed yet.
     */
    suspend fun refreshParentHome() {
        withContext(Dispatchers.Main) {
            val home = parentFragment as? HomeFragment ?: return@withContext
            home.loadHomeData()
            @Suppress("UNCHECKED_CAST")
            val cards = home.prepaidCardFragment.getViewModel().npcListLive.value as ArrayList<NPCHomeResponse>?
            if (viewModel.homeResponse.value == null) viewModel.homeResponse.value = cards?.lastOrNull { it.isDefaultScan2Pay == true }
        }
    }

    /** Country code of the last known location by reverse geocoding; null without location. */
    suspend fun fetchLocationCountry(): String? {
        val ctx = context ?: return null
        if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
        ) return null
        val location = LocationServices.getFusedLocationProviderClient(ctx).lastLocation.await() ?: return null
        val geocoder = Geocoder(ctx, Locale.getDefault())
        val address: Address? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            suspendCancellableCoroutine { continuation ->
                geocoder.getFromLocation(location.latitude, location.longitude, 1, GeocodeCallback(this, continuation))
            }
        } else {
            withContext(Dispatchers.IO) {
                @Suppress("DEPRECATION")
                geocoder.getFromLocation(location.latitude, location.longitude, 1)?.firstOrNull()
            }
        }
        val country = address?.countryCode
        viewModel.locationCountry.postValue(country)
        return country
    }

    companion object {
        /** Entry of the compiled continuation (ScanContinuation). */
        @JvmStatic
        suspend fun fetchLocationCountry(fragment: ScanpayFragment): String? = fragment.fetchLocationCountry()
    }
}
