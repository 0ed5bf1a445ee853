/*
 * Unchecked application exception, a subclass of IllegalStateException by way of
 * AppStateException.
 */
package com.dorrafen.base.app.exception;

public class AppException extends AppStateException {
    public AppException() {
    }

    public AppException(String detailMessage) {
        super(detailMessage);
    }

    public AppException(String message, Throwable cause) {
        super(message, cause);
    }
}
