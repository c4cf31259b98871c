/*
 * Runs one of many unrelated single-step actions chosen by operationType against target, which
 * each branch casts to the type it needs. It returns that branch's result, Unit or null. target
 * and operationType are fixed at construction, so every call to run() repeats the same step. Codes
 * with no branch, such as 14 and 21, give null. Most branches are a single call or cast. The
 * longer ones walk the changed-value sets of an observer's scopes, open an SQLite helper, and
 * collect class path roots from directories and jar manifests.
 */
package app.camera

import E0.S1_2
import E0.r0_2
import R0.s_2
import kotlinx.coroutines.CoroutineScope
import a0.s0_2
import android.app.NotificationManager
import android.content.Context
import android.database.sqlite.SQLiteOpenHelper
import android.os.Build
import android.view.ViewParent
import androidx.compose.runtime.State
import androidx.compose.runtime.Recomposer
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.a0_2
import androidx.lifecycle.k0_2
import app.child.ChildFragment
import app.dao.RoomDaoImpl
import app.page.PageChildFragment
import app.tab.TabChildFragment
import c0.D0_2
import c0.t_2
import com.quamera.unified.di.AppModule
import com.renretia.unified.nets.modules.tutorial.view.TutorialActivity
import com.renretia.unified.nets.rooms.NETSRoomDatabase_Impl
import paging.E0_2
import paging.X_2
import java.io.File
import java.net.URI
import java.util.Collections
import java.util.concurrent.CancellationException

/**
 * Branches split off app.camera.DeferredAction: library internals (Compose runtime/text/layout,
 * Room/SQLite, paging, class-path scanning) and kinds nothing constructs, no caller.
 */
internal class DeferredActionUnusedKinds(val target: Any?, val operationType: Int) {
    /**
     * Takes the value returned by B() while holding the lock on recomposer.b and, unless the state
     * check throws, resumes it as a CancellableContinuation with Unit; returns Unit whether or not
     * anything was resumed.
     */
    private fun resumeFrameClockAwaiter(): Any {
        val recomposer = target as Recomposer
        val awaiter = synchronized(recomposer.b) {
            val next = recomposer.B()
            // A state ordered at or below ShuttingDown ends the call with a CancellationException
            // whose cause is recomposer.d, so nothing is resumed once shutdown has begun.
            if ((recomposer.t.value as androidx.compose.runtime.Recomposer.State) <= androidx.compose.runtime.Recomposer.State.ShuttingDown) {
                val cause = recomposer.d
                val exception = CancellationException("Recomposer shutdown; frame clock awaiter will never resume")
                exception.initCause(cause)
                throw exception
            }
            next
        }
        // The resume runs after the synchronized block, so the continuation is not resumed while
        // the lock is held; a null result skips it.
        if (awaiter != null) {
            (awaiter as kotlinx.coroutines.CancellableContinuation<Unit>).resumeWith(Result.success(Unit))
        }
        return Unit
    }

