/*
 * A plain mutable record that ties a view and name to its captured values, listener, running
 * animator and window id.
 */
package com.calvotro.classtable;

import android.animation.Animator;
import android.view.View;
import android.view.WindowId;

public final class TransitionHolder {
    public View view;
    public String name;
    public CapturedValues state;
    public TransitionCallback listener;
    public Animator animator;
    public WindowId windowId;
}
