/*
 * Extends Throwable directly, so catch blocks for Exception do not catch it.
 */
package base.net.http.exception

class ServiceException(message: String?) : Throwable(message)
