/*
 * Checked exception that carries a message together with the causing throwable.
 */
package com.activeandroid.exceptions;

public class IllegalUniqueIdentifierException extends Exception {
    public IllegalUniqueIdentifierException(String msg, Throwable e) {
        super(msg, e);
    }
}
