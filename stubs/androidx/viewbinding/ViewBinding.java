// Stands in for androidx.databinding:viewbinding (ViewBinding), which no registry reached here serves.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
