/*
 * Holds one object whose meaning depends on `kind`. Depending on the role, `data` and `size` are
 * read as a digest and its output length, a LongArray set and its count, an Entry array and its
 * fill, a CharArray buffer, a bitmap format and quality, alert parameters and a theme value, a
 * renderer, or a bottom-sheet target. Each constructor sets `kind` and fills `data` and `size` for
 * one role. The methods cast `data` to the type they expect, so calling one on a holder built for
 * another role throws ClassCastException. A separate object chains a tap broadcast through tasks.
 */
package app.compat2

import android.content.Context
import bolts.ExecutorException
import tasks.Continuation2
import app.ui3.ResponseHandler
import tasks.CompletionRunnable
import tasks.ContinuationTask
import tasks.Task2
import app.main.MultiTapBroadcaster
import com.renretia.unified.nets.modules.main.view.MainActivity
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.ListAdapter
import androidx.appcompat.app.AlertController
import androidx.appcompat.app.AlertController.RecycleListView
import androidx.appcompat.app.AlertDialog
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import app.accessibility.ViewCommand
import app.base.fragment.ItemSpinnerAdapter
import app.bytes.ResultBytes
import app.database.BindingHolder
import app.digest.Digest
import app.digests.DigestFactory
import app.encoding.ResultUtils
import app.entry.Entry
import app.load.LoadOptions
import app.oid.DigestId
import app.render.Renderer
import app.resource.ResourceHolder
import app.sqlite.SqlDelegate
import app.transcode.Transcoder
import app.util.ContainerBinding
import app.util.Options
import app.xof.XofDigest

/**
 * Roles split off MultiTypeHolder (a merged R8 class): library internals that no caller reaches
 * (digest MAC, alert-dialog builder, Glide bitmap transcoder, long/char buffers, renderer, SQLite
 * database delete, document-store existence filter). Kept verbatim, not compiled
 * (excluded-sources.txt).
 */
internal class MultiTypeHolderUnusedKinds : ViewCommand, Transcoder {
    var data: Any? = null
    var kind: Int = 0
    var size = 0

    constructor(kind: Int, data: Any?, size: Int) {
        this.kind = kind
        this.size = size
        this.data = data
    }

    /**
     * Kind 5 is the MAC role. A null id throws before DigestFactory is reached, and `size` becomes
     * the output length that computeMac produces and that encryptWithKey requires of the key.
     */
    constructor(size: Int, digestId: DigestId?) {
        kind = 5
        if (digestId == null) {
            throw NullPointerException("digest == null")
        }
        data = DigestFactory.create(digestId)
        this.size = size
    }

    constructor(data: Any?, size: Int, kind: Int) {
        this.kind = kind
        this.data = data
        this.size = size
    }

    constructor(size: Int, kind: Int) {
        this.kind = kind

        // Kind 6 leaves `data` null so the Renderer constructor can fill it afterwards. Every
        // other kind gets an empty HashMap.
        when (kind) {
            6 -> {
                this.size = size
            }
            else -> {
                this.size = size
                data = HashMap<Any?, Any?>()
            }
        }
    }

    constructor(b: Byte, kind: Int) {
        this.kind = kind
        // The byte argument is not read. Kind 13 starts as a one-element list holding null. Any
        // other kind becomes a JPEG format with `size` 100, which compressBitmap passes as the
        // quality, within Bitmap.compress's 0–100 range.
        when (kind) {
            13 -> {
                this.size = 1
                data = Collections.singletonList(null)
            }
            else -> {
                val format = Bitmap.CompressFormat.JPEG
                data = format
                this.size = 100
            }
        }
    }

    constructor(e: Renderer, i: Int) : this(i, 6) {
        data = e
    }

