/*
 * A subclass of BaseInsetsController that adds nothing and only passes the platform
 * WindowInsetsController and the ViewCompatConfig to the base constructor.
 */
package com.calvotro.classtable;

import android.view.WindowInsetsController;

public final class WindowInsetsControllerImpl extends BaseInsetsController {

  public WindowInsetsControllerImpl(WindowInsetsController controller, ViewCompatConfig config){ super(controller, config); }
}
