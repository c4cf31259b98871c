package vcc

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.home3.HomeFragment
import com.renretia.unified.R
import com.renretia.unified.nets.entities.home.VCCCard
import com.renretia.unified.nets.modules.main.view.MainActivity
import prepaidhost.startMain
import prepaidhost.waitFor
import vcc.history.ui.WalletFragment

/** Lays [list] out on a phone-sized screen, so its rows exist and can be tapped. */
fun layOut(list: RecyclerView) {
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 1080, 1920)
}

/** MainActivity as the splash starts it; the home's vehicle wallet card is tapped: the wallet screen. */
fun openWalletFromHome(): Pair<MainActivity, WalletFragment> {
    val activity = startMain()
    val home = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as HomeFragment
    waitFor { home.adapter?.cards?.any { it is VCCCard } == true }
    val list = home.binding.recyclerView
    val position = home.adapter!!.cards.indexOfFirst { it is VCCCard }
    layOut(list)
    list.scrollToPosition(position)
    layOut(list)
    list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    activity.supportFragmentManager.executePendingTransactions()
    return activity to activity.supportFragmentManager.findFragmentById(R.id.mainContainer) as WalletFragment
}
