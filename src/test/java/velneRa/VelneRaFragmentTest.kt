package velneRa

import androidx.core.os.bundleOf
import com.renretia.unified.cepas.purse.PurseRecord
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prepaidhost.hostInMain

@RunWith(RobolectricTestRunner::class)
class VelneRaFragmentTest {
    @Test
    fun purseTopUpConfirmationShowsTheAmountAndTheBalanceAfterwardsInDollars() {
        val record = PurseRecord().apply { balance = 500; txnLogs = emptyArray() }
        val fragment = VelneRaFragment().apply { arguments = bundleOf("args.ARGS_DATA" to record, "args.ARG_AMOUNT" to 2000) }

        hostInMain(fragment)

        assertEquals("$20.00", fragment.binding.txtTopUpAmount.text.toString())
        assertEquals("$25.00", fragment.binding.txtSendEmail.text.toString())
    }
}
