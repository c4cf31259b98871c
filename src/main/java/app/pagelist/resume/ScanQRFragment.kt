/*
 * Hosts the QR scanner. onResume checks the camera permission and starts CameraX. onQrCodeScanned,
 * fed by a scanned code or by a code left in the shared view model, starts IP, key and location
 * lookups through the presenter wired up in init. A one-minute restart timer is scheduled on each
 * camera start and cancelled on pause and before each reschedule. shareInformation, scanReady and
 * locationFetched are the state QrSharePostCoroutine reads when it sends the share request. Once
 * onDestroy clears the presenter, the presenter-driven steps do nothing.
 */
package app.pagelist.resume

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.camera.core.impl.DeferredRunnable
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import api.client.ApiClient
import api.client.IpFeesApi
import api.client.KeyApi
import api.client.ServiceFactory
import app.pagelist.resume.BeepVibrateHelper as AuthPresenter
import app.callbacks.ClickHandler
import app.callbacks3.CallbackDispatcher
import app.core.TaggedAdapter
import app.nfc.ui.ProgressListener
import app.ui.BaseViewBindingFragment
import app.ui.holder.TaggedHolder
import com.renretia.unified.databinding.FragmentScanqrBinding
import com.renretia.unified.nets.UserSessionManager
import com.renretia.unified.nets.entities.prepaid.NPCHomeResponse
import com.renretia.unified.nets.entities.scanpay.QrShareInformation
import dialogs.InsufficientBalanceDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import nets.initialize.InitializeInteractor
import presenter.ScanQrPresenter
import java.util.Timer
import ui.refundconfirmation.viewmodel.StatusViewModel
import com.renretia.unified.nets.setDebouncedClickListener

class ScanQRFragment : BaseViewBindingFragment<FragmentScanqrBinding>(ScanQrBindingInflater) {
    /**
     * Read together with locationFetched by the wait loop in QrSharePostCoroutine.
     */
    var scanReady = false
    /**
     * Volatile because fetchLocation writes it on an IO-dispatcher thread while the share
     * coroutine polls it.
     */
    @Volatile
    var locationFetched = false
    var isVisibleToUser = false
    var vibrationHelper: AuthPresenter? = null
    /**
     * Set in onCreate from the arguments; a zero length makes onViewCreated leave the screen.
     */
    lateinit var defaultCard: String
    /**
     * Holds at most one pending timer; startCamera replaces it and stopRestartTimer cancels it,
     * both under the fragment's lock.
     */
    var restartTimer: Timer? = null
    var insufficientBalanceDialog: InsufficientBalanceDialog? = null
    var cameraProvider: androidx.camera.lifecycle.ProcessCameraProvider? = null
    var cameraSelector: androidx.camera.core.CameraSelector? = null
    /** The camera the scanner is bound to (DeferredRunnable kind 28 keeps bindToLifecycle's result); its control drives the torch. */
    var camera: androidx.camera.core.Camera? = null
    /** The analysis executor of the current bind (DeferredRunnable kind 28); shut down on rebind and in onDestroy. */
    var cameraExecutor: java.util.concurrent.ExecutorService? = null
    /**
     * Makes onResume launch the permission request at most once for this fragment instance.
     */
    var permissionRequested = false

    /**
     * Cleared in onDestroy; each caller checks it for null and skips its work afterwards.
     */
    var presenter: ScanQrPresenter?

    init {
        // Wires both directions: the presenter points at this fragment and its interactor, and the
        // interactor's outputs are wrappers around the presenter.
        val scanQrPresenter = ScanQrPresenter()
        scanQrPresenter.fragment = this
        scanQrPresenter.initializer = InitializeInteractor(2)
        scanQrPresenter.dispatcher = CallbackDispatcher(scanQrPresenter.fragment as ScanQRFragment)
        val interactor = scanQrPresenter.initializer
        if (interactor != null) {
            interactor.initOutput = CallbackDispatcher(scanQrPresenter, 10)
        }
        if (interactor != null) {
            interactor.tag = TaggedAdapter(scanQrPresenter, 10)
        }
        if (interactor != null) {
            interactor.source = TaggedHolder(scanQrPresenter, 2)
        }
        presenter = scanQrPresenter
    }

