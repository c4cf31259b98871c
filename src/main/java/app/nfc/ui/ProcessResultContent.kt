/*
 * Builds the success panel as one full-width column padded 16 dp, with the message centred over a
 * text row for each banner. The banner list is read as Compose state, so each new list the view
 * model emits redraws the rows. Each banner row sits 12 dp below the row before it.
 */
package app.nfc.ui

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.marketing.ListItem

/**
 * Result of a successful card process (CompleteProcessFragment.handleSubmitResult): the result
 * message, then the marketing banners of [viewModel]; a banner with a link opens it in the browser.
 */
@Composable
fun ProcessResultContent(message: String, fragment: CompleteProcessFragment, viewModel: ListItem) {
    val banners by viewModel.banners.collectAsState()
    Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
        Text(text = message, modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Center)
        banners.forEach { banner ->
            val url = banner.url
            Text(
                text = banner.title.orEmpty(),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 12.dp)
                    .clickable(enabled = !url.isNullOrEmpty()) {
                        // This is reached only for rows whose url is neither null nor empty,
                        // because the clickable is disabled otherwise. A banner with no title
                        // shows an empty row.
                        fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    }
            )
        }
    }
}
