/*
 * Contract for a popup list menu. It can be dismissed and asked whether it is showing, and it can
 * be given an adapter, background and prompt text. It can also be sized and offset, with each
 * dimension set on its own or both together through setSize.
 */
package com.calvotro.classtable;

import android.graphics.drawable.Drawable;
import android.widget.ListAdapter;

public interface ShowableListMenu {
    void dismiss();

    Drawable getBackground();

    CharSequence getPromptText();

    int getWidth();

    int getHeight();

    boolean isShowing();

    void setAdapter(ListAdapter adapter);

    void setSize(int width, int height);

    void setPromptText(CharSequence text);

    void setBackgroundDrawable(Drawable background);

    void setHorizontalOffset(int offset);

    void setVerticalOffset(int offset);

    void setWidth(int width);

}
