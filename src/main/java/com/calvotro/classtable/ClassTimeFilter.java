/*
 * Filters a list of ClassTime entries down to those whose course class belongs to one class table,
 * then passes the kept entries to ClassTimeKt.ordered with the stored sort direction. It
 * implements Kotlin's Function1, so the list arrives as an untyped Object and invoke casts it.
 */
package com.calvotro.classtable;

import com.calvotro.classtable.data.entity.ClassTable;
import com.calvotro.classtable.data.entity.ClassTime;
import com.calvotro.classtable.data.entity.Course;
import com.calvotro.classtable.data.entity.CourseClass;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ClassTimeFilter implements Function1 {
    public final String tableId;
    public final boolean ascending;

    public ClassTimeFilter(String tableId, boolean ascending) {
        this.tableId = tableId;
        this.ascending = ascending;
    }

    @Override
    public final Object invoke(Object obj) {
        String timeTableId;
        CourseClass courseClass;
        Course course;
        ClassTable classTable;
        List list = (List) obj;
        Intrinsics.checkNotNullParameter(list, "list");
        ArrayList filtered = new ArrayList();
        for (Object object : list) {
            courseClass = ((ClassTime) object).getCourseClass();
            // A missing course class, course or class table at any step gives a null id, which
            // areEqual matches only when tableId is itself null.
            if (courseClass == null || (course = courseClass.getCourse()) == null || (classTable = course.getClassTable()) == null) {
                timeTableId = null;
            } else {
                timeTableId = classTable.getTableId();
            }
            if (Intrinsics.areEqual(timeTableId, tableId)) {
                filtered.add(object);
            }
        }
        return ClassTimeKt.ordered(filtered, ascending);
    }
}
