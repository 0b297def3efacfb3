package com.belbeza.lucid.mobile.app.views.submissions.model;

/**
 * An error that the reports server reported in its ApiResponse, with the server's message.
 */
public class ApiError extends RuntimeException {

    public ApiError(String message) {
        super(message);
    }
}
