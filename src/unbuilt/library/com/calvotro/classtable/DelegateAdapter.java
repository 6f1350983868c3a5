/*
 * Recycler adapter whose createViewHolder builds a CSBackupListItem.BaseCategoryViewHolder for
 * CSBackupListItem.VIEW_TYPE and returns null for any other view type.
 */
package com.calvotro.classtable;

import android.content.Context;
import android.view.View;

import com.calvotro.clover_app.models.CSBackupListItem;

import kotlin.jvm.internal.Intrinsics;

public final class DelegateAdapter extends BaseRecyclerAdapter {
    /**
     * Both fields are read each time a holder is created, so set them before the adapter builds
     * views. They are passed on even when null.
     */
    public AppHolder appHolder;
    public ClassDetailPresenter presenter;

    @Override
    public final CourseItemViewHolder createViewHolder(View itemView, int viewType) {
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        if (viewType == CSBackupListItem.VIEW_TYPE) {
            return new CSBackupListItem.BaseCategoryViewHolder(itemView, this.presenter, this.appHolder);
        }
        return null;
    }

    public DelegateAdapter(Context context) {
        super(context);
    }
}
