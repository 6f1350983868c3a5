/*
 * Bridges a TextView's own settings into StaticLayout building: the view's text direction
 * heuristic is passed to the builder, and horizontal scrolling is reported straight from the view.
 */
package com.calvotro.classtable;

import android.text.StaticLayout;
import android.widget.TextView;

public final class TextDirectionAdapter extends TextLayoutBase {
    @Override // com.calvotro.classtable.TextLayoutBase
    public void applyTextDirection(StaticLayout.Builder builder, TextView view) {
        TextDirectionUtil.apply(builder, view.getTextDirectionHeuristic());
    }

    @Override // com.calvotro.classtable.TextLayoutBase
    public boolean canScrollHorizontally(TextView view) {
        return view.isHorizontallyScrollable();
    }
}