    /**
     * Kind 9 keeps the value returned by AlertDialog.e(0, context) in `size`. That value is used
     * again to wrap the context here and is later passed to the AlertDialog constructor in
     * buildAlertDialog.
     */
    constructor(context: Context) {
        kind = 9
        val e = AlertDialog.e(0, context)
        data = AlertController.AlertParams(ContextThemeWrapper(context, AlertDialog.e(e, context)))
        size = e
    }

    constructor(list: ArrayList<*>) {
        kind = 13
        size = 0
        data = list
    }

    companion object {
        /**
         * Builds a kind 7 holder whose `data` is ContainerBinding.DEFAULT, so that buildOptions
         * can pair it with `size`.
         */
        fun withDefaults(): MultiTypeHolder {
            val holder = MultiTypeHolder(7, '\u0000')
            holder.data = ContainerBinding.DEFAULT
            return holder
        }

        fun deleteDatabaseFile(str: String) {
            // ":memory:", in any letter case, and names that are blank after trimming are skipped.
            // Only a real path is deleted, and a failed delete is logged rather than thrown.
            if (!str.equals(":memory:", ignoreCase = true)) {
                // trim whitespace from both ends
                var length = str.length - 1
                var z = false
                var i = 0
                // `z` switches the scan from the front to the back once a non-space character is
                // seen. For " a " (so `length` starts at 2): i moves to 1, then length drops to 1,
                // and subSequence(1, 2) gives "a". For "  ", i passes length and the result is
                // empty.
                while (i <= length) {
                    val c = str[if (!z) i else length]
                    val z2 = if (c > ' ') true else false

                    if (z) {
                        if (z2) break
                        length--
                    } else if (z2) {
                        z = true
                    } else {
                        i++
                    }
                }

                if (str.subSequence(i, length + 1).toString().isNotEmpty()) {
                    Log.w("SupportSQLite", "deleting the database file: $str")
                    try {
                        SQLiteDatabase.deleteDatabase(File(str))
                    } catch (e2: Exception) {
                        Log.w("SupportSQLite", "delete failed: ", e2)
                    }
                }
            }
        }

    }

    /**
     * Requires a key of exactly `size` bytes and a 32-byte address. The MAC is computed with
     * prefix value 3.
     */
    fun encryptWithKey(key: ByteArray?, address: ByteArray?): ByteArray {
        if (key!!.size != size) throw IllegalArgumentException("wrong key length")
        if (address!!.size != 32) throw IllegalArgumentException("wrong address length")
        return computeMac(3, key, address)
    }

    override fun onButtonClick(view: View?) : Boolean {
        (data as BottomSheetBehavior<*>).A(size)
        return true
    }

    override fun compressBitmap(input: ResourceHolder, options: LoadOptions): ResourceHolder {
        val baos = ByteArrayOutputStream()
        (input.get() as Bitmap).compress(data as Bitmap.CompressFormat, this.size, baos)
        // The input resource is recycled once its bytes are written, so the caller must not use it
        // again.
        input.recycle()
        return ResultBytes(baos.toByteArray())
    }


    fun addValue(j: Long) {
        // Acts as a set: a value already among the first `size` slots is ignored. When the array
        // is full it grows to max(size+1, 2×capacity), so capacity 0 becomes 1 and a full 4
        // becomes 8.
        if (!containsValue(j)) {
            if (size >= (data as LongArray).size) {
                data = data as LongArray?
                val i = size
                data = Arrays.copyOf(data as LongArray?, Math.max(i + 1, 2 * (data as LongArray).size))
            }
            (data as LongArray)[size] = j

            if (size >= size) {
                size++
            }
        }

    }

