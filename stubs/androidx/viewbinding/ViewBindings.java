// Stands in for androidx.databinding:viewbinding (ViewBindings), which no registry reached here serves.
package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;

public final class ViewBindings {
    private ViewBindings() {}

    /** The first descendant of rootView with the id, searching children before grandchildren; rootView itself is not matched. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findChildViewById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = group.getChildAt(i);
            if (child.getId() == id) {
                return (T) child;
            }
        }
        for (int i = 0; i < count; i++) {
            View found = findChildViewById(group.getChildAt(i), id);
            if (found != null) {
                return (T) found;
            }
        }
        return null;
    }
}
