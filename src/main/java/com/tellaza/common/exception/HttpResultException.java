/*
 * Unchecked exception that carries a numeric result code along with the status text used as its
 * message.
 */
package com.tellaza.common.exception;

public class HttpResultException extends RuntimeException {

    private int result;



    public HttpResultException(int result, String status){
        super(status);
        this.result = result;
    }

    public int getResult() {
        return result;
    }
}
