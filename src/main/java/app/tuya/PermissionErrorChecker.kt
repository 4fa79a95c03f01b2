/*
 * Treats a null or empty error code, or exactly "PERMISSION_DENIED", as denied; any other code is
 * not.
 */
package app.tuya

object PermissionErrorChecker {
    // 错误码为空时同样视为无权限
    fun isPermissionDenied(errorCode: String?): Boolean {
        return if (errorCode.isNullOrEmpty()) {
            true
        }else {
            when (errorCode) {
                "PERMISSION_DENIED" -> true
                else ->
                    false
            }
        }
    }
}
