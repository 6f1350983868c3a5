/*
 * Reacts to touch-exploration changes by hiding a dropdown's end icon from accessibility services,
 * or exposing it again, when the text field is not editable. equals and hashCode delegate to the
 * wrapped holder, so two listeners around equal holders count as the same listener when added to
 * or removed from AccessibilityManager.
 */
package com.calvotro.classtable;

import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.AutoCompleteTextView;

public final class TouchExplorationListener implements AccessibilityManager.TouchExplorationStateChangeListener {
    public final TouchExplorationCallback holder;

    public TouchExplorationListener(TouchExplorationCallback holder) {
        this.holder = holder;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TouchExplorationListener)) {
            return false;
        }
        TouchExplorationListener that = (TouchExplorationListener) other;
        return holder.equals(that.holder);
    }

    @Override
    public final int hashCode() {
        return holder.hashCode();
    }

    @Override
    public final void onTouchExplorationStateChanged(boolean enabled) {
        DropdownIconDelegate dropdownMenu = (DropdownIconDelegate) holder.target;
        AutoCompleteTextView editText = dropdownMenu.autoCompleteTextView;
        // Missing or editable text fields are left unchanged.
        if (editText != null && !ResultUtils.isEditable(editText)) {
            // Enabled exploration maps to NO and disabled exploration maps to YES.
            int importance = enabled ? View.IMPORTANT_FOR_ACCESSIBILITY_NO : View.IMPORTANT_FOR_ACCESSIBILITY_YES;
            dropdownMenu.endIconView.setImportantForAccessibility(importance);
        }
    }
}
