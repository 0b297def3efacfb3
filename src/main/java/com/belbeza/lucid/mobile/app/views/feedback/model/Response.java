/*
 * Holds a reply made of a result string and a map of errors keyed by string, with getters, setters
 * and a debug form.
 */
package com.belbeza.lucid.mobile.app.views.feedback.model;

import com.google.gson.annotations.Expose;

import java.util.Map;

public class Response {

    @Expose
    private Map<String, String> errors;
    @Expose
    private String result;

    public Map<String, String> getErrors() {
        return errors;
    }

    public String getResult() {
        return result;
    }

    public void setErrors(Map<String, String> errors) {
        this.errors = errors;
    }

    public void setResult(String result) {
        this.result = result;
    }

    @Override
    public String toString() {
        // A new instance prints as Response[result=null,errors=null]; the map is printed with its
        // own toString.
        final StringBuilder sb = new StringBuilder("Response[");
        sb.append("result").append("=").append(getResult());
        sb.append(",errors").append("=").append(getErrors());
        sb.append("]");

        return sb.toString();
    }
}
