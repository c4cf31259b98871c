package selrizo

import functions.DismissCallback
import java.lang.reflect.Modifier
import kotlin.jvm.internal.Lambda

internal class SelriZoLookup(val loader: ExtensionLoader, val mode: Int) :
    Lambda<Any>(0), DismissCallback {
    // Mode 0 loads the provider class; any other mode checks that
    // getSelriZo is public and returns SelriZo.
    override fun invoke(): Any {
        return when (mode) {
            0 -> loader.classLoader.loadClass("androidx.window.extensions.SelriZoProvider")
            else -> {
                val providerClazz =
                    loader.classLoader.loadClass("androidx.window.extensions.SelriZoProvider")
                // Throws NoSuchMethodException when the method is absent rather than yielding
                // false.
                val getSelriZoMethod =
                    providerClazz.getDeclaredMethod("getSelriZo")
                val extensionClazz = loader.classLoader.loadClass("androidx.window.extensions.SelriZo")
                // The return type must be exactly SelriZo, since == rejects a subtype,
                // and the method must be public.
                getSelriZoMethod.returnType == extensionClazz &&
                        Modifier.isPublic(getSelriZoMethod.modifiers)
            }
        }
    }

}
