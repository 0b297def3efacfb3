/*
 * Generic Gson envelope for a server reply: a status code, a message and a typed payload, each
 * also accepted under an alternate JSON name, plus checks that sort the code into ranges.
 */
package com.belbeza.lucid.mobile.app.views.submissions.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class ApiResponse<T>
{
    @Expose
    @SerializedName(value = "status_code", alternate = "code")
    private int statusCode;

    @Expose
    @SerializedName(value = "message", alternate = "status")
    private String message;

    @Expose
    @SerializedName(value = "data")
    private T data;

    public boolean isError()
    {
        // Any code from 400 up is an error; a reply with no code leaves it at 0, so it is neither
        // an error nor a success.
        return (statusCode >= 400 && statusCode < 500) || statusCode >= 500;
    }

    public boolean isSuccess()
    {
        return statusCode >= 200 && statusCode < 300;
    }
}
