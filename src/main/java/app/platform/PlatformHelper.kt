/*
 * Bundles many unrelated platform callbacks into one class whose constructor `type` picks the
 * behaviour of create and toString, while most other overrides are empty or return fixed values.
 * The real work is in four areas: building typefaces, where resolveTypeface maps a weight to a
 * family name and falls back through createTypeface; escaping strings for JSON; turning a settings
 * JSONObject into Settings with defaults for missing keys; and parsing locales, logging malformed
 * tags. The only instance state is `type`. ensureSingleton works on the process-wide
 * RequestManager.instance instead.
 */
package app.platform

import actions.Action

import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.os.SystemClock
import android.util.Log

import androidx.camera.core.impl.G_2
import androidx.camera.core.impl.m0_2
import androidx.camera.core.impl.u_2

import bitmap.BitmapPool

import cache.CacheKeyUpdater

import capture.CaptureRequest

import collections.Lists

import com.google.android.gms.internal.mlkit_common.zzss
import com.google.android.gms.tasks.OnFailureListener
import com.renretia.unified.nets.utils.FeatureFlags

import components.ComponentContainer

import androidx.camera.core.impl.utils.futures.Futures

import decode.DecodeCallbacks

import events.EventHandler

import factory.InstanceFactory

import androidx.compose.ui.text.font.FontWeight
import font.GenericFontFamily
import font.PlatformTypefaces

import com.google.common.util.concurrent.ListenableFuture

import http.Call
import http.Callback
import http.Response

import json.JsonEscaper

import lifecycle.LifecycleCallback

import listeners.StatusListener

import loader.ModelLoader
import loader.ModelLoaderFactory
import loader.MultiModelLoaderFactory
import loader.UrlModel

import locale.LocaleDelegate
import locale.LocaleList
import locale.PlatformLocale

import com.google.mlkit.common.sdkinternal.MlKitContext

import models.ModelRegistry

import network.RequestManager

import settings.FeatureFlagData
import settings.SessionData
import settings.Settings
import settings.SettingsJsonTransform

import startup.Initializer

import storage.ModelFileHelper

import stream.UrlLoader

import time.CurrentTimeProvider

import timing.Clock

import transform.Transformer

import java.io.IOException
import java.io.InputStream
import java.security.MessageDigest
import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

