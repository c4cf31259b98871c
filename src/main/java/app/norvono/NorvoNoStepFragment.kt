/*
 * Shows the services that still exist but cannot be deleted, as a numbered step list and a
 * matching FAQ list. Both lists come from the DeleteService list in the fragment arguments. Each
 * service goes through the same filter twice: once mapped to a title for the step list, once
 * mapped to an FAQ id for NorvoNoFAQ.generateData. The view comes from NorvoNoStepInflater.
 */
package app.norvono

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import app.callbacks.ClickHandler
import app.callbacks.MultiTypeAdapter
import app.deleteaccount.RequiredStepHelper
import app.ui.BaseViewBindingFragment
import app.vehicle.VehicleListAdapter
import com.renretia.unified.R
import app.binding.FragmentAccNorvoNoStepBinding
import com.renretia.unified.nets.entities.ciam.NorvoNo
import com.renretia.unified.nets.entities.ciam.NorvoNoFAQ
import com.renretia.unified.nets.entities.ciam.DeleteService

class NorvoNoStepFragment : BaseViewBindingFragment<FragmentAccNorvoNoStepBinding>(NorvoNoStepInflater.INFLATER) {

    var services: ArrayList<DeleteService>? = null
    val helper = RequiredStepHelper(this)

    /**
     * This is the same layout the inflater builds, so getLayoutResId and the binding refer to one
     * layout.
     */
    override fun getLayoutResId(): Int = R.layout.fragment_acc_delete_required_step

    override fun getTitleResId(): Int? = R.string.caption_acc_delete_required_step

    override fun getToolbar(): Toolbar = binding.toolbar

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cast is unchecked; missing arguments leave services null, and both lists then end up
        // empty.
        services = arguments?.getSerializable("args.ARGS_REQ_STEP") as ArrayList<DeleteService>?

        val data = ArrayList<NorvoNo>().apply {
            // index grows only when a title is added, so numbers stay consecutive: npc, an unknown
            // id and vcc, all existing and not deletable, give steps "1" and "2".
            var index = 1
            services?.forEach {
                // The explicit true and false checks leave out services whose exists or deleteable
                // is null.
                if(it.exists == true && it.deleteable == false){
                    // Matching is case-insensitive; ids other than npc and vcc produce no step.
                    val id = it.serviceId?.lowercase()

                    val title = when(id){
                        "npc" -> "Example Prepaid Card"
                        "vcc" -> "vCashCard"
                        else -> null
                    }

                    if(title != null){
                        add(NorvoNo(title, "${index++}"))
                    }
                }
            }
        }

        val adapter = VehicleListAdapter(DeleteStepItemInflater.INFLATER, 1)
        adapter.items = data
        binding.vehicleList.adapter = adapter

        val faqList = ArrayList<NorvoNoFAQ>().apply {
            services?.forEach {
                if(it.exists == true && it.deleteable == false){
                    val id = it.serviceId?.lowercase()

                    val faqId = when (id) {
                        "npc" -> 1
                        "vcc" -> 2
                        else -> null
                    }

                    if (faqId != null) {
                        requireContext().let {
                            val faq = NorvoNoFAQ.generateData(it, faqId)

                            // generateData may return null, in which case that service simply has
                            // no FAQ entry.
                            if (faq != null)
                                add(faq)
                        }
                    }
                }
            }
        }

        val faq = MultiTypeAdapter(this, faqList)
        binding.faqList.adapter = faq

        binding.button.setOnClickListener(ClickHandler(this, 0x0f))
    }
}
