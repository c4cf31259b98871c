package app.handlers

import androidx.compose.runtime.Composer
import flow.ColorProvider
import app.compose.PurseDialogs
import app.text.render.DetailsBody
import app.text.render.SelectionState
import com.renretia.unified.cepas.purse.PurseRecord
import app.geometry.DragEvent
import app.text.render.PagingCollector

/**
 * Branches split off BundleResultHandler (moved verbatim): compiled-form Compose restart callbacks
 * (kinds 1, 3, 7) that nothing constructs (PurseDetailsItem now calls PurseRecordDetails itself), and
 * kind 2, the drag-paging result of app/text/render/StateSetupCoroutine (a library copy, no caller).
 * Not compiled (excluded-sources.txt), kept as text.
 */
internal object BundleResultHandlerUnusedKinds {
  fun invoke(kind: Int, target: Any, p1: Any?, p2: Any?) {
    when (kind) {
      2 -> { val c = target as PagingCollector; val bs = p2 as DragEvent; c.update(bs.packedValue) }
      1 -> { val p = target as ColorProvider; val m = p1 as Composer; val changed = androidx.compose.runtime.updateChangedFlags(1); DetailsBody.Content(p, m, changed) }
      3 -> { val state = target as SelectionState; val composer = p1 as Composer; val changed = androidx.compose.runtime.updateChangedFlags(1); state.Content(composer, changed) }
      7 -> { val p = target as PurseRecord; val m = p1 as Composer; val changed = androidx.compose.runtime.updateChangedFlags(1); PurseDialogs.PurseRecordDetails(p, m, changed) }
    }
  }
}
