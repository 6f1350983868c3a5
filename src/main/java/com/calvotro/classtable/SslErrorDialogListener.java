/*
 * Dialog button listener for an SSL error prompt in WebViewActivity: for every button and kind, it
 * cancels the pending request through the SslErrorHandler and then finishes the activity, so the
 * load does not proceed.
 */
package com.calvotro.classtable;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

import com.calvotro.classtable.ui.activity.WebViewActivity;

public final class SslErrorDialogListener implements DialogInterface.OnClickListener {
  public final int kind;
  public final SslErrorHandler handler;
  public final WebViewActivity activity;

  public SslErrorDialogListener(SslErrorHandler handler, WebViewActivity activity, int kind) {
    this.kind = kind;
    this.handler = handler;
    this.activity = activity;
  }


  @Override
  public void onClick(DialogInterface di, int which) {
    // Kind 0 and every other kind run the same two steps, and the handler is answered before the
    // activity closes.
    switch(kind){
      case 0:
      handler.cancel();
      activity.finish();
      break;
      default:
      handler.cancel();
      activity.finish();
    }
  }
}
