/*
 * Binds the add-class screen: inflate inflates the layout and hands it to bind, which looks up the
 * three pickers under a ConstraintLayout root. The included form and the toolbar get their own
 * nested bindings, so their views are reached through include and toolbar.
 */
package com.calvotro.classtable;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvotro.classtable.ui.view.picker.ClassTimePicker;
import com.calvotro.classtable.ui.view.picker.DayPicker;
import com.calvotro.classtable.ui.view.picker.FrequencyPicker;

/** Binding of activity_add_class. */
public final class ActivityBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final DayPicker dayPicker;
    public final FrequencyPicker frequencyPicker;
    public final ClassFormBinding include;
    public final ClassTimePicker timePicker;
    public final ToolbarBinding toolbar;

    public ActivityBinding(ConstraintLayout rootView, DayPicker dayPicker, FrequencyPicker frequencyPicker,
                           ClassFormBinding include, ClassTimePicker timePicker, ToolbarBinding toolbar) {
        this.rootView = rootView;
        this.dayPicker = dayPicker;
        this.frequencyPicker = frequencyPicker;
        this.include = include;
        this.timePicker = timePicker;
        this.toolbar = toolbar;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The layout is inflated with no parent and not attached, so the caller must place getRoot()
     * itself, for example with setContentView.
     */
    public static ActivityBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_add_class, null, false));
    }

    /**
     * The cast throws ClassCastException unless the root is a ConstraintLayout; child ids are
     * searched among its descendants, and a missing id yields null rather than an error.
     */
    public static ActivityBinding bind(View view) {
        return new ActivityBinding((ConstraintLayout) view,
                ViewBindings.findChildViewById(view, R.id.dayPicker),
                ViewBindings.findChildViewById(view, R.id.frequencyPicker),
                ClassFormBinding.bind(ViewBindings.findChildViewById(view, R.id.include_add_class)),
                ViewBindings.findChildViewById(view, R.id.timePicker),
                ToolbarBinding.bind(ViewBindings.findChildViewById(view, R.id.toolbar)));
    }
}
