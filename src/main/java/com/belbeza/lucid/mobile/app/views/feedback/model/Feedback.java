package com.belbeza.lucid.mobile.app.views.feedback.model;

/** A user's feedback as the form hands it to the presenter; the form copies no field in yet. */
public class Feedback {
}
