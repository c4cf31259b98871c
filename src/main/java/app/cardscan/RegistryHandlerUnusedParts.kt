/*
 * Bundles one object's answers to many callback interfaces and lets the constructor's kind choose,
 * inside each override that has cases, which answer it gives. apply reads transport contexts from
 * SQLite, checks whether a cursor has rows, or encodes a message or record to bytes. getService
 * hands out scheduled executors, the main-thread executor or objects built by the named
 * registrars. then(task) maps the kind to a number. drawFrame builds a Surface backed by a new
 * SurfaceTexture. No state is shared between calls beyond kind itself.
 */
package app.cardscan

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.SurfaceTexture
import android.util.Base64
import android.view.Surface
import app.adapter.Adapter
import app.adapter.Defaults
import app.adapter.Listener
import app.camera.support.EventListener2
import app.camera.support.SurfaceDrawer
import app.concurrent.ExecutorUtils
import app.dialog.InfoMessageDialog
import app.eventbus.EventPayload
import app.eventbus.EventReceiver
import app.events.Event
import app.events.EventLogListener
import app.executors.MainThreadExecutor
import app.graphics.SurfaceCleanup
import app.receiver.ProtoHolder
import app.persistence.Holder
import app.priority.Priority
import app.proto.Message2
import app.receiver.Provider2
import app.receiver.RegistrarProcessor
import app.sessions.Record
import app.sessions.encoding.Serializer
import app.text.AnnotatedText
import app.transform.ByteTransformer
import app.transport.Factory
import app.work.Dependency
import app.work.NotificationPayload
import app.work.Provider2Impl
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentRegistrar
import com.google.firebase.concurrent.ExecutorsRegistrar
import com.google.firebase.installations.FirebaseInstallationsRegistrar
import com.google.firebase.messaging.FirebaseMessagingRegistrar
import com.google.firebase.sessions.FirebaseSessionsRegistrar
import com.renretia.unified.nets.utils.DiagnosticsLogger
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.nio.charset.Charset
import java.util.ArrayList
import java.util.concurrent.ScheduledExecutorService

/**
 * Members split off RegistryHandler (moved verbatim, per LEAD 06:52): Firebase component registrars,
 * transport/proto encoders, camera surface and text-adapter internals; nothing reaches them (the
 * live roles are the scan-failure listener, kind 0, and the pager tab dots, kind 26). Not compiled
 * (excluded-sources.txt), kept as text. Its supertypes were:
 * Holder,
 * RegistrarProcessor,
 * EventReceiver,
 * Provider2,
 * EventListener2,
 * Listener,
 * Continuation<Any?, Any>,
 * ByteTransformer,
 * SuccessContinuation<Any?, Any?>,
 * EventLogListener,
 */
