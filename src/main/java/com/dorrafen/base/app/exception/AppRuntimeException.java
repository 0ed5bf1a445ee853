/*
 * Unchecked exception with only a no-argument constructor, so it carries no message.
 */
package com.dorrafen.base.app.exception;

public class AppRuntimeException extends RuntimeException {
}
