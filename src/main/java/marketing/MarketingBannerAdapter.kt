/*
 * Shows each banner from the click handler's item list as one full-size, center-cropped image. A
 * tap goes to an AnnouncementClickHandler built with this adapter and the banner's position.
 */
package marketing

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.click.ClickHandler
import com.bumptech.glide.Glide
import com.renretia.unified.nets.entities.home.Marketing
import com.renretia.unified.nets.setDebouncedClickListener
import home.announcement.AnnouncementClickHandler

/**
 * The marketing banner pager's pages (banner.MarketingPresenter): one image a banner (its medium
 * image); a tap opens the banner's link (AnnouncementClickHandler kind 1 reads [state]).
 */
class MarketingBannerAdapter(val state: ClickHandler) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val image = ImageView(parent.context)
        image.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        return object : RecyclerView.ViewHolder(image) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Items must be Marketing objects. The item count is read from the same list, so the
        // handler's list alone decides what is shown.
        val banner = state.items[position] as Marketing
        val image = holder.itemView as ImageView
        // Takes the first non-null image, in the order medium, large, small.
        Glide.with(image).load(banner.imageMd ?: banner.imageLg ?: banner.imageSm).into(image)
        image.setDebouncedClickListener(AnnouncementClickHandler(this, position, 1))
    }

    override fun getItemCount(): Int = state.items.size
}
