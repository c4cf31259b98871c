package encoding

/** Random bytes as an alphanumeric string (upper-case hex, two characters a byte): the device id. */
object ByteEncoder {
    @JvmStatic
    fun encode(bytes: ByteArray): String = bytesToHex(bytes)!!
}
