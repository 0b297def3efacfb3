/*
 * Declares an empty abstract type with no fields or methods.
 */
package com.belbeza.lucid.mobile.app.views.menu.model;

public abstract class ActionMenuHolder
{
}