internal abstract class RegistryHandlerUnusedParts(val kind: Int) : Holder,
    RegistrarProcessor,
    EventReceiver,
    Provider2,
    EventListener2,
    Listener,
    Continuation<Any?, Any>,
    ByteTransformer,
    SuccessContinuation<Any?, Any?>,
    EventLogListener {
    /**
     * Every kind answers the same way: the registrar's own component list is passed through
     * unchanged.
     */
    override fun getComponents(registrar: ComponentRegistrar): List<Component<*>> {
        return registrar.getComponents()
    }

    /**
     * The kind picks both the type t is cast to and the result. A t that does not match the kind's
     * expected type throws ClassCastException.
     */
    override fun apply(t: Any?): Any? {
        when (kind) {
            1 -> {
                // The join with events yields one row per event, and distinct folds those rows
                // back to one per context. A context with no events is never returned. Column 0
                // (_id) is selected but not read.
                val rawQuery = (t as SQLiteDatabase).rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", arrayOf())
                val arrayList: ArrayList<Any?> = ArrayList()
                try {
                    while (rawQuery.moveToNext()) {
                        val builder = Factory.builder()
                        builder.setBackendName(rawQuery.getString(1))
                        // Priority is stored as an int and turned back into a Priority through
                        // fromValue.
                        builder.priority = Priority.fromValue(rawQuery.getInt(2))
                        val extras = rawQuery.getString(3)
                        // Extras are kept as Base64 text. A null column stays null rather than
                        // becoming an empty array. Flag 0 is Base64.DEFAULT.
                        builder.extras = if (extras == null) null else Base64.decode(extras, 0)
                        arrayList.add(builder.build())
                    }
                } finally {
                    // The finally block closes the cursor even when a builder call throws partway
                    // through the rows.
                    rawQuery.close()
                }
                return arrayList;
            }
            // Kind 2 gives true for one or more rows and false for an empty cursor.
            2 -> return (t as Cursor).count > 0
            17 -> {
                val message = t as Message2
                val byteArrayOutputStream = ByteArrayOutputStream()
                try {
                    ProtoHolder.ENCODER.encode(message, byteArrayOutputStream)
                } catch (e: IOException) {
                }
                // Returns whatever bytes reached the stream.
                return byteArrayOutputStream.toByteArray()
            }
            else -> {
                // Every kind other than 1, 2 and 17 lands here and treats t as a Record. The
                // encoded text is turned into UTF-8 bytes.
                return Serializer.ENCODER.encode(t as Record).toByteArray(Charset.forName("UTF-8"))
            }
        }
    }

    override fun onEventLogged(event: Event, i: Int) {
    }

    override fun onEventReceived(payload: EventPayload) {
    }

    /**
     * Only kind 14 gives 403, and every other kind gives -1. The task is not read.
     */
    override fun then(task: Task<Any?>): Any {
        when (kind) {
            14 -> return 403;
            else -> return -1;
        }
    }

    override fun drawFrame(request: SurfaceDrawer) {
        val surfaceTexture = SurfaceTexture(0)
        // The texture is sized to the request's resolution before the Surface wraps it, so the
        // buffers match the requested width and height.
        surfaceTexture.setDefaultBufferSize(request.resolution.width, request.resolution.height)
        surfaceTexture.detachFromGLContext()
        val surface = Surface(surfaceTexture)
        // SurfaceCleanup receives both the surface and its texture, tied to the request together
        // with the surface.
        request.provideSurface(surface, ExecutorUtils.defaultExecutor(), SurfaceCleanup(0, surface, surfaceTexture))
    }

    override fun createAdapter(text: AnnotatedText): Adapter {
        return Adapter(text, Defaults.DEFAULT)
    }

    /**
     * Kinds 5, 6 and 7 read three different ExecutorsRegistrar holders (a, c and b). Kind 8
     * returns the main-thread executor. Kinds 9 and 16 delegate to their registrar. Kind 23 builds
     * a Provider2Impl. Every other kind goes to the sessions registrar.
     */
    override fun getService(container: InfoMessageDialog): Any? {
        when (kind) {
            5 -> return ExecutorsRegistrar.a.get() as ScheduledExecutorService
            6 -> return ExecutorsRegistrar.c.get() as ScheduledExecutorService
            7 -> return ExecutorsRegistrar.b.get() as ScheduledExecutorService
            8 -> {
                val executor = ExecutorsRegistrar.a
                return MainThreadExecutor.INSTANCE
            }
            9 -> return FirebaseInstallationsRegistrar.a(container)
            16 -> return FirebaseMessagingRegistrar.a(container)
            23 -> {
                val dependencies = container.setOf(Dependency::class.java)
                // Double-checked creation: the outer check skips the lock once the instance
                // exists. The inner check, under the class lock, keeps two racing threads from
                // each building one.
                if (NotificationPayload.instance == null) {
                    synchronized(NotificationPayload::class.java) {
                        if (NotificationPayload.instance == null) {
                            NotificationPayload.instance = NotificationPayload(0);
                        }
                    }
                }
                // By this point the block above has set the instance whenever it was absent.
                return Provider2Impl(dependencies, NotificationPayload.instance!!)
            }
            else -> return FirebaseSessionsRegistrar.a(container)
        }
    }

    /**
     * Every call gives an already-completed task whose result is null, whatever obj is.
     */
    override fun then(obj: Any?): Task<Any?> {
        return Tasks.forResult(null)
    }
}