    fun mergeEntries(entry: Entry?) {
        var entry1 = entry
        // Walks the Entry chain through `next` and appends each entry whose name is not yet among
        // the first `size` slots. Because `size` grows as entries are appended, a name repeated
        // later in the chain is also skipped. A full array grows by 6 slots.
        while (true) {
            if (entry1 == null) {
                return
            }
            var z = false
            for (i in 0 until size) {
                if ((data as Array<Entry>)[i].name == entry1.name) {
                    z = true
                }
            }
            if (!z) {
                if (size >= (data as Array<Entry>).size) {
                    val arrayOfNulls = arrayOfNulls<Entry>((data as Array<Entry>).size + 6)
                    System.arraycopy(data, 0, arrayOfNulls, 0, size)
                    data = arrayOfNulls
                }
                (data as Array<Entry>)[size++] = entry1
            }
            entry1 = entry1.next as Entry?
        }

    }

    fun appendChar(c: Char) {
        // `size` is incremented before the write, so each char lands at the new `size` index.
        // toString for kind 8 reads size+1 chars from index 0 to match. The buffer grows to 2n+1,
        // so 4 becomes 9.
        size++
        if ((data as CharArray).size <= size) {
            val cArr = CharArray((data as CharArray).size * 2 + 1)
            System.arraycopy(data as CharArray, 0, cArr, 0, (data as CharArray).size)
            data = cArr
        }
        (data as CharArray)[size] = c
    }

    fun buildOptions(): Options {
        return  Options(size, data as ContainerBinding?)
    }

    fun containsValue(j: Long): Boolean {
        // Scans only the first `size` slots. Slots beyond the count may hold stale values but are
        // never matched.
        for (i in 0 until this.size) {
            if ((data as LongArray)[i] == j) {
                return true
            }
        }
        return false

    }

    fun computeMac(i: Int, bArr: ByteArray, bArr2: ByteArray): ByteArray {
        // Feeds the digest in a fixed order: first a prefix that ResultUtils.toBytes builds from
        // `i` and `size`, then the key, then the message. Reordering these changes the output. An
        // XofDigest is read for exactly `size` bytes, and any other digest is finished with
        // doFinal into the buffer.
        val i2 = size
        val prefix = ResultUtils.toBytes(i, i2)
        val length = prefix.size
        (data as Digest).update(prefix, 0, length)
        val digest = (data as Digest)
        digest.update(bArr, 0, bArr.size)
        digest.update(bArr2, 0, bArr2.size)
        val bArr3 = ByteArray(i2)
        if (digest is XofDigest) {
            digest.finishOutput(bArr3, 0, i2)
        } else {
            digest.doFinal(bArr3, 0)
        }
        return bArr3
    }

    fun buildAlertDialog(): AlertDialog {
        val params = data as AlertController.AlertParams
        val alertDialog = AlertDialog(params.a, size)
        val c = alertDialog.f
        val view = params.e
        // A custom title view takes the place of both the title text and the icon, which are only
        // applied when no view is given.
        if (view != null) {
            c.w = view
        } else {
            val charSequence = params.d
            if (charSequence != null) {
                c.d = charSequence
                val textView = c.u
                textView?.text = c.d
            }
            val drawable = params.c
            if (drawable != null) {
                c.s = drawable
                val imageView = c.t
                if (imageView != null) {
                    imageView.setVisibility(View.VISIBLE)
                    imageView.setImageDrawable(drawable)
                }
            }
        }
        val charSequence3 = params.f
        if (charSequence3 != null) {
            c.e = charSequence3
            val textView2 = c.v
            textView2?.text = charSequence3
        }
        val charSequence5 = params.g
        if (charSequence5 != null) {
            // -1 and -2 are the DialogInterface positive and negative button ids.
            c.d(-1, charSequence5, params.h)
        }
        val charSequence6 = params.i
        if (charSequence6 != null) {
            c.d(-2, charSequence6, params.j)
        }
        val listAdapter = params.n
        // A list is installed only when an adapter is given. Choice mode 1 (single choice) is set
        // when the single-choice flag is on, and that flag also picks which layout the list uses.
        if (listAdapter != null) {
            val inflate = params.b.inflate(c.A, null) as RecycleListView
            val i = if (params.q) c.B else c.C
            var listAdapter2: ListAdapter = if (params.n == null) ItemSpinnerAdapter(params.a, i, android.R.id.text1, null) as ListAdapter else listAdapter as ListAdapter
            c.x = listAdapter2 as ListAdapter?
            c.y = params.r
            if (params.o != null) {
                inflate.setOnItemClickListener(androidx.appcompat.app.e_2(params, c))
            }
            if (params.q) {
                inflate.setChoiceMode(1)
            }
            c.f = inflate
        }
        val view2 = params.p
        if (view2 != null) {
            c.g_3 = view2
            c.h = false
        }

        // Touching outside cancels the dialog only when it is cancelable. The cancel listener is
        // always cleared, while the dismiss listener comes from the params.
        alertDialog.setCancelable(params.k)
        if (params.k) {
            alertDialog.setCanceledOnTouchOutside(true)
        }
        alertDialog.setOnCancelListener(null)
        alertDialog.setOnDismissListener(params.l)
        val onKeyListener = params.m
        if (onKeyListener != null) {
            alertDialog.setOnKeyListener(onKeyListener)
        }
        return alertDialog
    }

