/*
 * Shows a top-up confirmation: the current purse balance, the top-up amount and their sum, each
 * formatted as dollars from a whole-number amount in cents. The arguments supply the PurseRecord
 * and the amount in onCreate; onViewCreated then fills the bound views and wires the top-up button
 * to an ActionDispatcher. The presenter is built with a FragmentNavigator pointing back at this
 * fragment and is released in onDestroy.
 */
package velneRa

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.binding.FragmentVelneRaBinding
import app.ui.dispatch.ActionDispatcher
import app.ui.BaseViewBindingFragment
import com.renretia.unified.R
import com.renretia.unified.cepas.purse.PurseRecord
import com.renretia.unified.nets.customview.CustomTextView
import formatting.StringConcat
import app.navigation2.FragmentNavigator
import topup.TopUpConfirmPresenter
import com.renretia.unified.nets.setDebouncedClickListener

class VelneRaFragment : BaseViewBindingFragment<FragmentVelneRaBinding>(VelneRaBindingFactory) {
	var purseRecord: PurseRecord? = null
	var amount = 0

	var presenter:TopUpConfirmPresenter? = TopUpConfirmPresenter().apply {
        this.navigator =  FragmentNavigator().apply {
            this.fragment = this@VelneRaFragment;
        }
    };

	override fun getToolbar(): Toolbar { return getBinding().toolbar }

	override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState);
        this.purseRecord = this.getArguments()?.getParcelable("args.ARGS_DATA")
        // A missing bundle or key both leave amount at 0.
        this.amount = this.getArguments()?.getInt("args.ARG_AMOUNT") ?: 0
    }
    override fun getTitleResId(): Int? { return R.string.title_top_up; }
    override fun getLayoutResId(): Int { return R.layout.fragment_top_up_confirm; }
    /**
     * Divides by 100.0f before formatting, so 12345 becomes 123.45; this is float arithmetic, not
     * exact decimal.
     */
    private fun setAmountText(textView: TextView, amount: Int) {
        textView.text = "$" + StringConcat.format(',', '.', StringConcat.pattern(3, 2, 2), amount / 100.0f);
    }

    override fun onDestroy() {
        super.onDestroy();
        this.presenter?.onDestroy();
        // Nulling the presenter after its onDestroy keeps it from being used again.
        this.presenter = null;
    }

    override fun onViewCreated(view: View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState);
        val binding = this.getBinding();
        
        (binding.btnHome.divider as ImageView).visibility = View.GONE;
        binding.btnTopUp.setDebouncedClickListener(ActionDispatcher(this,  6));
        // With no purse record the balance shows as 0.
        val balance = this.purseRecord?.balance ?: 0;
        this.setAmountText(binding.btnHome.label as CustomTextView, balance);
        this.setAmountText(binding.txtAmountTopup, balance);
        this.setAmountText(binding.txtTopUpAmount, this.amount);
        // The sum of balance and amount goes into txtSendEmail, so 500 plus 2000 is shown as 25.00
        // after formatting.
        this.setAmountText(binding.txtSendEmail, balance + this.amount);
    }
}
