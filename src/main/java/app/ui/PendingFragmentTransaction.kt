/*
 * Bundles the arguments for performing a fragment transaction into one value type with generated
 * equality and copy.
 */
package app.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

data class PendingFragmentTransaction(val fragmentManager: FragmentManager?, val containerId:Int, val fragment: Fragment, val addToBackStack:Boolean,
                                        val hasAnimation: Boolean, val transactionType: Int)
