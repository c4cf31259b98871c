/*
 * Runs one of several no-argument actions picked by an integer code, casting the untyped target to
 * whatever type that code expects.
 */
package app.camera

import androidx.fragment.app.Fragment
import app.dao.RoomDaoImpl
import com.renretia.unified.nets.rooms.NETSRoomDatabase_Impl

/**
 * Deferred no-argument actions; [operationType] selects which one runs against [target].
 */
class DeferredAction(val target: Any?, val operationType: Int) : () -> Any? {


    override fun invoke(): Any? {
        return when (operationType) {
            0 -> {
                (target as CameraFragment).parentFragmentManager.popBackStack()
                Unit
            }
            // Code 14 and every unlisted code return the parent fragment; requireParentFragment
            // throws IllegalStateException when the target has none.
            14 -> (target as Fragment).requireParentFragment()
            21 -> {
                val database = target as NETSRoomDatabase_Impl
                RoomDaoImpl(database)
            }
            else -> (target as Fragment).requireParentFragment()
        }
    }
}
