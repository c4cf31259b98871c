/*
 * Shows a home-list VCCCard's wallet figures in the header texts and opens WalletFragment on a
 * tap. create inflates the item layout and builds the holder. init makes the holder the root's
 * click listener. bind either fills all four texts or shows the no-wallet message.
 */
package app.wallet

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.fragment.BindableViewHolder
import app.binding.WalletHeaderBinding
import app.home3.HomeFragment
import com.renretia.unified.R
import com.renretia.unified.nets.entities.home.VCCCard
import formatting.AmountFormat
import vcc.history.ui.WalletFragment

/**
 * The vehicle wallet (VCC) card of the home card list: balance, auto top-up amount, threshold and
 * deposit of the wallet; a tap opens the wallet screen. Dragged like the other cards
 * (SmartPromptTouchCallback).
 */
class VccCardViewHolder(val binding: WalletHeaderBinding, private val host: HomeFragment?) :
    BindableViewHolder(binding.root), View.OnClickListener {

    init {
        binding.root.setOnClickListener(this)
    }

    override fun bind(obj: Any?) {
        val wallet = (obj as VCCCard?)?.walletInfo
        val context = binding.root.context
        // A null card or a card without wallet info shows the no-wallet text and blanks the other
        // three. This way a recycled holder keeps no figures from its previous card.
        if (wallet == null) {
            binding.tvHeaderPayment.text = context.getString(R.string.home_vcc_no_wallet)
            binding.tvHeaderTopUp.text = ""
            binding.tvHeaderThreshold.text = ""
            binding.tvHeaderDeposit.text = ""
            return
        }
        // balance and deposit are converted with toLong before formatting. The top-up and
        // threshold amounts are passed as they are.
        binding.tvHeaderPayment.text = context.getString(R.string.home_vcc_balance, AmountFormat.format(wallet.balance.toLong()))
        binding.tvHeaderTopUp.text = context.getString(R.string.home_vcc_top_up, AmountFormat.format(wallet.topUpAmount))
        binding.tvHeaderThreshold.text = context.getString(R.string.home_vcc_threshold, AmountFormat.format(wallet.thresholdAmount))
        binding.tvHeaderDeposit.text = context.getString(R.string.home_vcc_deposit, AmountFormat.format(wallet.depositAmount.toLong()))
    }

    override fun onClick(v: View?) {
        // Without a host fragment, or when the host's view is gone, a tap does nothing.
        val home = host ?: return
        if (home.view == null) return
        home.addFragment(home.parentFragmentManager, 2131296700, WalletFragment())
    }

    companion object {
        @JvmStatic
        fun create(parent: ViewGroup, host: HomeFragment?): VccCardViewHolder {
            val root = LayoutInflater.from(parent.context).inflate(R.layout.item_home_vcc_card, parent, false)
            return VccCardViewHolder(WalletHeaderBinding.bind(root), host)
        }
    }
}
