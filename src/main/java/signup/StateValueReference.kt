/*
 * Property reference bound to a MutableState; get and invoke both return that state's value at the
 * moment of the call, so it can be passed where a KProperty0 is expected.
 */
package signup

// Bound reference to the value of a compose state
class StateValueReference(
    boundReceiver: Any?,
    owner: Class<*>?,
    name: String?,
    signature: String?,
    flags: Int,
) : kotlin.jvm.internal.PropertyReference0(boundReceiver, owner, name, signature, flags), kotlin.reflect.KProperty0<Any?> {

    override fun computeReflected(): kotlin.reflect.KCallable<*> {
        return this
    }

    /**
     * The bound receiver must be a MutableState, or this cast throws.
     */
    override fun get(): Any? = (receiver as MutableState<Any?>).value

    override fun invoke(): Any? = get()
}
