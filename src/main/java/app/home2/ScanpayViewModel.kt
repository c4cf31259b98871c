package app.home2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.renretia.unified.nets.entities.prepaid.NPCHomeResponse

/**
 * State of the scan-to-pay tab: the prepaid card set as the scan-to-pay default (null when the
 * user has none) and the country of the last known location.
 */
class ScanpayViewModel : ViewModel() {
    val homeResponse = MutableLiveData<NPCHomeResponse?>()
    val locationCountry = MutableLiveData<String?>()
}
