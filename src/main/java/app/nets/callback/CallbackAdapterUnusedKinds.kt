package app.nets.callback


/**
 * Members split off CallbackAdapter (moved verbatim): library internals, no caller. Not compiled.
 */
internal object CallbackAdapterUnusedKinds {
    /**
     * Code 1 holds a new CancellationSignal; every other code holds a new Region.
     */
    constructor(switching: Int) {
        this.switching = switching
        when (switching) {
            1 -> this.target = CancellationSignal()
            else -> this.target = Region()
        }
    }

    /**
     * Target stays null and bool only selects this overload. Non-null casts of target throw until
     * something such as setAnalyticsReceiver assigns it.
     */
    constructor(switching: Int, bool: Boolean) {
        this.switching = switching
    }

    override fun apply(input: Any?): ResultFuture {
        // The transform runs synchronously before the future is built, so its exceptions escape
        // from apply instead of failing the future.
        return FutureUtils.immediate((target as Transform).transform(input))
    }

    // Slides the view out towards the swipe direction and notifies the dismiss listener.
    override fun perform(view: View): Boolean {
        val behavior = target as SwipeDismissBehavior<*>
        // A view the behavior refuses is left untouched and false is returned.
        val canDismiss = behavior.canSwipeDismissView(view)
        var isRtl = false
        if (canDismiss) {
            val tagMap = ViewUtils.tagMap
            // 1 is View.LAYOUT_DIRECTION_RTL.
            if (view.layoutDirection == 1) {
                isRtl = true
            }
            val direction = behavior.swipeDirection
            // Start-to-end (0) under RTL, or end-to-start (1) under LTR, moves left. For example,
            // width 300, direction 1, LTR gives an offset of -300. Other cases move right by the
            // width.
            ViewUtils.offsetHorizontally(
                view,
                if (direction == 0 && isRtl || direction == 1 && !isRtl) -view.width else view.width
            )
            view.alpha = 0.0f
            val listener = behavior.listener
            // The dismiss listener is optional.
            listener?.onDismiss(view)
            return true
        }
        return false
    }

    override fun setAnalyticsReceiver(receiver: BreadcrumbReceiver?) {
        // Replaces target. Passing null makes logAnalyticsEvent drop events.
        target = receiver
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d(
                "FirebaseCrashlytics",
                "Registered Firebase Analytics event receiver for breadcrumbs",
                null
            )
        }
    }

    fun realBuffer(): ByteBuffer {
        // Target must be an Image.Plane here and in the two stride getters.
        return (target as Image.Plane).buffer
    }

    override fun logAnalyticsEvent(params: Bundle, name: String) {
        // Without a receiver the event is dropped silently.
        val analyticsReceiver = target as BreadcrumbReceiver?
        if (analyticsReceiver != null) {
            try {
                // For example, name "buy" with params {n=5} gives
                // $A$:{"name":"buy","parameters":{"n":5}}.
                val breadcrumb = "\$A\$:" + toEventJson(params, name)
                val core = analyticsReceiver.core
                // The timestamp is milliseconds relative to core.startTime, not wall-clock time.
                val elapsed = System.currentTimeMillis() - core.startTime
                val controller = core.controller
                val task = LogTask(controller, elapsed, breadcrumb)
                // The write runs on the controller's background worker, not on the caller's
                // thread.
                controller.backgroundWorker.submit(task)
                return
            } catch (e: JSONException) {
                Log.w(
                    "FirebaseCrashlytics",
                    "Unable to serialize Firebase Analytics event to breadcrumb.",
                    null as Throwable?
                )
                return
            }
        }
    }

    fun loadState(): State<Boolean> {
        val loader = EmojiLoader.get()
        // Once loading is done (state 1), a fixed true state is returned and no callback is
        // registered.
        if (loader.loadState() == 1) {
            return FixedState(true)
        }
        val state = mutableStateOf(false)
        // The false state is handed to the registered callback to update later.
        loader.registerCallback(LoadCallback(state, this))
        return state
    }

    fun getPixelStride(): Int {
        return (target as Image.Plane).pixelStride
    }

    fun getRowStride(): Int {
        return (target as Image.Plane).rowStride
    }

    override fun then(task: Task<Any?>): Any? {
        // The task and its result are ignored. Any exception from call() propagates out of then.
        return (target as Callable<*>).call()
    }

    override fun onException(e: Throwable) {
        (target as ImageHandle).close()
    }

    companion object {
        @JvmStatic
        @Throws(JSONException::class)
        fun toEventJson(params: Bundle, name: String): String {
            val json = JSONObject()
            val subtree = JSONObject()
            for (key in params.keySet()) {
                subtree.put(key, params.get(key))
            }
            json.put("name", name)
            json.put("parameters", subtree)
            return json.toString()
        }
    }

}
