/*
 * Binds and clears the single image view field of SplashScreenActivity: the constructor sets
 * mImageView from c_2.d with the root view and the image_view id, and unbind sets it back to null.
 */
package com.belbeza.lucid.mobile.app.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import j2.c_2;

import app.core.ResourceIds;

public class SplashScreenActivity_ViewBinding implements Unbinder {
  private SplashScreenActivity target;

  public SplashScreenActivity_ViewBinding(SplashScreenActivity target, View source) {
    this.target = target;

    target.mImageView = c_2.d(source, ResourceIds.image_view, "field 'mImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashScreenActivity target = this.target;
    // Calling unbind twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
  }
}
