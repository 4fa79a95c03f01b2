/*
 * Like ServiceException, a direct Throwable subclass that a catch for Exception misses.
 */
package base.net.http.exception

class TokenException(message: String?) : Throwable(message)
