package encoding

import codec.ResultUtils

/** Card bytes as upper-case hex for the gateway requests; null stays null (the field is left out). */
fun bytesToHex(bytes: ByteArray?): String? = if (bytes == null) null else ResultUtils.toHex(bytes)
