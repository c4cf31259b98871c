/*
 * Supplies fixed slides for several tip and info carousels, with tipType choosing the binding
 * cast, the view holder, the item count and the content. The inflater passed in must produce the
 * binding that tipType expects, because createViewHolder casts to that type and a mismatch throws
 * ClassCastException. onBindViewHolder casts the holder the same way. It then fills each slide by
 * position from string and drawable resources, so the adapter holds no data list.
 */
package app.tips

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.binding.CardImageBinding2
import app.binding.FragmentBannerBinding
import com.renretia.unified.databinding.FragmentPrepaidLearnmoreSlideBinding as ItemCardBinding
import com.renretia.unified.databinding.TutorialViewPagerBinding as ItemInfoBinding
import app.binding.AlleRelSlideBinding as ItemSupportBinding
import app.home.nfp.ItemViewHolder
import app.ui.BaseViewBindingAdapter
import app.ui.prepaid.CardViewHolder
import app.allerel.SupportViewHolder
import app.wallet.ImageViewHolder
import com.renretia.unified.R

class TipAdapter(inflater: (LayoutInflater, ViewGroup?, Boolean) -> ViewBinding, val tipType: Int) :
    BaseViewBindingAdapter(inflater) {

    /**
     * The no-argument form pairs FragmentBannerBinding with type 1, which is the type whose holder
     * expects that binding.
     */
    constructor() : this(FragmentBannerBinding::inflate, 1)

    override fun createViewHolder(binding: ViewBinding): RecyclerView.ViewHolder {
        // Any tipType outside 0 to 3 falls through to the support holder. This matches the else
        // branches of getItemCount and onBindViewHolder, so an unknown type stays consistent
        // across all three methods.
        return when (tipType) {
            0 -> ItemInfoViewHolder(binding as ItemInfoBinding)
            1 -> ItemViewHolder(binding as FragmentBannerBinding)
            2 -> CardViewHolder(binding as ItemCardBinding)
            3 -> ImageViewHolder(binding as CardImageBinding2)
            else -> SupportViewHolder(binding as ItemSupportBinding)
        }
    }

    override fun getItemCount(): Int {
        // These counts limit the positions that onBindViewHolder receives. Types 0 and 3 use
        // positions 0 to 2, and every other type uses positions 0 to 3.
        return when (tipType) {
            0 -> 3
            1 -> 4
            2 -> 4
            3 -> 3
            else -> 4
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (tipType) {
            0 -> {
                // Type 0 has three slides, for limits, top-up and support. Each slide sets a
                // title, a description and an icon.
                with(holder as ItemInfoViewHolder) {
                    // The context is taken from the bound view for each call, so the adapter keeps
                    // no context of its own.
                    val context = binding.root.context
                    val icon = imgIcon
                    val desc = txtDescription
                    val title = txtTitle

                    // Every branch sets all three views, because a recycled holder keeps whatever
                    // a previous position bound into it.
                    when (position) {
                        0 -> {
                            title.text = context.getString(R.string.title_get_limits)
                            desc.text = context.getString(R.string.desc_get_limits)
                            icon.setImageResource(R.drawable.ic_arrow_up)
                        }
                        1 -> {
                            title.text = context.getString(R.string.title_topup_card)
                            desc.text = context.getString(R.string.desc_topup_card)
                            icon.setImageResource(R.drawable.ic_topup)
                        }
                        2 -> {
                            title.text = context.getString(R.string.title_get_support)
                            desc.text = context.getString(R.string.desc_get_support)
                            icon.setImageResource(R.drawable.ic_support_small_blue)
                        }
                        else -> {
                            title.text = context.getString(R.string.title_link_a_card)
                            desc.text = context.getString(R.string.desc_link_a_card)
                            icon.setImageResource(R.drawable.ic_link_card)
                        }
                    }
                }
            }
            1 -> {
                with(holder as ItemViewHolder) {
                    val context = binding.root.context
                    val image = binding.ivBg
                    val label = binding.tvLabel

                    // Positions 0 to 3 map to tip strings 1 to 4, each with its own image. The
                    // else branch repeats the content of position 0.
                    when (position) {
                        0 -> {
                            label.text = context.getString(R.string.desc_tip_1)
                            image.setImageResource(R.drawable.ic_lock)
                        }
                        1 -> {
                            label.text = context.getString(R.string.desc_tip_2)
                            image.setImageResource(R.drawable.ic_tip_2)
                        }
                        2 -> {
                            label.text = context.getString(R.string.desc_tip_3)
                            image.setImageResource(R.drawable.ic_tip_3)
                        }
                        3 -> {
                            label.text = context.getString(R.string.desc_tip_4)
                            image.setImageResource(R.drawable.ic_tip_4)
                        }
                        else -> {
                            label.text = context.getString(R.string.desc_tip_1)
                            image.setImageResource(R.drawable.ic_lock)
                        }
                    }
                }
            }
            2 -> {
                with(holder as CardViewHolder) {
                    val context = binding.root.context
                    val image = binding.image
                    val label = binding.label

                    // The four card slides cover positions 0 to 2 explicitly. Position 3 is
                    // reached through else and shows the unlimited-cards slide.
                    when (position) {
                        0 -> {
                            label.text = context.getString(R.string.page_title_stay_anywhere)
                            image.setImageResource(R.drawable.ic_placeholder_1)
                        }
                        1 -> {
                            label.text = context.getString(R.string.page_title_topup_what_you_like)
                            image.setImageResource(R.drawable.ic_placeholder_2)
                        }
                        2 -> {
                            label.text = context.getString(R.string.page_title_track_spending)
                            image.setImageResource(R.drawable.ic_placeholder_3)
                        }
                        else -> {
                            label.text = context.getString(R.string.page_title_link_unlimited_number_of_cards)
                            image.setImageResource(R.drawable.ic_placeholder_4)
                        }
                    }
                }
            }
            3 -> {
                with(holder as ImageViewHolder) {
                    // Only the image changes for this type. Positions 0 to 2 show the first three
                    // drawables, and the else covers any position beyond those.
                    when (position) {
                        0 -> binding.imageView.setImageResource(R.drawable.ic_vcc_design)
                        1 -> binding.imageView.setImageResource(R.drawable.ic_car)
                        2 -> binding.imageView.setImageResource(R.drawable.ic_parking)
                        else -> binding.imageView.setImageResource(R.drawable.ic_vcc_design_alt)
                    }
                }
            }
            else -> {
                with(holder as SupportViewHolder) {
                    val context = binding.root.context
                    val image = binding.image
                    val title = binding.title

                    // Four support rows. Position 3 is reached through else and shows the safety
                    // tips.
                    when (position) {
                        0 -> {
                            title.text = context.getString(R.string.page_title_contact_customer_service)
                            // The subtitle is cleared explicitly, because a recycled holder may
                            // still carry the subtitle bound for positions 1 to 3.
                            binding.subtitle.text = ""
                            image.setImageResource(R.drawable.ic_support)
                        }
                        1 -> {
                            title.text = context.getString(R.string.page_title_read_faq)
                            binding.subtitle.text = context.getString(R.string.desc_read_faq)
                            image.setImageResource(R.drawable.ic_faq)
                        }
                        2 -> {
                            title.text = context.getString(R.string.page_title_emergency_hotline)
                            binding.subtitle.text = context.getString(R.string.desc_emergency_hotline)
                            image.setImageResource(R.drawable.ic_emergency)
                        }
                        else -> {
                            title.text = context.getString(R.string.page_title_safety_tips)
                            binding.subtitle.text = context.getString(R.string.desc_safety_tips)
                            image.setImageResource(R.drawable.ic_safety)
                        }
                    }
                }
            }
        }
    }
}
