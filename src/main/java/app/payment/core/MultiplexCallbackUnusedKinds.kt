/*
 * Bundles handlers that share one [kind] and one [target], and each method casts [target] to the
 * type its work needs. The handlers cover toolbar and menu-presenter callbacks, window-inset
 * handling, adapter-update bookkeeping on a RecyclerView, a stream-to-file copy with a pooled
 * buffer, and recursive conversion of maps, lists and scalars into built values. They also cover
 * the result handlers of the VCC account check, sign-in, the ATU registration dialog and VCC
 * deactivation. Beyond [target], no member keeps state between calls; each writes only into the
 * objects it reaches. A method reached with a kind whose target is of another type fails with a
 * ClassCastException.
 */
package app.payment.core

import androidx.appcompat.widget.m_2
import androidx.appcompat.widget.n1_2
import androidx.appcompat.widget.y1_2
import androidx.appcompat.widget.z1_2
import androidx.fragment.app.S_2
import androidx.recyclerview.widget.O_2
import com.google.firebase.Timestamp
import com.google.protobuf.K0_2
import com.google.protobuf.r0_2
import o2.N_2
import o2.o_2
import o2.p0_2
import o2.s_2
import Q3.d_2
import Q3.i_2
import T6.I0_2
import T6.J0_2
import T6.U_2
import X3.p_2
import X3.q_2
import X3.y_2
import Yi.x_2
import a0.A_2
import a0.r_2
import aturegistration.AtuRegistrationFragment
import dialog.DialogHelper
import app.signin.SignInPresenter
import app.vehicle.DeactivationRequestedFragment as DeactivateCardFragment
import app.session.state.SessionHolder as DeactivationPresenter
import signinview.SignInCacheTask
import vccaccount.VccAccountPresenter
import clicks.ExistingAccountFragment
import velvovo.VelvoVoRouter
import app.ui.BaseDialogActivity as BaseActivity
import app.ui.BaseFragment
import app.ui.ResponseCallback as ResponseListener
import app.dialog.ConfirmListener as ConfirmCallback
import com.renretia.unified.nets.UserSessionManager as NetsApplication
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.ciam.SignInResponse
import com.renretia.unified.nets.entities.vcc.account.CheckExistingAccountResponse

/**
 * Members split off MultiplexCallback (moved verbatim): library internals, no caller. Not compiled.
 */
