/*
 * Concrete FragmentBase that passes its fragment and string straight to the base.
 */
package com.calvotro.classtable;

import androidx.fragment.app.Fragment;

public final class FragmentWrapper extends FragmentBase {
    public FragmentWrapper(Fragment fragment, String str) {
        super(fragment, str);
    }
}
