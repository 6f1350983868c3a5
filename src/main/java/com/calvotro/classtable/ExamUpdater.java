/*
 * Single-argument callback whose work is picked by type. With 0 it stamps an Exam with the current
 * time. When flag is also set, it sets topMost to false on every exam that findAll returns and
 * hands that list to a Realm transaction. It then saves the exam and runs ChangeNotifier and
 * AppInitializer.refresh. With any other type it narrows a RealmQuery by dayOfWeek. The flag means
 * something different in each branch, and both branches return Unit.INSTANCE.
 */
package com.calvotro.classtable;

import com.calvotro.classtable.data.entity.Exam;
import com.calvotro.classtable.extension.realm.RealmConfigStore;
import com.calvotro.classtable.extension.realm.RealmExtensionsKt;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmQuery;

import java.time.DayOfWeek;
import java.time.LocalDate;

import java.util.ArrayList;
import java.util.Calendar;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ExamUpdater implements Function1<Object, Unit> {
    /**
     * Picks the branch in invoke: 0 handles an Exam, and every other value handles a RealmQuery.
     */
    public final int type;
    public final boolean flag;

    public ExamUpdater(boolean flag, int type) {
        this.type = type;
        this.flag = flag;
    }

    @Override
    public final Unit invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        switch (this.type) {
            case 0:
                Exam exam = (Exam) obj;
                Intrinsics.checkNotNull(exam);
                exam.setLastModified(Calendar.getInstance().getTimeInMillis());
                // The found exams get topMost false and go to the transaction before save is
                // called, so the given exam is written after that batch.
                if (flag) {
                    ArrayList<Exam> exams = RealmExtensionsKt.findAll(new Exam());
                    for (Exam exam2 : exams) {
                        exam2.setTopMost(false);
                    }
                    // An empty result skips opening a Realm instance. When configFor returns null,
                    // the default Realm is used instead.
                    if (exams.size() > 0) {
                        RealmConfigStore.Companion.getClass();
                        RealmConfiguration config = RealmConfigStore.Companion.configFor(Exam.class);
                        Realm realm;
                        if (config != null) {
                            realm = Realm.getInstance(config);
                            Intrinsics.checkNotNullExpressionValue(realm, "getInstance(...)");
                        } else {
                            realm = Realm.getDefaultInstance();
                            Intrinsics.checkNotNullExpressionValue(realm, "getDefaultInstance(...)");
                        }
                        RealmExtensionsKt.executeTransaction(realm, new ClassTableUpdater(1, exams));
                    }
                }
                RealmExtensionsKt.save(exam);
                ChangeNotifier.notifyChanged();
                AppInitializer.refresh();
                return unit;
            default:
                // The query is changed in place and the caller runs it. For example, on a Sunday
                // (7) without the flag, tomorrow is Monday, so the filter is dayOfWeek == 1.
                RealmQuery realmQuery = (RealmQuery) obj;
                Intrinsics.checkNotNullParameter(realmQuery, "$this$queryAsSingle");
                // DayOfWeek values run from 1 (Monday) to 7 (Sunday). With the flag set the filter
                // is always 1, otherwise it is tomorrow's value.
                realmQuery.equalTo("dayOfWeek", flag ? DayOfWeek.MONDAY.getValue() : LocalDate.now().plusDays(1).getDayOfWeek().getValue());
                return unit;
        }
    }
}
