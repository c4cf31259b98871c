/*
 * Page content lambda for a pager that maps the page number onto an item index and emits one
 * centred Box node showing the image at that index. The node's modifier chain starts from
 * fillMaxWidth and fillMaxHeight. It then goes through androidx.compose.foundation.a_2.d with a
 * remembered PageClickHandler, and through androidx.compose.ui.graphics.a_2.a with a remembered
 * ScaleBlock. Inside the node, an image request for imageUrls[pageIndex] and a loader taken from
 * or published to a shared AtomicReference both go to x3.k_2.a.
 */
package app.payments.cards

import android.content.Context

import androidx.compose.runtime.S_2
import androidx.compose.runtime.X0_2
import androidx.compose.runtime.CompositionLocalMap

import composeutil.ComposeHelpers

import java.util.ArrayList
import java.util.concurrent.atomic.AtomicReference

import app.text.render.s0_2

import androidx.compose.ui.layout.MeasurePolicy
import q1.U_2

import t1.P_2
import androidx.compose.ui.materializeModifier
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.fillMaxHeight

class GalleryPage(
    val pageCount: Int,
    val pagerState: androidx.compose.foundation.pager.PagerState,
    val onItemClick: Function1<Any?, Any?>,
    val pageKeys: ArrayList<Any?>,
    val imageUrls: ArrayList<Any?>
) : Function4<Any?, Any?, Any?, Any?, Any?> {
    override fun invoke(o: Any?, o1: Any?, o2: Any?, o3: Any?): Any? {
        val page = o1 as Int
        val composer = o2 as androidx.compose.runtime.Composer
        // pageCount must be non-zero, or % throws ArithmeticException; for page 7 and pageCount 3
        // the index is 1, and imageUrls needs an entry at every index the modulo can yield.
        val pageIndex = page % pageCount
        val pager: l0.F_2 = pagerState
        val pageDistance = (pager.k() - page).toFloat()
        // With pager.k() at 4 and page 5 the distance is -1; if pager.d.b() returns 0.3, the
        // offset is -0.7, which ScaleBlock turns into scale 0.895 and alpha 0.65.
        val currentPageOffset = pager.d.b() + pageDistance

        val block = androidx.compose.ui.Modifier
        val fixedProportionModifier = block.fillMaxWidth(1.0f)
            .i(androidx.compose.ui.Modifier.fillMaxHeight())
        val composerImpl = composer as androidx.compose.runtime.ComposerImpl
        val clickHandler = onItemClick
        val handlerChanged = composerImpl.changed(clickHandler)
        val keys = pageKeys
        // The handler is rebuilt when onItemClick, pageKeys or pageIndex changes, so a reused page
        // never keeps a handler bound to an older index.
        val inputsChanged = handlerChanged or composerImpl.changed(keys) or composerImpl.changed(pageIndex)
        // Remembered slots are read in call order, so this read and the later one for ScaleBlock
        // must keep the same order in every composition.
        var clickAction = composerImpl.rememberedValue()
        val empty: S_2 = androidx.compose.runtime.Composer.Empty
        if (inputsChanged || clickAction === empty) {
            clickAction = PageClickHandler(clickHandler, keys, pageIndex)
            composerImpl.updateRememberedValue(clickAction)
        }
        val clickableBackgroundModifier = androidx.compose.foundation.a_2.d(
            14,
            clickAction as Function0<Any?>,
            fixedProportionModifier,
            null,
            true
        )
        val offsetChanged = composerImpl.changed(currentPageOffset)
        var scaleBlock = composerImpl.rememberedValue()
        if (offsetChanged || scaleBlock === empty) {
            scaleBlock = ScaleBlock(currentPageOffset)
            composerImpl.updateRememberedValue(scaleBlock)
        }
        val imageModifier = androidx.compose.ui.graphics.a_2.a(clickableBackgroundModifier, scaleBlock as Function1<Any?, Any?>)

        val relativeAlignment: T0.h = androidx.compose.ui.Alignment.Center
        val boxMeasurePolicy: MeasurePolicy = androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy(relativeAlignment, false)
        val boxHash = composerImpl.compoundKeyHash.toLong()
        val boxKeyHash = (boxHash xor (boxHash ushr 32)).toInt()
        val boxLocals: CompositionLocalMap = composerImpl.currentCompositionLocalMap
        val boxModifier = composerImpl.materializeModifier(imageModifier)
        val nodeFactory: Function0<Any?> = androidx.compose.ui.node.ComposeUiNode.Constructor
        // When not inserting, the existing node is reused, and each property below is pushed to
        // the node only on insert or when it differs from its remembered copy.
        composerImpl.startReusableNode()
        if (composerImpl.inserting) {
            composerImpl.createNode(nodeFactory)
        } else {
            composerImpl.useNode()
        }
        if (composerImpl.inserting || composerImpl.rememberedValue() != boxMeasurePolicy) { composerImpl.updateRememberedValue(boxMeasurePolicy); composerImpl.apply(boxMeasurePolicy, androidx.compose.ui.node.ComposeUiNode.SetMeasurePolicy) }
        if (composerImpl.inserting || composerImpl.rememberedValue() != boxLocals) { composerImpl.updateRememberedValue(boxLocals); composerImpl.apply(boxLocals, androidx.compose.ui.node.ComposeUiNode.SetResolvedCompositionLocals) }
        val setKeyHash: s1.h = androidx.compose.ui.node.ComposeUiNode.SetCompositeKeyHash
        if (composerImpl.inserting || composerImpl.rememberedValue() != boxKeyHash) {
            ComposeHelpers.updateCompositeKeyHash(boxKeyHash, composerImpl, boxKeyHash, setKeyHash)
        }
        if (composerImpl.inserting || composerImpl.rememberedValue() != boxModifier) { composerImpl.updateRememberedValue(boxModifier); composerImpl.apply(boxModifier, androidx.compose.ui.node.ComposeUiNode.SetModifier) }

        val localContext: X0_2 = P_2.b
        val requestBuilder = K3.d_2(composerImpl.consume(localContext) as Context)
        requestBuilder.c = imageUrls[pageIndex]
        val extrasKey = K3.h.a
        val transitionKey = K3.i_2.a
        val transitionFactory = M3.b_2(200)
        // Extras of type w3.h are used as is, while w3.i_2 is wrapped in a new w3.h and written
        // back so the later put reaches the builder; any other type throws AssertionError.
        val extras = requestBuilder.o
        val extrasBuilder: w3.h
        if (extras is w3.h) {
            extrasBuilder = extras
        } else {
            if (extras !is w3.i_2) {
                throw AssertionError()
            }
            extrasBuilder = w3.h(extras)
            requestBuilder.o = extrasBuilder
        }
        val factoryKey = K3.i_2.a
        extrasBuilder.a.put(factoryKey, transitionFactory)
        val imageRequest: K3.g_2 = requestBuilder.a()
        val defaultTransform: s0_2 = x3.i_2.w
        val imageScale: U_2 = q1.j_2.b
        val context = composerImpl.consume(localContext) as Context

        // shared image loader: reuse the stored one or create and publish a new one
        val loaderRef: AtomicReference<Any?> = w3.v_2.a
        val cached = loaderRef.get()
        var imageLoader: w3.l_2? = if (cached is w3.l_2) cached else null
        var createdLoader: w3.l_2? = null
        // The loop runs only when no w3.l_2 is stored. It rereads the reference on each pass and
        // adopts a w3.l_2 that another caller stored. Otherwise it creates a loader through
        // w3.w_2.a(context), at most once per call.
        if (imageLoader == null) {
            retry@ while (true) {
                val current = loaderRef.get()
                val previous: w3.l_2?
                if (current is w3.l_2) {
                    previous = createdLoader
                    createdLoader = current
                } else {
                    if (createdLoader == null) {
                        if (current is w3.w_2) {
                            val loaderFactory: w3.w_2 = current
                        }
                        context.getApplicationContext()
                        val loaderKey = w3.x_2.a
                        createdLoader = w3.w_2.a(context)
                    }
                    previous = createdLoader
                }
                do {
                    // compareAndSet publishes only if the reference still holds the value read at
                    // the top of the pass; otherwise the outer loop rereads and retries with the
                    // loader already created.
                    if (loaderRef.compareAndSet(current, createdLoader)) {
                        imageLoader = createdLoader as w3.l_2
                        break@retry
                    }
                } while (loaderRef.get() === current)
                createdLoader = previous
            }
        }
        x3.k_2.a(
            y3.a_2(imageRequest, imageLoader, composerImpl.consume(x3.r_2.a) as x3.a_2),
            block,
            defaultTransform,
            relativeAlignment,
            imageScale,
            composerImpl,
            48,
            0
        )
        // Closes the node opened by startReusableNode, so the image call above becomes its
        // content.
        composerImpl.endNode()
        return Unit
    }
}
