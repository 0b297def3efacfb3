package com.belbeza.lucid.mobile.app.views.feedback.model;

/** A user's feedback as the form hands it to the presenter: the name, email and message typed in. */
public class Feedback {

    private String name;
    private String email;
    private String message;

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "Feedback[name=" + name + ",email=" + email + ",message=" + message + "]";
    }
}
