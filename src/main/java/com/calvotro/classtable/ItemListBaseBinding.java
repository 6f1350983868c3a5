/*
 * Holds the views of one list row: a RelativeLayout root with an icon, an editable title, a
 * summary, a delete button and a switch. Only bind builds it, through the private constructor.
 */
package com.calvotro.classtable;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** Binding of item_list_base, the row inside a ListItemView. */
public final class ItemListBaseBinding implements ViewBinding {
    /**
     * Fields are final and set once; callers reach the row's views directly.
     */
    public final RelativeLayout rootView;
    public final ImageView icon;
    public final EditText title;
    public final TextView summary;
    public final ImageButton buttonDel;
    public final SwitchCompat switcher;

    private ItemListBaseBinding(RelativeLayout rootView, ImageView icon, EditText title, TextView summary,
                                ImageButton buttonDel, SwitchCompat switcher) {
        this.rootView = rootView;
        this.icon = icon;
        this.title = title;
        this.summary = summary;
        this.buttonDel = buttonDel;
        this.switcher = switcher;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Lookups are not asserted non-null here, so a view missing from the layout leaves its field
     * null instead of throwing; only the root cast to RelativeLayout can fail.
     */
    public static ItemListBaseBinding bind(View view) {
        return new ItemListBaseBinding((RelativeLayout) view,
                ViewBindings.findChildViewById(view, R.id.icon),
                ViewBindings.findChildViewById(view, R.id.title),
                ViewBindings.findChildViewById(view, R.id.summary),
                ViewBindings.findChildViewById(view, R.id.buttonDel),
                ViewBindings.findChildViewById(view, R.id.switcher));
    }
}