class PlatformHelper(val type: Int) : Clock, Action, PlatformTypefaces, LocaleDelegate, SettingsJsonTransform,
    JsonEscaper, CacheKeyUpdater, EventHandler, InstanceFactory, LifecycleCallback, ModelLoaderFactory,
    DecodeCallbacks, u_2, Callback, StatusListener, Initializer, OnFailureListener {

    companion object {
        /**
         * Shared by getTypeface and resolveTypeface. With style 0, normal weight and no family
         * name it returns Typeface.DEFAULT without calling a_2.s. Otherwise the result of
         * a_2.s(fontWeight, i) is used as the style, applied to the named family, or to the
         * default family when the name is null or empty.
         */
        @JvmStatic
        fun createTypeface(str: String?, fontWeight: FontWeight, i: Int): Typeface {
            if (i == 0 && fontWeight == FontWeight.Normal && (str == null || str.length == 0)) {
                return Typeface.DEFAULT
            }
            val s: Int = android.support.v4.media.session.a_2.s(fontWeight, i)
            if (str != null && str.isNotEmpty()) {
                return Typeface.create(str, s)
            }
            return Typeface.defaultFromStyle(s)
        }
    }

    /**
     * The null check and the assignment run under this object's monitor, so concurrent calls on
     * the same PlatformHelper create RequestManager.instance only once.
     */
    @Synchronized
    fun ensureSingleton() {
        // Reading the flag makes sure FeatureFlags is initialised first.
        val flag: Boolean? = FeatureFlags.enabled
        if (RequestManager.instance == null) {
            RequestManager.instance = RequestManager()
        }
    }

    override fun onStart() {}

    override fun createTransformer(): Any {
        return Transformer()
    }

    override fun b(m0_2: m0_2) {}

    override fun onPause() {}

    override fun appendEscaped(builder: StringBuilder, str: String) {
        try {
            val length = str.length
            for (i in 0 until length) {
                val charAt = str[i]
                if (charAt == '\u000C') {
                    builder.append("\\f")
                } else if (charAt == '\r') {
                    builder.append("\\r")
                } else if (charAt == '\"') {
                    builder.append("\\\"")
                } else if (charAt == '\\') {
                    builder.append("\\\\")
                } else if (charAt == '\b') {
                    builder.append("\\b")
                } else if (charAt == '\t') {
                    builder.append("\\t")
                } else if (charAt == '\n') {
                    builder.append("\\n")
                } else if ((charAt < 0.toChar() || charAt > 31.toChar()) && ((charAt < 127.toChar() || charAt > 159.toChar()) && (charAt < 8192.toChar() || charAt > 8447.toChar()))
                ) {
                    builder.append(charAt)
                } else {
                    builder.append("\\u")
                    // Each digit is one 4-bit nibble, highest first, looked up in the hex
                    // alphabet. Code 0x2028 gives 2, 0, 2, 8.
                    builder.append("0123456789ABCDEF"[charAt.code shr 12 and 15])
                    builder.append("0123456789ABCDEF"[charAt.code shr 8 and 15])
                    builder.append("0123456789ABCDEF"[charAt.code shr 4 and 15])
                    builder.append("0123456789ABCDEF"[charAt.code and 15])
                }
            }
        } catch (e: IOException) {
            throw RuntimeException("Impossible Exception")
        }
    }

    /**
     * The family is null, so style 0 at normal weight gives Typeface.DEFAULT, and every other case
     * gives the default family in the a_2.s style.
     */
    override fun getTypeface(fontWeight: FontWeight, i: Int): Typeface {
        return createTypeface(null as String?, fontWeight, i)
    }

    override fun onResume() {}

    override fun g(g_2: G_2) {}

    override fun getElapsedRealtime(): Long {
        return SystemClock.elapsedRealtime()
    }

    override fun updateDigest(bytes: ByteArray, value: Any, digest: MessageDigest) {}

    override fun onRegister(request: CaptureRequest) {}

    @Throws(JSONException::class)
    override fun parseSettings(currentTimeProvider: CurrentTimeProvider, json: JSONObject): Settings {
        json.optInt("settings_version", 0)
        val optInt = json.optInt("cache_duration", 3600)
        val optDouble = json.optDouble("on_demand_upload_rate_per_minute", 10.0)
        val optDouble2 = json.optDouble("on_demand_backoff_base", 1.2)
        val optInt2 = json.optInt("on_demand_backoff_step_duration_seconds", 60)
        // The session object is optional. Without it, max_custom_exception_events is read from an
        // empty JSONObject and so comes out as 8.
        val sessionData: SessionData = if (json.has("session")) {
            SessionData(
                json.getJSONObject("session").optInt(
                    "max_custom_exception_events",
                    8
                )
            )
        } else {
            SessionData(JSONObject().optInt("max_custom_exception_events", 8))
        }
        // Unlike the other keys, features is required: getJSONObject throws JSONException when it
        // is absent. Inside it, collect_reports defaults to true and the other two flags default
        // to false.
        val features = json.getJSONObject("features")
        val featureFlagData = FeatureFlagData(
            features.optBoolean("collect_reports", true),
            features.optBoolean("collect_anrs", false),
            features.optBoolean("collect_build_ids", false)
        )
        // An explicit expires_at wins. Otherwise expiry is the current time plus cache_duration
        // converted to milliseconds, so the default 3600 gives currentTimeMillis() + 3,600,000.
        return Settings(
            if (json.has("expires_at")) json.optLong("expires_at") else optInt * 1000L + System.currentTimeMillis(),
            sessionData,
            featureFlagData,
            optDouble,
            optDouble2,
            optInt2
        )
    }

    override fun l(): Rect {
        return Rect()
    }

    override fun m(i: Int) {}

    /**
     * Type 23 returns a ModelRegistry. Type 24 calls zzss.zzb("common") and returns a new
     * PlatformHelper(0). Any other type builds a ModelFileHelper from the container's
     * MlKitContext.
     */
    override fun create(container: ComponentContainer): Any {
        when (type) {
            23 -> {
                val mlKitContext = container.get(MlKitContext::class.java)
                return ModelRegistry()
            }
            24 -> {
                val mlKitContext = container.get(MlKitContext::class.java)
                zzss.zzb("common")
                return PlatformHelper(0)
            }
            else -> {
                val mlKitContext = container.get(MlKitContext::class.java)
                return ModelFileHelper(mlKitContext)
            }
        }
    }

    override fun createFetcher(factory: MultiModelLoaderFactory): ModelLoader {
        return UrlLoader(
            factory.build(UrlModel::class.java, InputStream::class.java)
        )
    }

    override fun onFailure(exc: Exception) {
        Log.e(
            "OptionalModuleUtils",
            "Failed to request modules install request",
            exc
        )
    }

    override fun p(enabled: Boolean): ListenableFuture<Void?> {
        return Futures.immediateFuture(null)
    }

    override fun onCleared() {}

    override fun r(): G_2? {
        return null
    }

    override fun run() {}

    override fun onPageViewError(call: Call, throwable: Throwable) {
        com.pririmex.digital.c_2.a("Error recording page view: " + throwable.message)
    }

    override fun getLocaleInfo(): LocaleList {
        return LocaleList(Lists.listOf(PlatformLocale(Locale.getDefault())))
    }

    /**
     * Type 26 reports itself as EmptyAction, and every other type uses the inherited toString.
     */
    override fun toString(): String {
        return when (type) {
            26 -> "EmptyAction"
            else -> super.toString()
        }
    }

    override fun onBitmapLoaded(bitmapPool: BitmapPool, bitmap: Bitmap) {}

    override fun onRelease() {}

    /**
     * Maps weight/100 to a family: 0–1 thin, 2–3 light, 4 sans-serif, 5 medium, 8–10 black, and
     * every other class plain sans-serif. Example: weight 700 gives class 7, so plain sans-serif,
     * and weight 300 gives class 3, so sans-serif-light.
     */
    override fun resolveTypeface(fontFamily: GenericFontFamily, fontWeight: FontWeight, i: Int): Typeface {
        val weightClass = fontWeight.weight / 100
        val str =
            if (weightClass >= 0 && weightClass < 2) "sans-serif-thin" else if (2 <= weightClass && weightClass < 4) "sans-serif-light" else if (weightClass == 4) "sans-serif" else if (weightClass == 5) "sans-serif-medium" else if ((6 > weightClass || weightClass >= 8) && 8 <= weightClass && weightClass < 11) "sans-serif-black" else "sans-serif"
        var typeface: Typeface? = null
        // The candidate is kept only if it differs both from the default family in the same style
        // and from createTypeface with no family. If it equals either one, typeface stays null and
        // the fallback builds sans-serif with the same weight and style.
        if (str.isNotEmpty()) {
            val candidate = createTypeface(str, fontWeight, i)
            if (!(candidate == Typeface.create(Typeface.DEFAULT,
                    android.support.v4.media.session.a_2.s(fontWeight, i)) || candidate == createTypeface(
                    null as String?, fontWeight, i
                ))
            ) {
                typeface = candidate
            }
        }
        return if (typeface == null) {
            createTypeface("sans-serif", fontWeight, i)
        } else typeface
    }

    override fun onInterceptPageView(call: Call, response: Response) {
        com.pririmex.digital.c_2.c("Intercept page view recorded")
    }

    /**
     * The bundle is ignored. The only effect is a debug log line, written when level 3 is loggable
     * for the tag.
     */
    override fun logEvent(bundle: Bundle) {
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Skipping logging Crashlytics event to Firebase, no Firebase Analytics", null)
        }
    }

    /**
     * Ill-formed input is not rejected: a tag such as en_US parses to und, and that undetermined
     * locale is logged and still returned.
     */
    override fun parseLocale(str: String): Locale {
        val forLanguageTag = Locale.forLanguageTag(str)
        if (forLanguageTag.toLanguageTag().equals("und")) {
            Log.e(
                "Locale",
                "The language tag $str is not well-formed. Locale is resolved to Undetermined. Note that underscore '_' is not a valid subtags delimiter and must be replaced with '-'."
            )
        }
        return forLanguageTag
    }
}
