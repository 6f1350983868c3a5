/*
 * A clickable text span that opens an in-app web page. On click, it takes the context from the
 * owner's PageNavigator, makes sure the shared AppSingleton exists, asks it for a URL and starts
 * WebViewActivity with that URL under the PARAM_URL extra. Kind 0 goes through openUrl with
 * buildUrl(6), and any other kind runs the same steps inline with buildUrl(5); both kinds draw the
 * link in cs_text_blue without an underline.
 */
package com.calvotro.classtable;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.calvotro.classtable.ui.activity.WebViewActivity;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import static androidx.core.os.BundleKt.bundleOf;

public final class WebLinkSpan extends ClickableSpan {
  public final int kind;
  public final LinkTextBinder owner;
  public final Activity activity;

  public WebLinkSpan(LinkTextBinder helper, Activity activity, int kind) {
    this.kind = kind;
    owner = helper;
    this.activity = activity;
  }

  private void openUrl(View v) {
    LinkTextBinder owner = this.owner;
    Activity activity = this.activity;
    Intrinsics.checkNotNullParameter(v, "v");
    Intrinsics.checkNotNullParameter(activity, "activity");
    PageNavigator navigator = owner.host;
    navigator.getClass();
    Context context = navigator.context;

    Intrinsics.checkNotNullParameter(context, "context");
    // lazily create the shared instance
    if (AppSingleton.instance == null) {
      // The null test is repeated under the lock so that two threads racing here create only one
      // instance; the application context is stored rather than the caller's context, so the
      // singleton does not keep an activity alive.
      synchronized (AppSingleton.lock) {
        if (AppSingleton.instance == null) {
          AppSingleton.instance = new AppSingleton();
          AppSingleton created = AppSingleton.instance;
          Intrinsics.checkNotNull(created);
          created.context = context.getApplicationContext();
        }
      }
    }
    AppSingleton singleton = AppSingleton.instance;
    // url is null only when no instance exists here, and it is passed on unchanged in the extra.
    String url = singleton != null ? singleton.buildUrl(6) : null;
    Pair[] extras = new Pair[1];
    extras[0] = new Pair("PARAM_URL", url);
    Intent intent = new Intent(context, WebViewActivity.class);
    // NEW_TASK is needed because the context may not be an activity, and starting an activity from
    // a non-activity context without this flag throws.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtras(bundleOf(extras));
    context.startActivity(intent);
  }

  @Override
  public void onClick(View v) {
    // The branches differ only in the buildUrl argument: 6 for kind 0 and 5 for every other kind.
    switch(kind){
      case 0:
      openUrl(v);
      break;
      default:
      LinkTextBinder owner = this.owner;
      Activity activity = this.activity;
      Intrinsics.checkNotNullParameter(v, "v");
      Intrinsics.checkNotNullParameter(activity, "activity");
      PageNavigator navigator = owner.host;
      navigator.getClass();
      Context context = navigator.context;

      Intrinsics.checkNotNullParameter(context, "context");
      if (AppSingleton.instance == null) {
        synchronized (AppSingleton.lock) {
          if (AppSingleton.instance == null) {
            AppSingleton.instance = new AppSingleton();
            AppSingleton created = AppSingleton.instance;
            Intrinsics.checkNotNull(created);
            created.context = context.getApplicationContext();
          }
        }
      }
      AppSingleton singleton = AppSingleton.instance;
      String url = singleton != null ? singleton.buildUrl(5) : null;
      Pair[] extras = new Pair[1];
      extras[0] = new Pair("PARAM_URL", url);
      Intent intent = new Intent(context, WebViewActivity.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.putExtras(bundleOf(extras));
      context.startActivity(intent);
    }
  }

  @Override
  public void updateDrawState(TextPaint ds) {
    // Drawing is the same for every kind; the underline is turned off because ClickableSpan
    // underlines by default.
    switch(kind){
      case 0:
      ds.setColor(activity.getResources().getColor(R.color.cs_text_blue));
        ds.setUnderlineText(false);
      break;
      default:
      ds.setColor(activity.getResources().getColor(R.color.cs_text_blue));
        ds.setUnderlineText(false);
    }
  }
}