    val viewModel: StatusViewModel by activityViewModels()

    val logTag = "ScanQRFragment"
    /**
     * One object shared by the scan, location, navigator and share code, each filling its own
     * fields.
     */
    val shareInformation = QrShareInformation()
    /**
     * 60 000 ms, one minute, before the restart timer fires.
     */
    val restartDelayMillis = 60000L

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the fragment is created.
     */
    val permissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission(), CameraPermissionListener(this))

    override fun getLayoutResId(): Int {
        return 2131493053
    }

    override fun getTitleResId(): Int? {
        return 2131821966
    }

    override fun getToolbar(): Toolbar {
        return binding.toolbar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        defaultCard = arguments?.getString("args.ARG_DEFAULT_CARD_ID") ?: ""

        var npcHomeResponse: NPCHomeResponse? = null
        // API 33 added the typed getParcelable overload; older versions use the untyped one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val args = arguments
            if (args != null) {
                npcHomeResponse = args.getParcelable("prepaid.PREPAID_CARD_DATA", NPCHomeResponse::class.java)
            }
        } else {
            val args = arguments
            if (args != null) {
                npcHomeResponse = args.getParcelable("prepaid.PREPAID_CARD_DATA")
            }
        }

        shareInformation.npcHomeResponse = npcHomeResponse
    }

    override fun onDestroy() {
        super.onDestroy()
        // Shuts down the analysis executor of the last camera bind, then lets the presenter
        // release its work before the reference is dropped.
        cameraExecutor?.shutdown()
        presenter?.onDestroy()

        presenter = null
    }

    override fun onDestroyView() {
        super.onDestroyView()

        val dialog = insufficientBalanceDialog
        // Dismissed only when it is showing, so the dialog does not outlive the view it was shown
        // over.
        if (dialog != null && dialog.isShowingDialog()) {
            insufficientBalanceDialog?.dismiss()
        }
    }

    override fun onPause() {
        super.onPause()

        // Cancels the pending restart; the next onResume schedules a new one through startCamera.
        stopRestartTimer()
    }

    override fun onResume() {
        super.onResume()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // Check permission first
            // 0 is PackageManager.PERMISSION_GRANTED.
            if (ContextCompat.checkSelfPermission(requireActivity(), "android.permission.CAMERA") == 0) {
                setScanViewsVisible(true)
                startCamera()
                return
            }
            // Without the permission, the system dialog is launched only the first time and
            // CameraPermissionListener handles its answer; later resumes return with the views
            // unchanged.
            if (!permissionRequested) {
                permissionLauncher.launch("android.permission.CAMERA")
                permissionRequested = true
            }
            return
        }
        // Below API 23 the permission is granted at install, so the camera starts at once.
        startCamera()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (defaultCard.length == 0) {
            Toast.makeText(requireContext(), "Default card is not set", Toast.LENGTH_LONG).show()
            popBackStack()
            return
        }

        // A value left in the shared view model's errorState is handled as a scanned code. It is
        // cleared first, so a recreated view does not submit it again.
        if (viewModel.errorState.value != null) {
            val qrCode = viewModel.errorState.value!!.toString()
            viewModel.errorState.value = null
            onQrCodeScanned(qrCode)
        }

        val navigationIcon = binding.toolbar.navigationIcon
        // mutate keeps the tint off the drawable shared with other views; -1 is opaque white as an
        // ARGB int.
        navigationIcon?.mutate()?.setTint(-1)

        binding.toolbar.navigationIcon = navigationIcon

        vibrationHelper = AuthPresenter(requireActivity()).apply { vibrateEnabled = true }
        binding.ivScanAction.setOnClickListener(ClickHandler(this, 27))
        binding.btnOpenSettings.setDebouncedClickListener(ScanResultListener(this, 1))
        binding.viewFinder.setListener(TaggedHolder(this, 11))
    }

    /**
     * Synchronized on the fragment, like the block in startCamera, so cancelling and rescheduling
     * do not interleave.
     */
    @Synchronized
    fun stopRestartTimer() {
        val timer = restartTimer
        if (timer != null) {
            timer.cancel()
            restartTimer!!.purge()
            restartTimer = null
        }
    }

    /**
     * Starts three independent lookups with no order between them: the IP address, the RSA key
     * (with the loading view shown), and the device location on an IO coroutine, which sets
     * locationFetched when done.
     */
    fun onQrCodeScanned(qrCode: String) {
        shareInformation.qrCode = qrCode

        val scanQrPresenter = presenter
        if (scanQrPresenter != null) {
            val interactor = scanQrPresenter.initializer
            if (interactor != null) {
                // The created IpFeesApi is kept as the interactor's context before its request is
                // sent.
                val ipFeesApi = ServiceFactory.createService(IpFeesApi::class.java, null, "https://prepaid.example/uvmcapi/rest/") as IpFeesApi?
                interactor.context = ipFeesApi
                if (ipFeesApi != null) {
                    ApiClient.instance?.request(ipFeesApi.getIpAddress(), CallbackDispatcher(interactor, 7))
                }
            }
        }

        val currentPresenter = presenter
        if (currentPresenter != null) {
            currentPresenter.fragment?.showLoading()
            val interactor = currentPresenter.initializer
            if (interactor != null) {
                ApiClient.instance?.request((interactor.api as KeyApi).fetchRsaKey(), TaggedAdapter(interactor, 6))
            }
        }

        CoroutineScope(Dispatchers.IO).launch { fetchLocation() }
    }

    fun startCamera() {
        // The provider arrives asynchronously; DeferredRunnable runs on the main thread once the
        // future completes.
        val cameraProviderFuture = androidx.camera.lifecycle.ProcessCameraProvider.getInstance(requireContext())
        cameraProviderFuture.addListener(DeferredRunnable(28, this, cameraProviderFuture), ContextCompat.getMainExecutor(requireContext()))

        // Every call replaces any earlier timer with a fresh one-minute one.
        synchronized(this) {
            stopRestartTimer()
            val timer = Timer()
            restartTimer = timer
            timer.schedule(ProgressListener(this, 1), restartDelayMillis)
        }
    }

    /**
     * Both values come from the same flag, so the scan views and the permission layout are always
     * shown opposite each other.
     */
    fun setScanViewsVisible(visible: Boolean) {
        val contentVisibility = if (visible) View.VISIBLE else View.GONE
        val permissionLayoutVisibility = if (visible) View.GONE else View.VISIBLE

        binding.viewFinder.visibility = contentVisibility
        binding.previewView.visibility = contentVisibility
        binding.ivScanAction.visibility = contentVisibility
        binding.ivScanFrame.visibility = contentVisibility
        binding.tvScanHint.visibility = contentVisibility
        binding.layoutPermission.visibility = permissionLayoutVisibility
    }

    suspend fun fetchLocation() {
        // NA is written first, so a null location leaves NA in the request. locationFetched is set
        // either way, so the share wait does not run to its timeout.
        shareInformation.longitude = "NA"
        shareInformation.latitude = "NA"

        val location = UserSessionManager.instance?.requestCurrentLocation()
        if (location != null) {
            shareInformation.longitude = location.longitude.toString()
            shareInformation.latitude = location.latitude.toString()
        }
        locationFetched = true
    }

    /**
     * Opens the page that follows a scanned code (the payment page or the QR details) in the given
     * container, over the screen that was there.
     */
    fun navigateToNextDestination(fragmentManager: androidx.fragment.app.FragmentManager, containerId: Int, fragment: androidx.fragment.app.Fragment) {
        addFragment(fragmentManager, containerId, fragment)
    }
}