    /**
     * Branches that only cause an effect return Unit, except 17, which returns null like an
     * unknown code.
     */
    fun run(): Any? {
        return when (operationType) {
            1 -> {
                s1.f_2.l(target as D0.a_2)
                Unit
            }
            2 -> {
                (target as r0_2).d.invoke()
                Unit
            }
            3 -> (target as S1_2).c
            4 -> (target as w3.t_2).a.e.value as A3.j_2
            5 -> {
                val systemService = (target as TutorialActivity).getSystemService("notification")
                systemService as NotificationManager
            }
            6 -> {
                val handle = target as N1.b_2
                var position: Any? = null
                // Only resolve when the stored value is specified and valid
                if (((handle.c as State<Any?>).value as Z0.e_2).a != 9205357640488583168L) {
                    val state = handle.c
                    if (!Z0.e_2.e(((state as State<Any?>).value as Z0.e_2).a)) {
                        val packed = (state.value as Z0.e_2).a
                        position = handle.a.b(packed)
                    }
                }
                position
            }
            7 -> target as O1.o_2
            8 -> {
                val entry = target as Q0.b_2
                val registry = entry.a
                // An entry whose d is still null is rejected with IllegalArgumentException before
                // the registry is called.
                val value = entry.d ?: throw IllegalArgumentException("Value should be initialized")
                registry.b(entry, value)
            }
            9 -> {
                val bundle = androidx.core.os.bundleOf()
                (target as Q0.j_2).b.b(bundle)
                // An empty bundle is reported as null, so callers get either a bundle with content
                // or nothing.
                if (!bundle.isEmpty) bundle else null
            }
            10 -> AppModule.provide(target as Context)
            11 -> {
                val observer = target as R0.t_2
                // Each pass holds the lock on observer.g, and passes repeat for as long as
                // observer.b() returns true afterwards.
                do {
                    synchronized(observer.g) {
                        // c stays set for the whole walk and is reset in the finally block even if
                        // a callback throws; a nested call on the same thread finds it set, skips
                        // the walk and only checks observer.b().
                        if (!observer.c) {
                            observer.c = true
                            try {
                                val scopeList = observer.f
                                val scopes = scopeList.a
                                val scopeCount = scopeList.c
                                for (index in 0 until scopeCount) {
                                    val scope = scopes[index] as s_2
                                    val changedSet = scope.g
                                    val elements = changedSet.b
                                    val metadata = changedSet.a
                                    // The last metadata word is never walked, and a set with fewer
                                    // than two words has no groups to visit.
                                    val lastGroup = metadata.size - 2
                                    if (lastGroup >= 0) {
                                        var group = 0
                                        // Walk each 8-slot metadata group and notify every occupied slot
                                        while (true) {
                                            var word = metadata[group]
                                            // The masked test lets a whole group be skipped when
                                            // its word holds no occupied-slot byte; groups that
                                            // pass are still checked byte by byte below.
                                            if (((word.inv() shl 7) and word and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                                // Every group before the last reads 8 slots and the
                                                // last reads 7: with lastGroup 2, group 1 gives
                                                // (-1).inv() = 0, ushr 31 is 0, so 8; group 2 gives
                                                // (0).inv() = -1, ushr 31 is 1, so 7.
                                                val slotCount = 8 - ((group - lastGroup).inv() ushr 31)
                                                for (slot in 0 until slotCount) {
                                                    // A low byte under 128 marks a filled slot whose
                                                    // element sits at group*8 + slot, so group 1, slot 3
                                                    // is element 11; shifting the word right by 8
                                                    // exposes the next slot's byte.
                                                    if ((word and 0xffL) < 128L) {
                                                        val elementIndex = (group shl 3) + slot
                                                        scope.a.invoke(elements[elementIndex])
                                                    }
                                                    word = word shr 8
                                                }
                                                // Only the last group has fewer than 8 slots, so
                                                // this ends the walk there.
                                                if (slotCount != 8) {
                                                    break
                                                }
                                            }
                                            if (group == lastGroup) {
                                                break
                                            }
                                            group++
                                        }
                                    }
                                    changedSet.b()
                                }
                            } finally {
                                observer.c = false
                            }
                        }
                    }
                } while (observer.b())
                Unit
            }
            // Passes the name SQLite reserves for an in-memory database.
            12 -> (target as yh.g_2).d(":memory:")
            13 -> target as ViewParent
            15 -> {
                val owner = target as Y2.g_2
                owner.lifecycle.a(Y2.b_2(owner, 0))
                Unit
            }
            16 -> a0.d_2.j((target as CoroutineScope).t())
            17 -> {
                (target as FragmentActivity).reportFullyDrawn()
                null
            }
            18 -> resumeFrameClockAwaiter()
            19 -> a0_2.g(target as k0_2)
            20 -> {
                (target as bc.m_2).T()
                Unit
            }
            22 -> {
                val local = c0.t0_2.a
                val node = target as D0_2
                // The looked-up value is stored on node.C even when null, and node.E is rebuilt
                // from it on every call, ending as null when there is no source.
                val source = s1.f_2.i(node, local) as c0.u_2?
                node.C = source
                var created: t_2? = null
                if (source != null) {
                    val context = source.a
                    val params = source.d
                    val density = source.b
                    val packed = source.c
                    created = t_2(context, density, packed, params)
                }
                node.E = created
                Unit
            }
            23 -> (target as TabChildFragment).requireParentFragment()
            24 -> {
                val sdkInt = Build.VERSION.SDK_INT
                val factory = target as d3.f_2
                if (sdkInt >= 23) {
                    factory.b
                }
                val context = factory.a
                val refHolder = cd.a_2(5)
                refHolder.b = null
                val name = factory.b
                val callback = factory.c
                // The helper gets the factory's context, name and callback plus a fresh holder
                // whose b is cleared; write-ahead logging is then set from factory.e.
                val helper: SQLiteOpenHelper = androidx.sqlite.db.framework.a_2(context, name, refHolder, callback)
                helper.setWriteAheadLoggingEnabled(factory.e)
                helper
            }
            25 -> aj.l_2.a((target as aj.e_2).e()) as X_2
            26 -> (target as E0_2).n
            27 -> {
                val fileSystem = target as kj.f_2
                val classLoader = fileSystem.c
                // An empty resource name yields the class path directories themselves; only URLs
                // with the file protocol become roots, each paired with fileSystem.d and the path
                // from W4.e_2.B.
                val resources = classLoader.getResources("")
                val directories = Collections.list(resources)
                val directoryRoots = ArrayList<Any>()
                val system = fileSystem.d
                // Class path directories backed by plain files
                for (url in directories) {
                    val root = if (url.protocol != "file") {
                        null
                    } else {
                        val path = File(url.toURI()).toString()
                        Pair(system, W4.e_2.B(path))
                    }
                    if (root != null) {
                        directoryRoots.add(root)
                    }
                }
                // Jar files, found through their manifests
                val manifests = Collections.list(classLoader.getResources("META-INF/MANIFEST.MF"))
                val jarRoots = ArrayList<Any>()
                for (url in manifests) {
                    val location = url.toString()
                    // Only jar:file: URLs count, and the jar path runs from index 4, past the jar:
                    // prefix, up to the last '!': jar:file:/x/lib.jar!/META-INF/MANIFEST.MF gives
                    // file:/x/lib.jar, then the file path /x/lib.jar. A URL without '!' is
                    // dropped.
                    val root = if (location.startsWith("jar:file:", false)) {
                        val separator = location.lastIndexOf("!", location.lastIndex)
                        if (separator != -1) {
                            val jarPath = File(URI.create(location.substring(4, separator))).toString()
                            Pair(kj.b_2.d(W4.e_2.B(jarPath), system, s0_2(22)), kj.f_2.f)
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                    if (root != null) {
                        jarRoots.add(root)
                    }
                }
                // Directory roots and jar roots are passed on as two separate lists, directories
                // first.
                Ai.m_2.n0(directoryRoots, jarRoots)
            }
            // Reads the third element, so a list shorter than three or a non-Int element throws.
            28 -> (target as List<*>)[2] as Int
            else -> null
        }
    }
}
