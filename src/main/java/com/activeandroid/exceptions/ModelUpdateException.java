/*
 * Checked throwable, extending Throwable directly, that wraps a message and its cause.
 */
package com.activeandroid.exceptions;

public class ModelUpdateException extends Throwable {
    public ModelUpdateException(String msg, Throwable e) {
        super(msg, e);
    }
}
