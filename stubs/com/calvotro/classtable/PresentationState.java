// Stands in for the presentation/analytics service (clover SDK), which is not rebuilt: its current
// presentation: there is none.
package com.calvotro.classtable;

import com.calvotro.clover_app.models.presentaion.CSPresentationItemModel;

public final class PresentationState {
    public static CSPresentationItemModel currentItem;

    private PresentationState() {}
}
