/*
 * Binds a list row whose only bound content is the headerText view. The viewType fixed at
 * construction decides which class bind casts its item to and which field becomes the text. Type 0
 * shows VCCTransactionResponse.timeText, types 1, 2 and 3 show PrepaidTransaction.textSection,
 * type 4 shows TxnLog.note, and any other value shows NETSNotification.timeText. Every branch then
 * rebuilds the header's layout params the same way, so the adapter's first row sits flush and
 * every later row gets one top margin.
 */
package app.history.ui

import android.widget.LinearLayout
import app.base.fragment.BindableViewHolder
import app.binding.ModeSwitchBinding
import com.renretia.unified.R
import com.renretia.unified.cepas.purse.TxnLog
import com.renretia.unified.nets.customview.CustomTextView
import com.renretia.unified.nets.entities.notification.NETSNotification
import com.renretia.unified.nets.entities.prepaid.PrepaidTransaction
import com.renretia.unified.nets.entities.vcc.transaction.VCCTransactionResponse

/**
 * The root is cast to LinearLayout when the holder is created, so a layout whose rootLayout is not
 * a LinearLayout fails here rather than in bind.
 */
class TransactionViewHolder(
    val binding: ModeSwitchBinding,
    val viewType: Int
) : BindableViewHolder((binding.rootLayout as LinearLayout)) {
    /**
     * o must match the class for viewType, or the cast at the top of the branch throws on a null
     * or mismatched item. bind runs again each time a recycled holder is reused, which is why the
     * margin is worked out on every call instead of once.
     */
    override fun bind(o: Any?) {
        when (viewType) {
            0 -> {
                val item = o as VCCTransactionResponse
                with(binding) {
                    rootLayout.let {
                        // The context is only used to resolve the margin dimension.
                        val context = (rootLayout as LinearLayout).context
                        // Fresh WRAP_CONTENT params on each bind replace everything headerText had
                        // before, including any width, height or gravity set in its layout.
                        val defaultLayoutParams =
                            LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                            )
                        // bindingAdapterPosition is the row's index in the adapter that bound it.
                        // Index 0 gets no margin, while index 1 or any later one gets a top margin
                        // of R.dimen.dp_20, which getDimensionPixelSize converts to whole pixels.
                        // A holder recycled from index 0 to index 5 gains the margin, and one
                        // moved the other way loses it.
                        if (bindingAdapterPosition == 0) {
                            defaultLayoutParams.setMargins(0, 0, 0, 0)
                        } else {
                            defaultLayoutParams.setMargins(
                                0,
                                context.resources.getDimensionPixelSize(R.dimen.dp_20),
                                0,
                                0
                            )
                        }
                        headerText.let {
                            (it as CustomTextView).also {
                                it.layoutParams = defaultLayoutParams
                                // Type 0 shows the transaction's timeText.
                                it.text = item.timeText
                            }
                        }
                    }
                }
            }

            // Types 1, 2 and 3 all cast to PrepaidTransaction and show textSection. Their bind
            // code is the same line for line, so a change to one must be repeated in the other
            // two.
            1 -> {
                val item = o as PrepaidTransaction
                with(binding) {
                    rootLayout.let {
                        val context = (rootLayout as LinearLayout).context
                        val defaultLayoutParams =
                            LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                            )
                        // Same margin rule as type 0: none above the first adapter row,
                        // R.dimen.dp_20 above the rest.
                        if (bindingAdapterPosition == 0) {
                            defaultLayoutParams.setMargins(0, 0, 0, 0)
                        } else {
                            defaultLayoutParams.setMargins(
                                0,
                                context.resources.getDimensionPixelSize(R.dimen.dp_20),
                                0,
                                0
                            )
                        }
                        headerText.let {
                            (it as CustomTextView).also {
                                it.layoutParams = defaultLayoutParams
                                it.text = item.textSection
                            }
                        }
                    }
                }
            }

            // Same as type 1.
            2 -> {
                val item = o as PrepaidTransaction
                with(binding) {
                    rootLayout.let {
                        val context = (rootLayout as LinearLayout).context
                        val defaultLayoutParams =
                            LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                            )
                        if (bindingAdapterPosition == 0) {
                            defaultLayoutParams.setMargins(0, 0, 0, 0)
                        } else {
                            defaultLayoutParams.setMargins(
                                0,
                                context.resources.getDimensionPixelSize(R.dimen.dp_20),
                                0,
                                0
                            )
                        }
                        headerText.let {
                            (it as CustomTextView).also {
                                it.layoutParams = defaultLayoutParams
                                it.text = item.textSection
                            }
                        }
                    }
                }
            }

            // Same as type 1.
            3 -> {
                val item = o as PrepaidTransaction
                with(binding) {
                    rootLayout.let {
                        val context = (rootLayout as LinearLayout).context
                        val defaultLayoutParams =
                            LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                            )
                        if (bindingAdapterPosition == 0) {
                            defaultLayoutParams.setMargins(0, 0, 0, 0)
                        } else {
                            defaultLayoutParams.setMargins(
                                0,
                                context.resources.getDimensionPixelSize(R.dimen.dp_20),
                                0,
                                0
                            )
                        }
                        headerText.let {
                            (it as CustomTextView).also {
                                it.layoutParams = defaultLayoutParams
                                it.text = item.textSection
                            }
                        }
                    }
                }
            }

            // Type 4 binds a TxnLog and shows its note field.
            4 -> {
                val item = o as TxnLog
                with(binding) {
                    rootLayout.let {
                        val context = (rootLayout as LinearLayout).context
                        val defaultLayoutParams =
                            LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                            )
                        if (bindingAdapterPosition == 0) {
                            defaultLayoutParams.setMargins(0, 0, 0, 0)
                        } else {
                            defaultLayoutParams.setMargins(
                                0,
                                context.resources.getDimensionPixelSize(R.dimen.dp_20),
                                0,
                                0
                            )
                        }
                        headerText.let {
                            (it as CustomTextView).also {
                                it.layoutParams = defaultLayoutParams
                                it.text = item.note
                            }
                        }
                    }
                }
            }

            else -> {
                // Any viewType other than 0 to 4 expects a NETSNotification and shows its
                // timeText.
                val item = o as NETSNotification
                with(binding) {
                    rootLayout.let {
                        val context = (rootLayout as LinearLayout).context
                        val defaultLayoutParams =
                            LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                            )
                        if (bindingAdapterPosition == 0) {
                            defaultLayoutParams.setMargins(0, 0, 0, 0)
                        } else {
                            defaultLayoutParams.setMargins(
                                0,
                                context.resources.getDimensionPixelSize(R.dimen.dp_20),
                                0,
                                0
                            )
                        }
                        // The cast to CustomTextView means headerText must be that class or a
                        // subclass in every layout bound here.
                        headerText.let {
                            (it as CustomTextView).also {
                                it.layoutParams = defaultLayoutParams
                                it.text = item.timeText
                            }
                        }
                    }
                }
            }
        }
    }
}
