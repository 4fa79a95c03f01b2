package com.tellaza.common.constants

/**
 * Reads the app's QR codes: a user's code is the user prefix followed by the username
 * (UserQRCodeActivity).
 */
object QRCodeRuler {
    private const val USER_PREFIX = "@HOBEIAN:"

    /**
     * A result without the prefix comes back unchanged, so check getQrCodeType first.
     */
    fun getUsername(result: String): String = result.removePrefix(USER_PREFIX)

    /**
     * 1 for a user's code; 0 for anything that is not one of the app's codes.
     */
    fun getQrCodeType(result: String): Int = if (result.startsWith(USER_PREFIX)) 1 else 0
}
