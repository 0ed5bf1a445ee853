/*
 * Unchecked base exception extending IllegalStateException that passes message and cause straight
 * through; AppException builds on it.
 */
package com.dorrafen.base.app.exception;

public class AppStateException extends IllegalStateException{
    public AppStateException() {
    }

    public AppStateException(String detailMessage) {
        super(detailMessage);
    }

    public AppStateException(String message, Throwable cause) {
        super(message, cause);
    }

}
