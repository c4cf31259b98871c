/*
 * A notification setup screen that moves on to the setup-complete screen both when setup proceeds
 * and when the "not now" view is tapped. Other clicks go to the base class. The new screen
 * replaces this one in the container whose ID came in the arguments.
 */
package torvirel

import android.os.Bundle
import android.view.View
import com.renretia.unified.R
import setup.NotificationFragment

class VelvoVoFragment : NotificationFragment() {

    var containerId: Int? = null

    override fun proceedToMain() {
         navigateToSetupComplete()
   }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.tv_not_now->{
                navigateToSetupComplete()
            }else ->super.onClick(v)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments leave containerId null, which makes navigateToSetupComplete throw.
        // Arguments without the key give 0.
        containerId = arguments?.getInt("args.ARG_CONTAINER_ID", 0)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getBinding().tvSubTitle.setText(R.string.if_not_registered)
    }

    fun navigateToSetupComplete() {
        val manager = parentFragmentManager
        val containerId = containerId!!

        val bundle = Bundle()
        // The container ID is passed on under the same key, so the next screen can read it the
        // same way.
        bundle.putInt("args.ARG_CONTAINER_ID", containerId)

        val velvoVoCompleteFragment = VelvoVoCompleteFragment()
        velvoVoCompleteFragment.arguments = bundle

        replaceFragment(manager, this.containerId!!, velvoVoCompleteFragment)
    }
}
