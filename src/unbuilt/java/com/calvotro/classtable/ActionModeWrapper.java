/*
 * Runs an action mode on top of an ActionBarContextView. Title, subtitle and the title-optional
 * flag live in fields of the context view, and the custom view is set on it too. Menu item clicks
 * go to the callback's delegate. invalidate and finish call the callback's prepare and destroy
 * hooks, and finish does so at most once.
 */
package com.calvotro.classtable;

import android.content.Context;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class ActionModeWrapper extends ActionModeBase implements MenuCallback {
    public ToolbarItemBinding callback;
    public Context context;
    public ActionBarContextView contextView;
    /**
     * Held weakly, so getCustomView returns null once the view has been collected.
     */
    public WeakReference customView;
    public boolean finished;
    public ActionMenu menu;

    @Override
    public final void finish() {
        // The finished flag makes repeated finish calls do nothing, so onDestroyActionMode runs at
        // most once per instance.
        if (!this.finished) {
            this.finished = true;
            this.callback.onDestroyActionMode(this);
        }
    }

    @Override
    public final View getCustomView() {
        Reference reference = this.customView;
        if (reference != null) {
            return (View) reference.get();
        }
        return null;
    }

    @Override
    public final ActionMenu getMenu() {
        return this.menu;
    }

    @Override
    public final boolean onMenuItemSelected(ActionMenu actionMenu, MenuItem menuItem) {
        // Clicks go to the callback's delegate, which must be a GoodiesImageCallback or the cast
        // throws.
        return ((GoodiesImageCallback) this.callback.delegate).onActionItemClicked(this, menuItem);
    }

    @Override
    public final void onMenuModeChange(ActionMenu actionMenu) {
        // A menu mode change re-runs preparation first, then opens the overflow only if the
        // context view holds an overflow presenter.
        invalidate();
        OverflowPresenter presenter = this.contextView.e;
        if (presenter != null) {
            presenter.showOverflowMenu();
        }
    }

    @Override
    public final MenuInflater getMenuInflater() {
        // Builds a new inflater on every call, using the context view's context.
        return new ActionMenuInflater(this.contextView.getContext());
    }

    @Override
    public final CharSequence getSubtitle() {
        return this.contextView.k;
    }

    @Override
    public final CharSequence getTitle() {
        return this.contextView.j;
    }

    @Override
    public final void invalidate() {
        ActionMenu actionMenu = this.menu;
        this.callback.onPrepareActionMode(this, actionMenu);
    }

    @Override
    public final boolean isTitleOptional() {
        return this.contextView.t;
    }

    @Override
    public final void setCustomView(View view) {
        this.contextView.h(view);
        this.customView = view != null ? new WeakReference(view) : null;
    }

    @Override
    public final void setSubtitle(int resId) {
        // Resource ids are resolved with this mode's own context, not the context view's.
        setSubtitle(this.context.getString(resId));
    }

    @Override
    public final void setSubtitle(CharSequence subtitle) {
        this.contextView.k = subtitle;
        this.contextView.d();
    }

    @Override
    public final void setTitle(int resId) {
        setTitle(this.context.getString(resId));
    }

    @Override
    public final void setTitle(CharSequence title) {
        this.contextView.j = title;
        this.contextView.d();
        // Also passes the title to ViewHelpers.setPaneTitle, which the subtitle setter does not
        // do.
        ViewHelpers.setPaneTitle(this.contextView, title);
    }

    @Override
    public final void setTitleOptionalHint(boolean titleOptional) {
        this.titleOptionalHint = titleOptional;
        ActionBarContextView v = this.contextView;
        // Layout is requested only when the flag really changes. The check compares against the
        // context view's field before that field is overwritten.
        if (titleOptional != v.t) {
            v.requestLayout();
        }
        this.contextView.t = titleOptional;
    }
}
