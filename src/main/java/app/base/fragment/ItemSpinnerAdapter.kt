/*
 * ArrayAdapter whose behavior depends on the constructor that built it. The (resource, context,
 * list) form renders Item entries, and the (context, objects) form renders BankInfo entries. The
 * array form keeps the default views but reports position as id, with stable ids. In the Item and
 * BankInfo modes each row's tag holds the entry's id, so a selected view carries its entry's id.
 */
package app.base.fragment

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.renretia.unified.nets.R
import com.renretia.unified.nets.entities.paymentmethods.BankInfo
import com.renretia.unified.nets.entities.spinner.Item

class ItemSpinnerAdapter : ArrayAdapter<Any?> {

    // 0: Item list, 1: plain array with stable ids, 2: BankInfo list
    private val mode: Int

    constructor(context: Context, resource: Int, textViewResourceId: Int, objects: Array<out Any?>) : super(context, resource, textViewResourceId, objects) {
        mode = 1
    }

    /**
     * Only the argument order, resource first, tells this constructor apart from the others and
     * selects mode 0.
     */
    constructor(resource: Int, context: Context, list: List<Any?>) : super(context, resource, list) {
        mode = 0
    }

    /**
     * Resource 0 is passed on because mode 2 inflates its own layouts and never uses the default
     * views.
     */
    constructor(context: Context, objects: List<Any?>) : super(context, 0, objects) {
        mode = 2
    }

    /**
     * Dropdown rows in modes 0 and 2 reuse convertView when given, else inflate the platform
     * dropdown row. A null entry leaves text and tag null, and an entry of the wrong type throws
     * on the cast.
     */
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        when (mode) {
            0 -> {
                var view: View? = convertView
                view = view ?: LayoutInflater.from(context).inflate(
                    android.R.layout.simple_spinner_dropdown_item, parent, false
                )
                val item = getItem(position) as Item?
                (view!!.findViewById<View>(android.R.id.text1) as TextView?)?.text = item?.name
                view.tag = item?.id
                return view
            }

            2 -> {
                var view: View? = convertView
                view = view ?: LayoutInflater.from(context).inflate(
                    android.R.layout.simple_spinner_dropdown_item, parent, false
                )
                val item = getItem(position) as BankInfo?
                (view!!.findViewById<View>(android.R.id.text1) as TextView?)?.text = item?.name
                view.tag = item?.id
                return view
            }

            else -> return super.getDropDownView(position, convertView, parent)
        }
    }

    /**
     * In mode 1 position 3 gives id 3; other modes keep ArrayAdapter's default.
     */
    override fun getItemId(position: Int): Long {
        return when (mode) {
            1 -> position.toLong()
            else -> super.getItemId(position)
        }
    }

    /**
     * The closed spinner view in mode 0 uses view_personal_ibs; mode 2 inflates its layout and
     * finds its text view by numeric resource ids.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        when (mode) {
            0 -> {
                var view: View? = convertView
                view =
                    view
                        ?: LayoutInflater.from(context).inflate(R.layout.view_personal_ibs, parent, false)
                val item = getItem(position) as Item?
                (view!!.findViewById<View>(R.id.textView) as TextView?)?.text = item?.name
                view.tag = item?.id
                return view
            }

            2 -> {
                var view: View? = convertView
                view =
                    view
                        ?: LayoutInflater.from(context).inflate(2131493104, parent, false)
                val item = getItem(position) as BankInfo?
                (view!!.findViewById<View>(2131297370) as TextView?)?.text = item?.name
                view.tag = item?.id
                return view
            }

            else -> return super.getView(position, convertView, parent)
        }
    }

    /**
     * Stable ids are declared only in mode 1, matching the position-based ids from getItemId.
     */
    override fun hasStableIds(): Boolean {
        return when (mode) {
            1 -> true
            else -> super.hasStableIds()
        }
    }
}
