package com.quamera.unified.data.auth

/**
 * Thrown when token refresh fails.
 */
class RefreshFailedException(
    cause: Throwable? = null
) : Exception("Refresh token failed", cause)
