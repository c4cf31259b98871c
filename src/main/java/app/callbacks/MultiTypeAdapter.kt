/*
 * Drives one RecyclerView adapter in four modes, fixed by which constructor is called: vehicle
 * rows, deletable FAQ rows, a banner image carousel, or terms captions. Each constructor gives the
 * base adapter the matching binding inflater and records a mode number in viewType.
 * createViewHolder, getItemCount and onBindViewHolder all switch on that number. items holds the
 * list being shown, except in banner mode, where it holds the Context used to load images.
 */
package app.callbacks

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.binding.CardHolderBinding
import app.binding.CardImageBinding2
import app.binding.LinearCaptionBinding
import app.binding.LinearTextBinding
import androidx.core.content.ContextCompat
import app.norvono.DeleteFaqItemInflater
import app.norvono.DeleteFaqViewHolder
import app.norvono.NorvoNoStepFragment
import app.wallet.ImageViewHolder as BindingViewHolder
import app.npc.ViewpagerImageInflater
import app.payment.core.MultiplexCallback
import app.payment.list.CardClickListener
import app.purse.TransactionClickListener
import com.bumptech.glide.load.engine.DiskCacheStrategy
import app.terms2.TermsCallback
import app.terms2.TermsItemLayoutInflater
import app.terms2.TermsItemViewHolder
import app.typeface.util.CommonHelpers
import app.ui.BaseViewBindingAdapter
import app.ui.BaseViewBindingFragment
import com.bumptech.glide.Glide
import com.renretia.unified.R
import com.renretia.unified.nets.entities.ciam.NorvoNoFAQ
import com.renretia.unified.nets.entities.term.Terms
import com.renretia.unified.nets.entities.vehicle.VccVehicleResponse

class MultiTypeAdapter: BaseViewBindingAdapter {

    /**
     * Typed Any because it is an ArrayList in modes 0, 1 and 3 but a Context in mode 2, so each
     * use casts it to the type of its mode.
     */
    val items: Any
    val owner: Any
    /**
     * The modes are 0 vehicles, 1 FAQ, 2 banners and 3 terms; each constructor sets it once, so
     * one adapter never mixes row kinds.
     */
    private val viewType: Int

    constructor(items: ArrayList<*>, owner: VehicleDetailsFragment): super(VehicleItemInflater) {
        this.viewType = 0
        this.items = items
        this.owner = owner
    }

    constructor(owner: NorvoNoStepFragment, items: ArrayList<*>): super(DeleteFaqItemInflater.INFLATER) {
        this.viewType = 1
        this.items = items
        this.owner = owner
    }

    constructor(items: Context, owner: MultiplexCallback): super(ViewpagerImageInflater) {
        this.viewType = 2
        this.items = items
        this.owner = owner
    }

    constructor(owner: TermsCallback, items: ArrayList<*>): super(TermsItemLayoutInflater) {
        this.viewType = 3
        this.items = items
        this.owner = owner as BaseViewBindingFragment<*>
    }

    /**
     * The cast on binding must match the inflater passed to super for the same mode, or it throws
     * ClassCastException.
     */
    override fun createViewHolder(binding: ViewBinding): RecyclerView.ViewHolder {
        return when(viewType) {
            0 -> TransactionViewHolder(binding as CardHolderBinding)
            1 -> DeleteFaqViewHolder(this@MultiTypeAdapter, binding as LinearTextBinding)
            // BindingViewHolder is app.wallet.ImageViewHolder imported under another name.
            2 -> BindingViewHolder(binding as CardImageBinding2)
            else -> TermsItemViewHolder(this@MultiTypeAdapter, binding as LinearCaptionBinding)
        }
    }

    override fun getItemCount(): Int {
        return when(viewType) {
            // Banner mode always shows three pages, whatever items holds.
            2 -> 3
            else -> (items as ArrayList<*>). size
        }
    }

    /**
     * Each branch casts holder to the type createViewHolder builds for the same mode, so the two
     * switches must stay in step.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(viewType) {
            0 -> {
                val vehicleHolder = holder as TransactionViewHolder
                val view = vehicleHolder.itemView
               val ctx = view.context
               val vcc = (items as ArrayList<*>)[position] as VccVehicleResponse
               // The bound record is kept on the row view as its tag before the click handler is
               // attached.
               view.tag = vcc
               view.setOnClickListener(ClickHandler(this, 1))

               val vehicleNo = vcc.vehno
               val title = vehicleHolder.title

               title.text = vehicleNo

               val subTitle = vcc.svcStatusDesc
               val status = vehicleHolder.subtitle
               status.text = subTitle

               val stat = vcc.svcstatus
               val logo = vehicleHolder.logo
               // NEW, ACTV and ACTRQ count as active and get the blue icon and accent-coloured
               // number. Any other status, null included, gets the gray icon and the primary text
               // colour.
               if((stat == "NEW" || stat == "ACTV" || stat == "ACTRQ")) {
                   logo.setImageResource(R.drawable.ic_vehicle_blue)
                   title.setTextColor(ContextCompat.getColor(ctx, R.color.colorAccent))
               }
                else {
                   logo.setImageResource(R.drawable.ic_vehicle_gray)
                   title.setTextColor(ContextCompat.getColor(ctx, R.color.colorPrimaryText))
               }

               val background =  CommonHelpers.statusIconRes(vcc.svcstatus)
               status.background = ContextCompat.getDrawable(status.context, background)
           }
            1 -> {
                val faqHolder = holder as DeleteFaqViewHolder
                val label = (items as ArrayList<*>)[position] as NorvoNoFAQ
                val text = faqHolder.binding.textView
                text.text = label.label
                val callback = faqHolder.listener
                // The click carries the bound FAQ item to the holder's listener.
                faqHolder.binding.root.setOnClickListener(ClickHandler(callback, label))
            }
            2 -> {
                val bannerHolder = holder as BindingViewHolder
                // Banner numbers are one-based, so position 0 loads banner 1 and position 2 loads
                // banner 3. The disk cache is skipped, and a default promo image shows while
                // loading.
                val url =  "https://cdn.example/media/App_Banner" + (position + 1) + "_1308x520"
                Glide.with(items as Context).load(url).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.promo_img_default_v).centerCrop().into(bannerHolder.binding.imageView)
                bannerHolder.binding.imageView.setOnClickListener(CardClickListener(this, position, 7))
            }
            else -> {
                val termsHolder = holder as TermsItemViewHolder
                val terms = (items as ArrayList<*>)[position] as Terms
                termsHolder.binding.captionText.text = terms.termsName
                // The listener is built from the holder's adapter and this row's terms item.
                termsHolder.binding.root.setOnClickListener(TransactionClickListener(13, termsHolder.adapter, terms))
            }
        }
    }

}
