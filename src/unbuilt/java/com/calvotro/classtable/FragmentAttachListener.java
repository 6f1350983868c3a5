/*
 * Forwards each child fragment attach event to the host fragment's onAttachFragment, passing the
 * attached child unchanged.
 */
package com.calvotro.classtable;

import androidx.fragment.app.Fragment;

public final class FragmentAttachListener implements ChildAttachListener {
    public final Fragment host;

    public FragmentAttachListener(Fragment fragment) {
        this.host = fragment;
    }

    @Override
    public final void onChildAttached(Fragment fragment) {
        this.host.onAttachFragment(fragment);
    }
}
