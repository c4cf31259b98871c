/*
 * Builds a prepaid card statement PDF as a Callable, so it can run off the calling thread. call()
 * keeps only the PrepaidTransaction entries of the given list and passes them, with the card
 * number, barcode data and currency, to AppUtils.generateStatementPdf, returning the File it
 * gives.
 */
package nets.prepaid2

import android.content.Context
import app.util.AppUtils
import com.renretia.unified.nets.entities.prepaid.PrepaidTransaction
import java.io.File
import java.util.concurrent.Callable

class PrepaidTransactionsCallable(private val context: Context,
                                  private val prepaidId: String,
                                  private val cardNumber: String,
                                  private val barcodeData:String,
                                  private  val currency:String,
                                  private  val transactionList:ArrayList<out Any?>,
                                  private val kind: Int
):
    Callable<File?> {
    override fun call(): File?
    {
        // Kind 0 and every other value go through the same filtering and PDF call.
        return when (kind) {
            0 -> {
                val transactions = mutableListOf<PrepaidTransaction>()
                // Nulls and entries of any other type are dropped without error, so a mixed list
                // gives a statement of only the matching transactions.
                transactionList.forEach {
                    if (it is PrepaidTransaction) {
                        transactions.add(it)
                    }
                }
                 return AppUtils.generateStatementPdf(context, prepaidId,cardNumber,barcodeData,currency,transactions)
            }
            else -> {
                val transactions = mutableListOf<PrepaidTransaction>()
                transactionList.forEach {
                    if (it is PrepaidTransaction) {
                        transactions.add(it)
                    }
                }
                 return  AppUtils.generateStatementPdf(context, prepaidId,cardNumber,barcodeData,currency,transactions)
            }
        }
    }
}
