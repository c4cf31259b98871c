package app.home3

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * State of the home screen. pendingValue holds a value for the host activity; ActivityObserver
 * hands it to MainActivity.extraAction and clears it.
 */
class HomeViewModel : ViewModel() {
    val pendingValue = MutableLiveData<String?>()
}
