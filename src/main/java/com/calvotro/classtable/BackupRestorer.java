/*
 * Acts as one callback whose behavior is chosen by the index given at construction. It holds one
 * string that every branch uses as a match key or as input. Some indices narrow a Realm query in
 * place by an id field and return Unit. Others keep only the class times whose owning table has
 * that id, then sort them or pass them on, and index 1 pairs a course list with the position of a
 * matching course. Index 0 reads the string as backup JSON and replaces the stored exams and class
 * tables in Realm, clearing old data before the restored rows are inserted.
 */
package com.calvotro.classtable;

import com.calvotro.classtable.data.entity.BackUp;
import com.calvotro.classtable.data.entity.ClassTable;
import com.calvotro.classtable.data.entity.ClassTime;
import com.calvotro.classtable.data.entity.Course;
import com.calvotro.classtable.data.entity.CourseClass;
import com.calvotro.classtable.data.entity.Exam;
import com.calvotro.classtable.extension.realm.RealmConfigStore;
import com.calvotro.classtable.extension.realm.RealmConfigStoreKt;
import com.calvotro.classtable.extension.realm.RealmExtensionsKt;
import com.google.gson.Gson;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Single;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final  class BackupRestorer implements Function1<Object, Object> {

    /**
     * Picks the branch in invoke: 0 restores a backup, and any value outside 0 to 11 acts like 11.
     */
    public final int index;
    /**
     * The shared key, compared against query fields or table and course ids, or the whole backup
     * JSON when index is 0.
     */
    public final String value;

    public BackupRestorer(String value, int index) {
        this.index = index;
        this.value = value;
    }

    @Override
    public final Object invoke(Object object) {
        // Stays 0 unless a course matches in branch 1, so an id that is not found yields position
        // 0.
        int selectedIndex = 0;
        Unit unit = Unit.INSTANCE;
        String value = this.value;
        switch (this.index) {
            default: {
                // Narrows the caller's query in place; the Unit result only fits the function
                // shape.
                RealmQuery query = (RealmQuery) object;
                query.equalTo("examID", value);
                return unit;
            }
            case 11: {
                RealmQuery query = (RealmQuery) object;
                query.equalTo("examID", value);
                return unit;
            }
            case 10: {
                RealmQuery query = (RealmQuery) object;
                query.equalTo("courseId", value);
                return unit;
            }
            case 9: {
                RealmQuery query = (RealmQuery) object;
                query.equalTo("tableId", value);
                return unit;
            }
            case 8: {
                // Keeps class times whose course class, course and table chain resolves to this
                // id; a broken link gives a null id, which is kept only when value is null too.
                List list = (List) object;
                ArrayList collection2 = new ArrayList();
                for (Object element : list) {
                    CourseClass courseClass = ((ClassTime) element).getCourseClass();
                    Course course;
                    ClassTable classTable;
                    String tableId;
                    if (courseClass != null && (course = courseClass.getCourse()) != null
                            && (classTable = course.getClassTable()) != null) {
                        tableId = classTable.getTableId();
                    } else {
                        tableId = null;
                    }
                    if (Intrinsics.areEqual(tableId, value)) {
                        collection2.add(element);
                    }
                }
                // compareBy tries the selectors from left to right and moves to the next one only
                // when all earlier keys tie.
                Function1[] selectors = {new NotifyConsumer(28), new SortKeySelector(1), new TableMapper(0), new TableMapper(1), new TableMapper(2), new TableMapper(3)};
                return CollectionsKt.sortedWith(collection2, ComparisonsKt.compareBy(selectors));
            }
            // Filters the same way as branch 8 and, like branch 5, passes false to filterByTable,
            // while branch 6 passes true.
            case 7: {
                List list = (List) object;
                ArrayList collection2 = new ArrayList();
                for (Object element : list) {
                    CourseClass courseClass = ((ClassTime) element).getCourseClass();
                    Course course;
                    ClassTable classTable;
                    String tableId;
                    if (courseClass != null && (course = courseClass.getCourse()) != null
                            && (classTable = course.getClassTable()) != null) {
                        tableId = classTable.getTableId();
                    } else {
                        tableId = null;
                    }
                    if (Intrinsics.areEqual(tableId, value)) {
                        collection2.add(element);
                    }
                }
                return AddNotePresenter.filterByTable(collection2, false);
            }
            case 6: {
                List list = (List) object;
                ArrayList collection2 = new ArrayList();
                for (Object element : list) {
                    CourseClass courseClass = ((ClassTime) element).getCourseClass();
                    Course course;
                    ClassTable classTable;
                    String tableId;
                    if (courseClass != null && (course = courseClass.getCourse()) != null
                            && (classTable = course.getClassTable()) != null) {
                        tableId = classTable.getTableId();
                    } else {
                        tableId = null;
                    }
                    if (Intrinsics.areEqual(tableId, value)) {
                        collection2.add(element);
                    }
                }
                return AddNotePresenter.filterByTable(collection2, true);
            }
            case 5: {
                List list = (List) object;
                ArrayList collection2 = new ArrayList();
                for (Object element : list) {
                    CourseClass courseClass = ((ClassTime) element).getCourseClass();
                    Course course;
                    ClassTable classTable;
                    String tableId;
                    if (courseClass != null && (course = courseClass.getCourse()) != null
                            && (classTable = course.getClassTable()) != null) {
                        tableId = classTable.getTableId();
                    } else {
                        tableId = null;
                    }
                    if (Intrinsics.areEqual(tableId, value)) {
                        collection2.add(element);
                    }
                }
                return AddNotePresenter.filterByTable(collection2, false);
            }
            case 4: {
                RealmQuery query = (RealmQuery) object;
                query.equalTo("timeId", value);
                return unit;
            }
            case 3: {
                RealmQuery query = (RealmQuery) object;
                query.equalTo("tableId", value);
                return unit;
            }
            case 2: {
                RealmQuery query = (RealmQuery) object;
                query.equalTo("tableId", value);
                return unit;
            }
            case 1: {
                List list = (List) object;
                int n = 0;
                for (Object item : list) {
                    int next = n + 1;
                    // Guards against the counter wrapping past Integer.MAX_VALUE, which would make
                    // the index negative.
                    if (n < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    Course course = (Course) item;
                    // Later matches overwrite earlier ones, so with duplicate ids the last
                    // position wins; ids [a, b, b] with value b give 2.
                    if (Intrinsics.areEqual(course.getCourseId(), value)) {
                        selectedIndex = n;
                    }
                    n = next;
                }
                // Returns the list unchanged together with the chosen position, wrapped for an Rx
                // chain.
                return Single.just(new Pair(list, selectedIndex));
            }
            // Index 0 has no body, so it leaves the switch and falls into the restore steps below.
            case 0: 
        }
        // replaces all stored exams and class tables with the ones from the backup JSON
        BackUp backup = new Gson().fromJson(value, BackUp.class);
        // Parsing runs before any write, so a malformed string makes Gson throw with the database
        // untouched. This blank Exam picks the realm through realmFor and is handed to the
        // handler, which runs in a transaction before the inserts.
        Exam exam = new Exam();
        RealmExtensionsKt.executeTransaction(RealmConfigStoreKt.realmFor(exam), new ViewActionHandler(exam, 16));
        List<Exam> exams = backup.getExams();
        // A null or empty exam list skips the insert, so only the transaction above touches exams.
        if (exams != null) {
            Collection<Exam> examCollection = exams;
            if (examCollection.size() > 0) {
                // configFor gives a type-specific configuration when one is registered; a null
                // result falls back to the default realm.
                RealmConfiguration config = RealmConfigStore.Companion.configFor(Exam.class);
                Realm realm;
                if (config != null) {
                    realm = Realm.getInstance(config);
                } else {
                    realm = Realm.getDefaultInstance();
                }
                RealmExtensionsKt.executeTransaction(realm, new CollectionTransaction(0, examCollection));
            }
        }
        // Each stored table is cleared through AppContext by its id before the replacement tables
        // are written.
        Iterator iterator = RealmExtensionsKt.findAll(new ClassTable()).iterator();
        while (iterator.hasNext()) {
            AppContext.clearTable(((ClassTable) iterator.next()).getTableId());
        }
        ClassTable classTable = new ClassTable();
        RealmExtensionsKt.executeTransaction(RealmConfigStoreKt.realmFor(classTable), new ViewActionHandler(classTable, 16));
        List<ClassTable> classTables = backup.getClassTables();
        if (classTables != null) {
            // restore the parent links that the JSON does not carry
            for (ClassTable classTable2 : classTables) {
                // The links are set from parent down to child before the insert at the end, so
                // each written course, class and time refers to its restored parent.
                for (Course course : classTable2.getCourses()) {
                    course.setClassTable(classTable2);
                    for (CourseClass courseClass : course.getCourseClasses()) {
                        courseClass.setCourse(course);
                        for (ClassTime classTime2 : courseClass.getTimes()) {
                            classTime2.setCourseClass(courseClass);
                        }
                    }
                }
            }
        }
        // Reads the same backup field again, which now carries the parent references set above.
        List<ClassTable> restoredTables = backup.getClassTables();
        if (restoredTables != null) {
            Collection<ClassTable> tableCollection = restoredTables;
            if (tableCollection.size() > 0) {
                RealmConfiguration config = RealmConfigStore.Companion.configFor(ClassTable.class);
                Realm realm;
                if (config != null) {
                    realm = Realm.getInstance(config);
                } else {
                    realm = Realm.getDefaultInstance();
                }
                RealmExtensionsKt.executeTransaction(realm, new CollectionTransaction(1, tableCollection));
            }
        }
        return unit;
    }
}
