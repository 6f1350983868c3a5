/*
 * View holder whose layoutText opens the host view's popup with the host's text direction and
 * alignment, while getDrawView returns the TextDrawer given at construction; sourceView is passed
 * to the superclass.
 */
package com.calvotro.classtable;

public final class ClassTableToolbarHolder extends ViewHolderBase {
    public final SpanDrawFn hostView;
    public final TextDrawer view;

    public ClassTableToolbarHolder(SpanDrawFn hostView, SpanDrawFn sourceView, TextDrawer inputView) {
        super(sourceView);
        this.hostView = hostView;
        this.view = inputView;
    }

    @Override
    public final View2 getDrawView() {
        return this.view;
    }

    @Override
    public final boolean layoutText() {
        SpanDrawFn hostView = this.hostView;
        // Open the popup with the host's text direction and alignment unless it is already visible
        if (!hostView.popup.isShowing()) {
            int textDirection = hostView.getTextDirection();
            int textAlignment = hostView.getTextAlignment();
            hostView.popup.show(textDirection, textAlignment);
        }
        // Returns true whether or not the popup had to be opened.
        return true;
    }
}