internal abstract class MultiplexCallbackUnusedKinds(val kind: Int) : ResponseListener, q_2, d_2, s_2, r_2, n1_2, m.u_2,
    m.h, ConfirmCallback {
    /**
     * Filled by the secondary constructors, or by whoever builds a kind through the primary one.
     * It must already hold the type the called method casts to.
     */
    var target: Any? = null

    /**
     * Fixes kind 2 with a y_2 built from 7. For kind 2, o() later wraps this same object.
     */
    constructor() : this(2) {
        this.target = y_2(7)
    }

    /**
     * Kind 16 builds one a0.B_2 per entry of [vector], each from first, second and that entry.
     * get(index) then reads this array, so indexes must stay below vector.b().
     */
    constructor(first: Float, second: Float, vector: a0.q_2) : this(16) {
        val size = vector.b()
        this.target = Array(size) { index -> a0.B_2(first, second, vector.a(index)) }
    }

    companion object {
        // Drops sub-microsecond precision from the nanoseconds.
        @JvmStatic
        fun toProtoTimestamp(timestamp: Timestamp): J0_2 {
            // Integer division and then multiplication clear the last three digits. For example,
            // 123456789 becomes 123456000 and 999 becomes 0, while the value of a is passed on
            // unchanged.
            val micros = (timestamp.b / 1000) * 1000
            val valueBuilder = J0_2.Q()
            val timestampBuilder = K0_2.A()
            // Each static write into a builder's b object is preceded by d() on that builder. The
            // same pairing recurs in every builder sequence of parseValue, so new writes should
            // keep it.
            timestampBuilder.d()
            K0_2.v(timestampBuilder.b as K0_2, timestamp.a)
            timestampBuilder.d()
            K0_2.w(timestampBuilder.b as K0_2, micros)
            valueBuilder.d()
            J0_2.v(valueBuilder.b as J0_2, timestampBuilder.b() as K0_2)
            return valueBuilder.b() as J0_2
        }
    }

    /**
     * Forwards the item choice to the toolbar's E0. With no E0 set, the item counts as not handled
     * and false is returned.
     */
    override fun E(menu: m.j_2, item: MenuItem): Boolean {
        return (target as Toolbar).E0?.E(menu, item) ?: false
    }

    /**
     * Each S_2 provider in the toolbar's list gets s(menu) only when the presenter t is absent or
     * h() is false. E0 is told afterwards in both cases. Being copy-on-write, the list is iterated
     * over a snapshot, so providers added meanwhile do not disturb the loop.
     */
    override fun c(menu: m.j_2) {
        val toolbar = target as Toolbar
        val presenter = toolbar.a.t
        if (presenter == null || !presenter.h()) {
            for (provider in toolbar.L.b as CopyOnWriteArrayList<o_2>) {
                (provider as S_2).a.s(menu)
            }
        }
        toolbar.E0?.c(menu)
    }

    /**
     * When [menu] is an m.B_2, c(false) is called on what B.k() returns before the presenter's
     * listener e is told. A null e is skipped.
     */
    override fun d(menu: m.j_2, allMenusAreClosing: Boolean) {
        if (menu is m.B_2) {
            menu.B.k().c(false)
        }
        val presenter = target as m_2
        presenter.e?.d(menu, allMenusAreClosing)
    }

    /**
     * Accepts only input that converts to a map value. The result of i6.k_2.b goes through
     * parseValue, and anything whose P() is not MAP_VALUE is rejected with its class name in the
     * message.
     */
    fun buildDocumentData(dataMap: Map<*, *>, context: E8.f_2): e6.n_2 {
        if (dataMap.javaClass.isArray) {
            throw IllegalArgumentException("Invalid data. Data must be a Map<String, Object> or a suitable POJO object, but it was an array")
        }
        val value = parseValue(i6.k_2.b(dataMap, i6.j_2.d), context)
        if (value!!.P() != I0_2.MAP_VALUE) {
            throw IllegalArgumentException(
                "Invalid data. Data must be a Map<String, Object> or a suitable POJO object, but it was of type: "
                    + dataMap.javaClass.name
            )
        }
        return e6.n_2(value)
    }

    /**
     * Replays one queued operation onto the layout manager m. Command a picks which of four
     * methods gets start b and count d, and any other command value does nothing.
     */
    fun dispatchUpdate(updateOp: androidx.recyclerview.widget.a_2) {
        val command = updateOp.a
        val recyclerView = target as RecyclerView
        when (command) {
            1 -> recyclerView.m.W(updateOp.b, updateOp.d)
            2 -> recyclerView.m.Z(updateOp.b, updateOp.d)
            4 -> recyclerView.m.a0(updateOp.b, updateOp.d)
            8 -> recyclerView.m.Y(updateOp.b, updateOp.d)
        }
    }

    /**
     * Walks the attached children for a holder at [position] whose i() is false. A match outside
     * the list e.d ends the search and is returned. A match inside e.d is kept only as a
     * candidate, which the final check rejects, so the result is null unless a match outside e.d
     * was found.
     */
    fun findViewHolderForPosition(position: Int): ViewHolder? {
        val recyclerView = target as RecyclerView
        var cache: ViewHolder? = null
        val itemCount = recyclerView.e.M()
        for (i in 0 until itemCount) {
            val holder = RecyclerView.J(recyclerView.e.L(i))
            if (holder == null || holder.i() || holder.c != position) continue
            if (!(recyclerView.e.d as ArrayList<*>).contains(holder.a)) {
                cache = holder
                break
            } else {
                cache = holder
            }
        }
        if (cache != null && !(recyclerView.e.d as ArrayList<*>).contains(cache.a)) {
            return cache
        }
        return null
    }

    /**
     * This is valid only for kind 16, whose constructor filled [target] with the B_2 array. The
     * index must lie in 0 until that array's size.
     */
    override fun get(index: Int): A_2 {
        return (target as Array<a0.B_2>)[index]
    }

    /**
     * The range is half-open: with positionStart 3 and itemCount 2, only holders at positions 3
     * and 4 are marked.
     */
    fun markItemsChanged(positionStart: Int, itemCount: Int, payloads: Any?) {
        val recyclerView = target as RecyclerView
        val childCount = recyclerView.e.M()
        val positionEnd = positionStart + itemCount

        for (i in 0 until childCount) {
            val child = recyclerView.e.L(i)
            // Children without a holder, and holders whose p() is true, are left alone.
            val holder = RecyclerView.J(child) ?: continue
            if (holder.p()) continue
            if (holder.c in positionStart until positionEnd) {
                holder.a(2)
                // A null payload sets flag 1024. Once that flag is set, later payloads are no
                // longer collected for the holder. Otherwise the payload is appended to k, which
                // is created on first use together with its read-only view l.
                if (payloads == null) {
                    holder.a(1024)
                } else if ((holder.j and 1024) == 0) {
                    if (holder.k == null) {
                        holder.k = ArrayList()
                        holder.l = Collections.unmodifiableList(holder.k)
                    }
                    holder.k.add(payloads)
                }
                (child.layoutParams as O_2).c = true
            }
        }
        // Cached holders in the range get flag 2 and are dropped by index. The loop runs from the
        // end so that removing entry i does not shift entries still to be visited.
        val recycler = recyclerView.b
        val cachedViews = recycler.e as ArrayList<*>
        for (i in cachedViews.size - 1 downTo 0) {
            val holder = cachedViews[i] as ViewHolder?
            if (holder != null) {
                val position = holder.c
                if (position >= positionStart && position < positionEnd) {
                    holder.a(2)
                    recycler.e(i)
                }
            }
        }
        recyclerView.W0 = true
    }

    /**
     * Every holder whose position c is at or after positionStart gets m(itemCount, ...). With
     * positionStart 5 and itemCount 2, holders at 5 and 7 are passed on while one at 4 is not.
     * Attached holders pass false and set S0.f; cached holders pass true.
     */
    fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        val recyclerView = target as RecyclerView
        val count = recyclerView.e.M()
        for (i in 0 until count) {
            val holder = RecyclerView.J(recyclerView.e.L(i))
            if (holder != null && !holder.p() && holder.c >= positionStart) {
                holder.m(itemCount, false)
                recyclerView.S0.f = true
            }
        }
        val cachedViews = recyclerView.b.e as ArrayList<*>
        val cachedCount = cachedViews.size
        for (i in 0 until cachedCount) {
            val holder = cachedViews[i] as ViewHolder?
            if (holder != null && holder.c >= positionStart) {
                holder.m(itemCount, true)
            }
        }
        // Layout is requested only once, after both loops have adjusted their holders.
        recyclerView.requestLayout()
        recyclerView.V0 = true
    }

    /**
     * Only holders between from and to, both ends included, are touched. The one at from gets m(to
     * - from), and the rest get -1 when moving forward or +1 when moving back. For example, from 2
     * to 5 gives 3 to the holder at 2 and -1 to those at 3, 4 and 5.
     */
    fun onItemRangeMoved(from: Int, to: Int) {
        val recyclerView = target as RecyclerView
        val itemCount = recyclerView.e.M()
        val start: Int
        val end: Int
        val inBetweenOffset: Int
        if (from < to) {
            start = from
            end = to
            inBetweenOffset = -1
        } else {
            start = to
            end = from
            inBetweenOffset = 1
        }
        for (i in 0 until itemCount) {
            val holder = RecyclerView.J(recyclerView.e.L(i)) ?: continue
            if (holder.c < start || holder.c > end) continue
            if (holder.c == from) {
                holder.m(to - from, false)
            } else {
                holder.m(inBetweenOffset, false)
            }
            recyclerView.S0.f = true
        }
        // Cached holders get the same offsets as attached ones, and here they also pass false.
        // S0.f is set only by the attached loop.
        val cachedViews = recyclerView.b.e as ArrayList<*>
        val cachedCount = cachedViews.size
        for (i in 0 until cachedCount) {
            val holder = cachedViews[i] as ViewHolder?
            if (holder != null) {
                val position = holder.c
                if (position >= start && position <= end) {
                    if (position == from) {
                        holder.m(to - from, false)
                    } else {
                        holder.m(inBetweenOffset, false)
                    }
                }
            }
        }
        recyclerView.requestLayout()
        recyclerView.V0 = true
    }

    /**
     * Returns false without asking anyone when [subMenu] is the presenter's own c. Otherwise
     * listener e decides, or the result is false when e is null.
     */
    override fun k(subMenu: m.j_2): Boolean {
        val presenter = target as m_2
        if (subMenu === presenter.c) {
            return false
        }
        (subMenu as m.B_2).C
        return presenter.e?.k(subMenu) ?: false
    }

    /**
     * Kind 5 copies three inset values into the X4.h target's h, i and j, calls e(), and passes
     * the insets on unchanged. Every other kind treats [target] as androidx.appcompat.app.A_2 and
     * may consume the top inset.
     */
    override fun l(view: View, insets: p0_2): p0_2 {
        when (kind) {
            5 -> {
                val bottom = insets.a()
                val insetsView = target as X4.h
                insetsView.h = bottom
                insetsView.i = insets.b()
                insetsView.j = insets.c()
                insetsView.e()
                return insets
            }
            else -> {
                // Kept for the comparison at the end: when insetTop no longer equals it, a copy of
                // the insets with the new top is passed on instead.
                val systemWindowTop = insets.d()
                val delegate = target as androidx.appcompat.app.A_2
                var insetTop = insets.d()
                var showStatusGuard = false
                val subDecor = delegate.x
                if (subDecor != null && subDecor.layoutParams is ViewGroup.MarginLayoutParams) {
                    val mlp = delegate.x.layoutParams as ViewGroup.MarginLayoutParams
                    val mlpChanged: Boolean
                    // Only a shown x takes its margins from the insets. A hidden x just has a
                    // non-zero top margin reset to 0.
                    if (delegate.x.isShown) {
                        // P0 and Q0 are created together on the first shown pass and reused on
                        // every later pass.
                        if (delegate.P0 == null) {
                            delegate.P0 = Rect()
                            delegate.Q0 = Rect()
                        }
                        val baseRect = delegate.P0
                        val contentRect = delegate.Q0
                        // baseRect takes left, top, right and bottom from insets b(), d(), c() and
                        // a(). From API 29, y1_2.a works on both rects; below that, the View
                        // method found by name is called with the same two rects when it was
                        // found.
                        baseRect.set(insets.b(), insets.d(), insets.c(), insets.a())
                        val decorContentParent = delegate.C
                        if (Build.VERSION.SDK_INT >= 29) {
                            y1_2.a(decorContentParent, baseRect, contentRect)
                        } else {
                            // Looks up the hidden View method once and caches it.
                            if (!z1_2.a) {
                                z1_2.a = true
                                try {
                                    z1_2.b = View::class.java
                                        .getDeclaredMethod("computeFitSystemWindows", Rect::class.java, Rect::class.java)
                                    if (!z1_2.b.isAccessible) {
                                        z1_2.b.isAccessible = true
                                    }
                                } catch (e: NoSuchMethodException) {
                                    // A failed lookup is only logged, and because the flag was set
                                    // before the try, it is not attempted again.
                                    Log.d("ViewUtils", "Could not find method computeFitSystemWindows. Oh well.")
                                }
                            }
                            val method = z1_2.b
                            if (method != null) {
                                try {
                                    // A failed call is logged and ignored, and layout goes on with
                                    // baseRect as it stands.
                                    method.invoke(decorContentParent, baseRect, contentRect)
                                } catch (e: Exception) {
                                    Log.d("ViewUtils", "Could not invoke computeFitSystemWindows", e)
                                }
                            }
                        }

                        // The decor's top, left and right margins follow baseRect. mlpChanged
                        // records whether any of them differed, so layoutParams are reassigned
                        // only when something changed.
                        val newTopMargin = baseRect.top
                        val newLeftMargin = baseRect.left
                        val newRightMargin = baseRect.right
                        val windowInsets = N_2.h(delegate.C)
                        // The guard's side margins come from the window insets of C, falling back
                        // to 0 when there are none.
                        val newStartMargin = windowInsets?.b() ?: 0
                        val newEndMargin = windowInsets?.c() ?: 0
                        if (mlp.topMargin == newTopMargin && mlp.leftMargin == newLeftMargin
                            && mlp.rightMargin == newRightMargin
                        ) {
                            mlpChanged = false
                        } else {
                            mlp.topMargin = newTopMargin
                            mlp.leftMargin = newLeftMargin
                            mlp.rightMargin = newRightMargin
                            mlpChanged = true
                        }
                        val context = delegate.k
                        // The guard view F is created once, hidden, with its height equal to the
                        // top margin, and added to C. Later passes only update its layoutParams
                        // when the height or either side margin differs.
                        if (newTopMargin > 0 && delegate.F == null) {
                            val newGuard = View(context)
                            delegate.F = newGuard
                            newGuard.visibility = View.GONE
                            val lp = FrameLayout.LayoutParams(-1, mlp.topMargin, 51)
                            lp.leftMargin = newStartMargin
                            lp.rightMargin = newEndMargin
                            delegate.C.addView(delegate.F, -1, lp)
                        } else {
                            val existingGuard = delegate.F
                            if (existingGuard != null) {
                                val lp2 = existingGuard.layoutParams as ViewGroup.MarginLayoutParams
                                if (lp2.height != mlp.topMargin || lp2.leftMargin != newStartMargin
                                    || lp2.rightMargin != newEndMargin
                                ) {
                                    lp2.height = mlp.topMargin
                                    lp2.leftMargin = newStartMargin
                                    lp2.rightMargin = newEndMargin
                                    delegate.F.layoutParams = lp2
                                }
                            }
                        }
                        val statusGuard = delegate.F
                        showStatusGuard = statusGuard != null
                        // The colour is picked only while the guard is not yet visible. A set
                        // 0x2000 bit in the window's UI visibility picks the first colour
                        // resource, and a clear bit picks the second.
                        if (statusGuard != null && statusGuard.visibility != View.VISIBLE) {
                            statusGuard.setBackgroundColor(
                                if ((statusGuard.windowSystemUiVisibility and 0x2000) != 0)
                                    androidx.core.content.ContextCompat.getColor(context, 2131099658)
                                else
                                    androidx.core.content.ContextCompat.getColor(context, 2131099657)
                            )
                        }
                        // Unless N is set, an existing guard consumes the top inset. For example,
                        // a top of 63 px is passed on as 0.
                        if (!delegate.N && showStatusGuard) {
                            insetTop = 0
                        }
                    } else {
                        mlpChanged = mlp.topMargin != 0
                        if (mlpChanged) {
                            mlp.topMargin = 0
                        }
                    }
                    if (mlpChanged) {
                        delegate.x.layoutParams = mlp
                    }
                }
                // This runs on every pass of these kinds, so the guard is hidden whenever x is
                // missing, not shown, or has no margin params.
                delegate.F?.visibility = if (showStatusGuard) View.VISIBLE else View.GONE
                return N_2.l(
                    view,
                    if (systemWindowTop != insetTop) insets.f(insets.b(), insetTop, insets.c(), insets.a()) else insets
                )
            }
        }
    }

    /**
     * Copies the whole stream into [file] through a 65536-byte array borrowed from the U3.f_2
     * pool. The result is true only when every read was written and the stream closed; an
     * IOException gives false after a debug log, and other exceptions propagate.
     */
    override fun m(data: Any, file: File, options: i_2): Boolean {
        val stream = data as InputStream
        val arrayPool = target as U3.f_2
        val buffer = arrayPool.d(65536, ByteArray::class.java) as ByteArray
        var success = false
        var os: OutputStream? = null
        try {
            os = FileOutputStream(file)
            var read: Int
            while (stream.read(buffer).also { read = it } != -1) {
                os.write(buffer, 0, read)
            }
            // Closing inside the try lets a failing close count as a failure. The close in finally
            // then meets an already closed stream.
            os.close()
            success = true
        } catch (e: IOException) {
            if (Log.isLoggable("StreamEncoder", Log.DEBUG)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e)
            }
        } finally {
            if (os != null) {
                try {
                    os.close()
                } catch (ignored: IOException) {
                    // do nothing
                }
            }
            // The buffer goes back to the pool on every path, including a failed open.
            arrayPool.h(buffer)
        }
        return success
    }

    /**
     * Converts one value recursively by its runtime type. A null result means nothing is written
     * for that field. path is null inside arrays, and accumulator collects written field paths in
     * c and transforms in d.
     */
    fun parseValue(inferredValue: Any?, context: E8.f_2): J0_2? {
        val isMap = inferredValue is Map<*, *>
        val path = context.d as e6.j_2?
        val accumulator = context.b as s6.e_2
        if (isMap) {
            val mapValue = inferredValue as Map<*, *>
            if (mapValue.isEmpty()) {
                // Add map now if it is empty, since nested values wouldn't trigger map creation.
                if (path != null && !path.g()) {
                    (accumulator.c as HashSet<Any?>).add(path)
                }
                val emptyBuilder = J0_2.Q()
                emptyBuilder.h(U_2.w())
                return emptyBuilder.b() as J0_2
            }
            val mapBuilder = U_2.B()
            for (entry in mapValue.entries) {
                // Each key is checked in order: a non-String key fails (the message shows the
                // entry's value), then an empty key, then, while w() holds, a key that both starts
                // and ends with two underscores.
                if (entry.key !is String) {
                    throw context.s(
                        String.format(
                            "Non-String Map key (%s) is not allowed",
                            entry.value
                        )
                    )
                }
                val key = entry.key as String
                val value = entry.value
                // Inside arrays the path is null, so nested children add no field paths either.
                val childPath = if (path == null) null else path.a(key) as e6.j_2
                val newTypeReader = E8.f_2(accumulator, childPath, false, 9)
                if (key.isEmpty()) {
                    throw newTypeReader.s("Document fields must not be empty")
                }
                if (newTypeReader.w() && key.startsWith("__") && key.endsWith("__")) {
                    throw newTypeReader.s("Document fields cannot begin and end with \"__\"")
                }
                // A child that converts to null is left out of the map. For example, a map of a to
                // 1 and b to a delete sentinel under MergeSet yields a map holding only a.
                val parsedValue = parseValue(value, newTypeReader)
                if (parsedValue != null) {
                    mapBuilder.f(parsedValue, key)
                }
            }
            val mapValueBuilder = J0_2.Q()
            mapValueBuilder.g(mapBuilder)
            return mapValueBuilder.b() as J0_2
        }

        // Sentinels are allowed only while w() holds and only where a field path exists, that is,
        // never inside arrays.
        if (inferredValue is Z5.f_2) {
            if (!context.w()) {
                throw context.s(inferredValue.a() + "() can only be used with set() and update()")
            }
            if (path == null) {
                throw context.s(inferredValue.a() + "() is not currently supported inside arrays")
            }
            // This is the branch whose messages speak of FieldValue.delete(). Under MergeSet it
            // only records the path in c and writes nothing; under Update or any other source it
            // throws.
            if (inferredValue is Z5.d_2) {
                val source = accumulator.b as b6.w_2
                if (source == b6.w_2.MergeSet) {
                    // No transform to add for a delete, but we need to add it to our
                    // fieldMask so it gets deleted.
                    (accumulator.c as HashSet<Any?>).add(path)
                    return null
                }
                if (source == b6.w_2.Update) {
                    e7.q_2.J(
                        path.a.size > 0,
                        "FieldValue.delete() at the top level should have already been handled."
                    )
                    throw context.s("FieldValue.delete() can only appear at the top level of your update data")
                }
                // We shouldn't encounter delete sentinels for queries or non-merge
                // setData calls.
                throw context.s("FieldValue.delete() can only be used with update() and set() with SetOptions.merge()")
            }
            // Any sentinel other than Z5.e_2 throws. Z5.e_2 is recorded as an f6.g_2 for its path
            // in the accumulator's list d, and no value is written in place.
            if (inferredValue !is Z5.e_2) {
                e7.q_2.z("Unknown FieldValue type: %s", inferredValue.javaClass.name)
                throw NullPointerException()
            }
            (accumulator.d as ArrayList<Any?>).add(f6.g_2(path, f6.n_2.a_4))
            return null
        }

        // Every plain value reaching this point records its own full path in c, so a nested field
        // adds its complete path rather than only the top-level name.
        if (path != null) {
            (accumulator.c as HashSet<Any?>).add(path)
        }
        if (inferredValue is List<*>) {
            // A list met while already inside an array (context.c) is refused unless the source is
            // ArrayArgument.
            if (context.c && (accumulator.b as b6.w_2) != b6.w_2.ArrayArgument) {
                throw context.s("Nested arrays are not supported")
            }
            val parsedList = T6.c_2.B()
            for (element in inferredValue) {
                // Elements are parsed with a null path and the array flag set. A null result is
                // stored as NULL_VALUE, so the built array has one entry per list element.
                var parsedElement = parseValue(element, E8.f_2(accumulator, null, true, 9))
                if (parsedElement == null) {
                    val nullBuilder = J0_2.Q()
                    nullBuilder.d()
                    J0_2.A(nullBuilder.b as J0_2, r0_2.NULL_VALUE)
                    parsedElement = nullBuilder.b() as J0_2
                }
                parsedList.d()
                T6.c_2.v(parsedList.b as T6.c_2, parsedElement)
            }
            val arrayBuilder = J0_2.Q()
            arrayBuilder.d()
            J0_2.y(parsedList.b() as T6.c_2, arrayBuilder.b as J0_2)
            return arrayBuilder.b() as J0_2
        }

        if (inferredValue == null) {
            val nullBuilder = J0_2.Q()
            nullBuilder.d()
            J0_2.A(nullBuilder.b as J0_2, r0_2.NULL_VALUE)
            return nullBuilder.b() as J0_2
        }
        if (inferredValue is Int) {
            val intBuilder = J0_2.Q()
            val longValue = inferredValue.toLong()
            intBuilder.d()
            J0_2.C(intBuilder.b as J0_2, longValue)
            return intBuilder.b() as J0_2
        }
        if (inferredValue is Long) {
            val longBuilder = J0_2.Q()
            longBuilder.d()
            J0_2.C(longBuilder.b as J0_2, inferredValue)
            return longBuilder.b() as J0_2
        }
        if (inferredValue is Float) {
            val floatBuilder = J0_2.Q()
            floatBuilder.f(inferredValue.toDouble())
            return floatBuilder.b() as J0_2
        }
        if (inferredValue is Double) {
            val doubleBuilder = J0_2.Q()
            doubleBuilder.f(inferredValue)
            return doubleBuilder.b() as J0_2
        }
        if (inferredValue is Boolean) {
            val booleanBuilder = J0_2.Q()
            booleanBuilder.d()
            J0_2.B(booleanBuilder.b as J0_2, inferredValue)
            return booleanBuilder.b() as J0_2
        }
        if (inferredValue is String) {
            val stringBuilder = J0_2.Q()
            stringBuilder.d()
            J0_2.w(stringBuilder.b as J0_2, inferredValue)
            return stringBuilder.b() as J0_2
        }
        // A Date is wrapped in a Timestamp, so it loses the same digits as a Timestamp passed in
        // directly.
        if (inferredValue is Date) {
            return toProtoTimestamp(Timestamp(inferredValue))
        }
        if (inferredValue is Timestamp) {
            return toProtoTimestamp(inferredValue)
        }
        // A reference is checked against the e6.f_2 held in [target]. One bound to another
        // database throws with both names, while one whose b is null passes unchecked. The stored
        // value is the string projects/, a, /databases/, b, /documents/ and then the document
        // path.
        if (inferredValue is com.google.firebase.firestore.a_2) {
            val databaseId = target as e6.f_2
            val dbId = databaseId.b
            val projectId = databaseId.a
            val firestore = inferredValue.b
            if (firestore != null) {
                val refDbId = firestore.b
                if (refDbId != databaseId) {
                    throw context.s(
                        "Document reference is for database " + refDbId.a + "/" + refDbId.b +
                            " but should be for database " + projectId + "/" + dbId
                    )
                }
            }
            val referenceBuilder = J0_2.Q()
            val documentPath = inferredValue.a.a.b()
            val reference = "projects/" + projectId + "/databases/" + dbId + "/documents/" + documentPath
            referenceBuilder.d()
            J0_2.x(referenceBuilder.b as J0_2, reference)
            return referenceBuilder.b() as J0_2
        }

        // Everything else fails: arrays with a hint to use a List instead, and any other type with
        // its class name.
        if (!inferredValue.javaClass.isArray) {
            throw context.s("Unsupported type: " + inferredValue.javaClass.name)
        }
        throw context.s("Arrays are not supported; use a List instead")
    }

    /**
     * Kind 2 returns an X3.c_2 over the y_2 made by the no-argument constructor. Any other kind
     * needs Resources in [target] and builds on the factory's entry for Uri to
     * AssetFileDescriptor.
     */
    override fun o(factory: X3.v_2): p_2 {
        when (kind) {
            2 ->
                return X3.c_2(target as y_2, 1)
            else -> {
                val urlFetcher = factory.b(
                    Uri::class.java,
                    AssetFileDescriptor::class.java
                )
                return X3.b_2(target as Resources, urlFetcher)
            }
        }
    }

    // onFailure3: kind 12 (VCC account check) and the sign-in kinds; nothing constructs them
    override fun onFailure3(response: BaseResponse<*>) {
        // Kind 12 shows the failure on the VCC account view. Every other kind is treated as
        // sign-in.
        when (kind) {
            12 -> {
                val presenter = target as VccAccountPresenter
                presenter.view?.hideLoading()
                presenter.view?.showError(response, null)
            }
            else -> {
                val presenter = target as SignInPresenter
                presenter.view?.hideLoading()
                val view = presenter.view
                if (view != null) {
                    // The server's message is shown when present and the fallback string
                    // otherwise. The presenter is the dialog's listener with kind 1.
                    val defaultMessage = view.getStringSafely(2131820727)
                    val message = response.errorResponse.message
                    DialogHelper.showMessageDialog(view, null, message ?: defaultMessage, presenter, 1)
                }
            }
        }
    }

    // ConfirmCallback (the ATU registration screen); nothing constructs it
    override fun onConfirm() {
        (target as AtuRegistrationFragment).listener?.onConfirm()
    }

    /**
     * The listener's onCancel always receives the fixed tag atu_registration.
     */
    override fun onCancel() {
        (target as AtuRegistrationFragment).listener?.onCancel("atu_registration")
    }

    // onSuccess: kind 12 (VCC account check) and the sign-in kinds; nothing constructs them
    override fun onSuccess(o: Any?) {
        when (kind) {
            12 -> {
                val response = o as CheckExistingAccountResponse?
                val presenter = target as VccAccountPresenter
                // An existing account hides loading and, when setupListener's router has an
                // activity, swaps in ExistingAccountFragment built on this presenter; with no
                // router or activity, nothing further happens. A null reply or exist false goes on
                // with setup.
                if (response != null && response.exist) {
                    presenter.view?.hideLoading()
                    val setupListener = presenter.setupListener
                    if (setupListener != null) {
                        val router = setupListener.target as VelvoVoRouter?
                        val activity = router?.activity
                        if (activity != null) {
                            BaseActivity.replaceFragment(
                                activity,
                                activity.supportFragmentManager,
                                2131296700,
                                ExistingAccountFragment(presenter),
                                false,
                                16
                            )
                        }
                    }
                } else {
                    presenter.continueSetup()
                }
            }
            else -> {
                // A null reply gives a null expiry, and the session steps below are then skipped.
                val response = o as SignInResponse?
                val tokenExpiry = response?.expiryTimestamp
                val presenter = target as SignInPresenter
                if (tokenExpiry != null) {
                    val preferences = NetsApplication.instance?.getPreferenceManager()
                    if (preferences != null) {
                        // Stores the remaining lifetime of the server token.
                        val remaining = tokenExpiry - System.currentTimeMillis()
                        val editor = preferences.sharedPreferences.edit()
                        editor.putLong("com.obvotix.nets.reader.prefs.PREF_SERVER_TOKEN_TIME", remaining)
                        editor.apply()
                    }
                }
                // The do-not-remind flag is reset and temporary data cleared on every sign-in
                // reply, even a null one.
                val preferences = NetsApplication.instance?.getPreferenceManager()
                if (preferences != null) {
                    preferences.sharedPreferences.edit().putBoolean("com.obvotix.nets.reader.prefs.PREF_REGISTER_SHOW_DO_NOT_REMIND", false).apply()
                }
                preferences?.clearTemporaryData()
                val view = presenter.view
                if (view != null) {
                    if (response != null) {
                        // Caching through SignInCacheTask is started first. Then the session is
                        // saved, the login is marked and the id token is stored, and only after
                        // all of that is the login listener told.
                        x_2.v(
                            x_2.a(fj.e_2.d),
                            null,
                            null,
                            SignInCacheTask(view, response, null),
                            3
                        )
                        val application = NetsApplication.instance
                        if (application != null) {
                            val accessToken = response.accessToken
                            response.expiryTimestamp
                            application.saveSession(accessToken, response.refreshToken, response.userId, true)
                        }
                        NetsApplication.instance?.getPreferenceManager()?.markLoggedIn()
                        NetsApplication.instance?.getPreferenceManager()?.saveIdToken(response.idToken)
                        view.loginListener?.onLoginSuccess()
                    } else {
                        // A null reply only hides loading, so no session is saved and no listener
                        // is told.
                        view.hideLoading()
                    }
                }
            }
        }
    }
}

