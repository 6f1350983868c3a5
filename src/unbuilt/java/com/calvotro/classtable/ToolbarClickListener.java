package com.calvotro.classtable;

import android.content.Intent;
import android.view.View;

import com.calvotro.classtable.ui.activity.AddClassActivity;
import com.calvotro.classtable.ui.activity.ClassDetailActivity;

/**
 * type 0 closes the activity. Any other value opens AddClassActivity with MODE 1 and the course
 * and table ids.
 */
public final class ToolbarClickListener implements Sj {
    public final int type;
    public final ClassDetailActivity activity;

    public ToolbarClickListener(ClassDetailActivity classDetailActivity, int i) {
        this.type = i;
        this.activity = classDetailActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        ZE unit = ZE.a;
        ClassDetailActivity classDetailActivity = this.activity;
        int i = this.type;
        View view = (View) obj;
        switch (i) {
            case 0:
                int i2 = ClassDetailActivity.INITIAL_VALUE;
                RA.m(view, "it");
                classDetailActivity.finish();
                return unit;
            default:
                int i3 = ClassDetailActivity.INITIAL_VALUE;
                RA.m(view, "it");
                qu pair = new qu("MODE", 1);
                String str = classDetailActivity.courseId;
                // Both ids must be set. A missing courseId or tableId ends in an exception instead
                // of starting the activity with a null extra.
                if (str != null) {
                    String tableId = classDetailActivity.tableId;
                    if (tableId == null) {
                        RA.g0("tableId");
                        throw null;
                    }
                    qu[] pairArr = {pair, new qu("COURSE_ID", str), new qu("CLASSTABLE_ID", tableId)};
                    Intent intent = new Intent(classDetailActivity, AddClassActivity.class);
                    intent.putExtras(vI.y(pairArr));
                    // The result comes back to ClassDetailActivity under request code 1003.
                    classDetailActivity.startActivityForResult(intent, 1003);
                    return unit;
                }
                RA.g0("courseId");
                throw null;
        }
    }
}
