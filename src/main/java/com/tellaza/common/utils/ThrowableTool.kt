/*
 * Turns any failure into a string for the user. A RuntimeException is first unwrapped to its
 * cause. Network and socket failures all give one "cannot connect" string. The three server-side
 * exception types pass their own message through. Anything else gives a default error string or an
 * empty string, depending on the flag.
 */
package com.tellaza.common.utils

import base.net.http.exception.ServiceException
import base.net.http.exception.TokenException
import com.blankj.utilcode.util.Utils
import com.tellaza.common.R
import com.tellaza.common.exception.HttpResultException
import retrofit2.HttpException
import java.net.BindException
import java.net.ConnectException
import java.net.MalformedURLException
import java.net.NoRouteToHostException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.URISyntaxException
import java.net.UnknownHostException

object ThrowableTool {

    /**
     * With this one-argument form, an unrecognised failure gives an empty string.
     */
    fun getDisplayMessage(throwable: Throwable) = getDisplayMessage(throwable, false);

    fun getDisplayMessage(throwable: Throwable, showDefaultCode: Boolean): String {
        val context = Utils.getApp()
        // Only one level is unwrapped, and only for a RuntimeException; if it has no cause, the
        // wrapper itself is matched. Any other Throwable is matched as given.
        val throwableRe = if (throwable is RuntimeException) throwable.cause ?: throwable
        else throwable
        when (throwableRe) {
            is BindException, is ConnectException, is HttpException,
            is NoRouteToHostException, is URISyntaxException, is MalformedURLException, is SocketException,
            is SocketTimeoutException, is UnknownHostException -> {
                return context.getString(R.string.net_can_not_connect_server);
            }
            is HttpResultException -> {
                return if (throwableRe.result == 1) {
                    throwableRe.message.toString()
                } else {
                    throwableRe.message.toString()
                }
            }
            is ServiceException -> {
                return throwableRe.message.toString()
            }
            is TokenException -> {
                return throwableRe.message.toString()
            }
            else -> {
                // The flag only matters here, for a type none of the branches above recognise.
                return if (showDefaultCode) context.getString(R.string.net_error_code_default) else ""
            }

        }
    }
}
