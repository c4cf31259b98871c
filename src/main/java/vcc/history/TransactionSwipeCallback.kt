/*
 * Lets the user swipe transaction rows left to tag or untag them. getMovementFlags allows only
 * left swipes, and only on TransactionViewHolder rows. On each frame, onChildDraw paints a red
 * strip at the row's right edge and draws a tag or untag overlay on it that matches the row's
 * current tag state. onSwiped turns the row's transaction type into an API path and sends a tag or
 * untag request through the fragment's presenter. Setting skipFlagsOnce makes the next direction
 * query report no allowed direction.
 */
package vcc.history

import app.presenter.TransactionFilterFlow.Reply as ResponseDispatcher
import app.payment2.TransactionViewHolder
import com.renretia.unified.R
import com.renretia.unified.nets.entities.vcc.transaction.VCCTransactionResponse
import com.renretia.unified.nets.utils.DiagnosticsLogger
import api.client.ApiClient
import api.client.VccApi
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

class TransactionSwipeCallback(

    val fragment: VccAllHistoryFragment,
    context: Context,
) : ItemTouchHelper.Callback() {

    /**
     * Both overlays are inflated once and reused on every frame. tagOverlay is shown for rows that
     * are not yet tagged, and untagOverlay for rows that are.
     */
    val tagOverlay: View;
    val untagOverlay: View;

    /**
     * The overlay drawn last. It is kept across frames and swapped only when it disagrees with the
     * tag state of the row being drawn.
     */
    var activeOverlay: View? = null;

    /**
     * Width of the red strip behind the row, read from the row's minimum-height dimension.
     */
    val iconWidth: Float;

    /**
     * A one-shot switch. While it is true, the next convertToAbsoluteDirection call clears it and
     * returns 0 in place of the real flags.
     */
    var skipFlagsOnce: Boolean = false;

    init {

        val inflater = LayoutInflater.from(context);
        // The views are inflated with no parent, so nothing lays them out; onChildDraw measures
        // and places them by hand before drawing.
        this.tagOverlay = inflater.inflate(R.layout.vcc_tag_text, null);
        this.untagOverlay = inflater.inflate(R.layout.vcc_untag_text, null);

        this.iconWidth = context.resources.getDimension(R.dimen.txn_history_item_min_height);
    }

    override fun convertToAbsoluteDirection(flags: Int, layoutDirection: Int): Int {

        if (skipFlagsOnce) {
            skipFlagsOnce = false;
            return 0;
        }

        return super.convertToAbsoluteDirection(flags, layoutDirection);
    }

    /**
     * Drag flags are 0, so rows can never be dragged. Any holder other than TransactionViewHolder
     * gets 0, which means it takes no gesture at all.
     */
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {

        return when (viewHolder) {

            is TransactionViewHolder -> {
                ItemTouchHelper.Callback.makeMovementFlags(0, (ItemTouchHelper.LEFT));
            }

            else -> {
                0;
            };
        }
    }

    override fun onChildDraw(
        canvas: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {

        // A new SwipeTouchListener replaces the list's previous one on every swipe frame, carrying
        // that frame's dX.
        if (actionState == (ItemTouchHelper.ACTION_STATE_SWIPE)) {
            recyclerView.setOnTouchListener(SwipeTouchListener(this, dX, viewHolder));
        }

        // Only a leftward offset draws the strip; a zero or rightward offset goes straight to the
        // default drawing.
        if (dX < 0f) {

            val itemView = viewHolder.itemView;

            // The row's view tag carries its transaction. A missing transaction gives shouldUntag
            // false, so the tag overlay is chosen.
            val transactionItem = itemView.tag as VCCTransactionResponse?;
            val shouldUntag = transactionItem?.tag ?: false;

            // Example: the last frame drew tagOverlay and this row is already tagged, so the
            // second branch switches to untagOverlay.
            if (activeOverlay == null) {
                activeOverlay = if (shouldUntag) untagOverlay else tagOverlay;
            }
            else if (shouldUntag && activeOverlay == tagOverlay) {
                activeOverlay = untagOverlay;
            }
            else if (!shouldUntag && activeOverlay == untagOverlay) {
                activeOverlay = tagOverlay;
            }

            activeOverlay?.let {

                val paint = Paint();

                // The strip covers the rightmost iconWidth pixels at full row height, whatever dX
                // is. For example, right 1080 and iconWidth 72 give a strip from 1008 to 1080.
                val linerr = RectF(
                    (itemView.right - iconWidth),
                    itemView.top.toFloat(),
                    itemView.right.toFloat(),
                    itemView.bottom.toFloat(),
                );

                paint.color = Color.RED;
                // Zero corner radii make this a plain filled rectangle.
                canvas.drawRoundRect(linerr, 0f, 0f, paint);

                val overlay = it;

                overlay.invalidate();
                overlay.measure(itemView.width, itemView.height);
                // Layout gives the overlay exactly the strip's bounds, so its width and height
                // equal the strip's.
                overlay.layout(
                    linerr.left.toInt(),
                    linerr.top.toInt(),
                    linerr.right.toInt(),
                    linerr.bottom.toInt(),
                );

                canvas.apply {
                    save();
                    // Because the overlay is as big as the strip, this moves the origin to the
                    // strip's top-left corner. save and restore keep the shift from affecting
                    // super.onChildDraw.
                    translate(
                        linerr.centerX() - overlay.width / 2,
                        linerr.centerY() - overlay.height / 2,
                    );
                    overlay.draw(canvas);
                    restore();
                };
            }
        }

        // Default drawing moves the row by dX over the painted strip.
        super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // Rows are never reordered; the drag flags already rule out moves.
        return false;
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

        DiagnosticsLogger.flushPending;

        when (viewHolder) {

            is TransactionViewHolder -> {

                // A negative position means the holder is no longer bound to an item, so no
                // request is sent.
                if (viewHolder.bindingAdapterPosition >= 0) {

                    (viewHolder.itemView.tag as VCCTransactionResponse?)?.let { transaction ->

                        fragment.presenter?.let { presenter ->

                            val action = if (!transaction.tag) "tag" else "untag";

                            // Four type codes share the topup path. Any type not listed leaves
                            // through return@let before loading is shown or a request is made.
                            val apiPath = when (transaction.type) {
                                "ATU" -> "topup";
                                "MTU" -> "topup";
                                "DEB" -> "topup";
                                "REF" -> "topup";
                                "EPS" -> "parking";
                                "ERP" -> "erp";
                                else -> return@let;
                            };

                            presenter.host?.showLoading();

                            // The transaction is recorded on the presenter before the request goes
                            // out.
                            presenter.selectedTransaction = transaction;

                            val api = presenter.apiHolder;

                            if (api != null) {
                                // Both numbers must be non-null here; the !! throws
                                // NullPointerException otherwise.
                                val batchNum = transaction.batchNum!!;
                                val seqNum = transaction.seqNum!!;
                                // The reply is routed through a ResponseDispatcher built from the
                                // same API holder and the code 12.
                                ApiClient.instance?.request(
                                    (api.service as VccApi).transactionAction(apiPath, batchNum, seqNum, action),
                                    ResponseDispatcher(api, 12),
                                );
                            }
                        }
                    };
                }
            }
        }
    }
}
