/*
 * Click handler for views of ClassDetailActivity, chosen by type. 0 closes the activity. Any other
 * value opens AddClassActivity in mode 1 for the activity's current course and class table and
 * waits for its result under request code 1003. courseId and tableId are read from the activity at
 * click time, so both must be set before that branch runs.
 */
package com.calvotro.classtable;

import android.content.Intent;
import android.view.View;

import com.calvotro.classtable.ui.activity.AddClassActivity;
import com.calvotro.classtable.ui.activity.ClassDetailActivity;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import static androidx.core.os.BundleKt.bundleOf;

public final class ToolbarClickListener implements Function1<View, Unit> {
    /**
     * 0 means finish, and every other value means opening AddClassActivity.
     */
    public final int type;
    public final ClassDetailActivity activity;

    public ToolbarClickListener(ClassDetailActivity classDetailActivity, int type) {
        this.type = type;
        this.activity = classDetailActivity;
    }

    @Override
    public final Unit invoke(View obj) {
        Unit unit = Unit.INSTANCE;
        ClassDetailActivity classDetailActivity = this.activity;
        View view = obj;
        switch (this.type) {
            case 0:
                Intrinsics.checkNotNullParameter(view, "it");
                classDetailActivity.finish();
                return unit;
            default:
                Intrinsics.checkNotNullParameter(view, "it");
                Pair pair = new Pair<>("MODE", 1);
                String courseId = classDetailActivity.courseId;
                // A null courseId is reported as an uninitialized property before tableId is even
                // read. throwUninitializedPropertyAccessException always throws, so the throw null
                // lines are never reached.
                if (courseId != null) {
                    String tableId = classDetailActivity.tableId;
                    if (tableId == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tableId");
                        throw null;
                    }
                    // MODE, COURSE_ID and CLASSTABLE_ID are the keys the started activity finds in
                    // its extras.
                    Pair[] extras = {pair, new Pair<>("COURSE_ID", courseId), new Pair<>("CLASSTABLE_ID", tableId)};
                    Intent intent = new Intent(classDetailActivity, AddClassActivity.class);
                    intent.putExtras(bundleOf(extras));
                    // The result comes back to this activity's onActivityResult with requestCode
                    // 1003, so the handler there has to test for the same number.
                    classDetailActivity.startActivityForResult(intent, 1003);
                    return unit;
                }
                Intrinsics.throwUninitializedPropertyAccessException("courseId");
                throw null;
        }
    }
}
