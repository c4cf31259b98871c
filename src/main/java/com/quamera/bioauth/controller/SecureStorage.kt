package com.quamera.bioauth.controller

import android.content.Context

/**
 * The SDK's private store ("data", "data2", "useGCM", "useNewStore", "countError", "isNext").
 * Values that must stay secret are already encrypted by the callers before they are saved.
 */
class SecureStorage(context: Context) {
    private val prefs = context.getSharedPreferences("com.quamera.bioauth.storage", Context.MODE_PRIVATE)

    fun get(key: String): String? = prefs.getString(key, null)

    fun save(value: String, key: String): Boolean = prefs.edit().putString(key, value).commit()

    fun remove(key: String): Boolean = prefs.edit().remove(key).commit()
}