    fun getRenderer(input: BindingHolder?, x: Int, y: Int) {
        // A null input throws here, and `data` must be the Renderer set by the kind 6 constructor.
        val sqlDelegate = SqlDelegate(input!!)
        (data as Renderer).render(sqlDelegate, x, y)
    }

    fun removeValue(j: Long) {
        // Removes only the first match by shifting later values left one slot and then shrinking
        // the count. An absent value changes nothing.
        for (i in 0 until this.size) {
            if (j == (data as LongArray)[i]) {
                for (i2 in i until this.size - 1) {
                    (data as LongArray)[i2] = (data as LongArray)[i2 + 1]
                }
                this.size--
                return
            }
        }
    }


    override fun toString(): String {
        // Kind 8 yields the buffered chars, and kind 12 prints `size` as the count with `data` as
        // the names. Other kinds fall back to the default text.
        return when (kind) {
            8 -> {
                String(data as CharArray, 0, size + 1)
            }

            12 -> {
                "ExistenceFilter{count=" + size + ", unchangedNames=" + data + '}'
            }

            else -> {
                super.toString()
            }
        }
    }

}

/**
 * MultiTypeHolder.onTagDiscovered's repeated-tap branch as first written against the Bolts task
 * copies (package tasks): an inlined continueWith on a completed task, then the broadcast on the UI
 * executor. MultiTypeHolder now does the same with com.google.android.gms.tasks.
 */
internal object MultiTypeHolderBoltsTap {
    /**
     * Adds a continuation to the empty task and ends with MultiTapBroadcaster running on the
     * callback executor after an intermediate step on the default executor.
     */
    fun run(cepasActivity: MainActivity) {
            val tourCircleTresspassers = Task2.empty()
            val tourGold = Continuation2(0)
            val g = Task2.executor
            val d = ResponseHandler(2)

            // Under the task's lock, the completion check and the registration happen as one step.
            // A task that is still pending gets the continuation queued to run on completion,
            // while a completed one is run directly below.
            val e = synchronized(tourCircleTresspassers.lock) {
                val completed = tourCircleTresspassers.isCompleted()
                if (!completed) tourCircleTresspassers.continuations.add(ContinuationTask(d, tourGold, g, 1))
                completed
            }
            if (e) {
                try {
                    g.execute(CompletionRunnable(d, tourGold, tourCircleTresspassers))
                } catch (e1: Exception) {
                    // If the executor rejects the runnable, the exception is stored as the error
                    // of the handler's task, so the later continuations still run and see that
                    // error.
                    d.setError(ExecutorException(e1))
                }
            }
            (d.task as Task2).continueWith(Continuation2(1), Task2.executor).continueWith(MultiTapBroadcaster(cepasActivity), Task2.callbackExecutor)
    }
}
