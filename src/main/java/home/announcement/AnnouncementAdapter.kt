/*
 * Binds a list of announcements into card rows and acts as a LifecycleOwner whose one registry is
 * shared by all rows. Attaching a row moves the registry to STARTED, and detaching sends ON_PAUSE.
 * Recycling destroys the registry and installs a fresh CREATED one, so lifecycle returns whichever
 * registry is current. Each bind fills the text and icon from dataList, sets a kind 0 click
 * handler for that position, and shows or hides the read-more label from the item's url.
 */
package home.announcement

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.click.ClickHandler
import app.task.ViewRunnable
import app.ui.BaseViewBindingAdapter
import androidx.core.view.OneShotPreDrawListener
import com.renretia.unified.R
import com.renretia.unified.databinding.ContainerAnnouncementBinding
import com.renretia.unified.nets.entities.home.Announcement
import com.renretia.unified.nets.setDebouncedClickListener

class AnnouncementAdapter(
    val dataList: ArrayList<Announcement>,
    val state: ClickHandler,
) : BaseViewBindingAdapter(AnnouncementBindingInflater)
        , LifecycleOwner {

    /**
     * Replaced on every recycle, so observers added to an older registry do not carry over to the
     * new one.
     */
    lateinit var lifecycleRegistry: LifecycleRegistry

    init {
        lifecycleRegistry = LifecycleRegistry(this).apply {
            handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        // Casts before delegating, so any holder other than AnnouncementViewHolder throws
        // ClassCastException.
        super.onViewDetachedFromWindow(holder as AnnouncementViewHolder)
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        // Start over with a new registry for the next binding
        lifecycleRegistry = LifecycleRegistry(this).apply {
            handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        }
    }

    override fun onFailedToRecycleView(holder: RecyclerView.ViewHolder): Boolean {
        // Returning false tells RecyclerView not to reuse a holder whose view still has transient
        // state.
        return false
    }

    override val lifecycle: Lifecycle get() =
        lifecycleRegistry

    override fun createViewHolder(binding: ViewBinding): RecyclerView.ViewHolder {
        return AnnouncementViewHolder(binding as ContainerAnnouncementBinding)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val viewHolder = holder as AnnouncementViewHolder
        val announcementDataModels = dataList[position]

        viewHolder.title.text = announcementDataModels.title
        viewHolder.description.text = announcementDataModels.content


        // Matching ignores case, so "Maintenance" and "MAINTENANCE" both pick the maintenance
        // icon. A null or unknown type falls to else and gets the same icon.
        when(announcementDataModels.notifType?.lowercase()) {
            "maintenance" -> {
                viewHolder.image.setImageResource(R.drawable.annoucement_mantainance)
            }

            "promotion" -> {
                viewHolder.image.setImageResource(R.drawable.announcement_promotion)
            }

            else -> {
                viewHolder.image.setImageResource(R.drawable.annoucement_mantainance)
            }
        }

        // The position is fixed at bind time. The handler reads the url from the click state's
        // items at that index, not from dataList.
        viewHolder.container.setDebouncedClickListener(AnnouncementClickHandler(this, position, 0))

        // Runs the runnable once, right before the description is next drawn, when its laid-out
        // size is known.
        OneShotPreDrawListener.add(viewHolder.description, ViewRunnable(viewHolder.description, viewHolder, viewHolder.description, 4))

        // hide the read more button when the url is empty
        viewHolder.run {
            // A null url matches neither branch and leaves readMore's visibility as it already
            // was.
            val url = announcementDataModels.url
            if (url != null && url.length == 0) readMore.visibility = View.GONE
            else if (url != null) readMore.visibility = View.VISIBLE
        }
    }

    override fun getItemCount(): Int = dataList.size

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
    }
}
