package com.belbeza.lucid.mobile.app.database;

/**
 * Unchecked wrapper for a database error, keeping the message and the cause.
 */
public class DataAccessException extends RuntimeException {

    public DataAccessException(String message, Throwable cause) {
        super(message, cause);
    }
}