// Kind 1 of MultiplexCallback: only VccDeactivationFragment (stays out) constructs it.
private abstract class MultiplexCallbackKind1(val kind: Int) : ResponseListener {
    /**
     * Both handlers cast this to SessionHolder, so it must be set before either runs.
     */
    var target: Any? = null

    // onFailure3, kind 1
    override fun onFailure3(response: BaseResponse<*>) {
        // Kinds other than 1 ignore the failure.
        when (kind) {
            1 -> {
                val presenter = target as DeactivationPresenter
                presenter.view?.hideLoading()
                presenter.view?.showError(response, null)
            }
        }
    }

    // onSuccess, kind 1
    override fun onSuccess(o: Any?) {
        when (kind) {
            1 -> {
                // Loading is hidden first. With a router, the router's fragment is then replaced
                // by DeactivateCardFragment carrying the reason under args.ARG_DEACTIVATE_REASON,
                // and the reason must be set by then because !! throws on null.
                val presenter = target as DeactivationPresenter
                presenter.view?.hideLoading()
                val router = presenter.router
                if (router != null) {
                    val reason = presenter.reason!!
                    val fragment = router.fragment
                    val fragmentManager = fragment.parentFragmentManager
                    val deactivateFragment = DeactivateCardFragment()
                    deactivateFragment.arguments = androidx.core.os.bundleOf("args.ARG_DEACTIVATE_REASON" to reason)
                    BaseFragment.replaceFragmentDefault(fragment, fragmentManager, 2131296700, deactivateFragment, false, 24)
                }
            }
        }
    }
}

// Kind 1: the VCC deactivation screen's holder (SessionHolder): its screen, navigator and the
// reason typed on the screen (its string slot).
private val DeactivationPresenter.view get() = session
/**
 * These extensions are private to this file, so the mapping of SessionHolder's slots to view,
 * router and reason holds only for the code above.
 */
private val DeactivationPresenter.router get() = settings
private val DeactivationPresenter.reason get() = userId
