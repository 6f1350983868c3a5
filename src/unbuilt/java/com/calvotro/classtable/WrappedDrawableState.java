/*
 * Constant state for a wrapped drawable: copying it builds a new wrapped drawable from the source
 * drawable's own state and copies the mutated flag, and newDrawable wraps such a copy in a
 * StateDrawable.
 */
package com.calvotro.classtable;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

public final class WrappedDrawableState extends Drawable.ConstantState {
    public WrappedDrawable drawable;
    public boolean mutated;

    @Override
    public final int getChangingConfigurations() {
        return 0;
    }

    @NonNull
    @Override
    public final Drawable newDrawable() {
        return new StateDrawable(new WrappedDrawableState(this));
    }

    public WrappedDrawableState(@NonNull WrappedDrawableState wrappedState) {
        drawable = (WrappedDrawable) wrappedState.drawable.state.newDrawable();
        mutated = wrappedState.mutated;
    }

    public WrappedDrawableState() {
    }

}
