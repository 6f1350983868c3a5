/*
 * Schedules reminders for a list handed in by the caller, and the index chooses whether that list
 * holds exams or class times. Each item that is still at least one whole minute away gets an alarm
 * minutesBefore minutes ahead of its start. The alarm goes to ClassReminderScheduler as epoch
 * milliseconds, along with the item's id, a kind tag and the lead time as text.
 */
package com.calvotro.classtable;

import com.calvotro.classtable.data.entity.ClassTime;
import com.calvotro.classtable.data.entity.Course;
import com.calvotro.classtable.data.entity.CourseClass;
import com.calvotro.classtable.data.entity.Exam;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final  class ClassAlarmScheduler implements Function1 {

    public final int index;
    /**
     * Lead time in minutes, subtracted from each start time and also sent along as the reminder's
     * text value.
     */
    public final long minutesBefore;

    public ClassAlarmScheduler(long minutesBefore, int index) {
        this.index = index;
        this.minutesBefore = minutesBefore;
    }


    @Override
    public final Object invoke(Object object) {
        Unit unit = Unit.INSTANCE;
        long minutesBefore = this.minutesBefore;
        List items = (List) object;
        switch (this.index) {
            default: {
                // schedules an alarm minutesBefore each exam that is still ahead
                Intrinsics.checkNotNull(items);
                for (Exam element : (List<Exam>) items) {
                    LocalDateTime examTime = element.getLocalDateTime();
                    // MINUTES.between truncates, so an exam 59 seconds away gives 0 and is
                    // skipped. For an exam at 10:00 with minutesBefore 15, the alarm is set for
                    // 09:45 in the system zone.
                    if (ChronoUnit.MINUTES.between(LocalDateTime.now(), examTime) > 0L) {
                        String examId = element.getExamID();
                        LocalDateTime alarmTime = element.getLocalDateTime().minus(Duration.ofMinutes(minutesBefore));
                        ClassReminderScheduler.scheduleReminder(PreferenceUtilsKt.toDate(alarmTime, ZoneId.systemDefault()).getTime(), examId, "ALARM_TEST", String.valueOf(minutesBefore));
                    }
                }
                return unit;
            }
            // Index 0 leaves the switch and falls into the class-time branch below.
            case 0:
        }
        // schedules an alarm minutesBefore each of today's remaining classes that should alert
        ArrayList upcoming = new ArrayList();
        Intrinsics.checkNotNull(items);
        for (ClassTime element : (List<ClassTime>) items) {
            CourseClass courseClass = element.getCourseClass();
            Course course;
            Boolean shouldAlert;
            // A class time without a course class or course gives null, and checkNotNull then
            // throws NullPointerException instead of skipping it.
            if (courseClass != null && (course = courseClass.getCourse()) != null) {
                shouldAlert = course.getShouldAlert();
            } else {
                shouldAlert = null;
            }
            Intrinsics.checkNotNull(shouldAlert);
            if (shouldAlert) {
                // Only the time of day is compared, so every class counts as today; at 08:30:40 a
                // class at 08:31 is 0 whole minutes away and is dropped.
                LocalTime beginTime = LocalTime.of(element.getBeginAtHour(), element.getBeginAtMinute());
                if (ChronoUnit.MINUTES.between(LocalTime.now(), beginTime) > 0L) {
                    upcoming.add(element);
                }
            }
        }
        if (!upcoming.isEmpty()) {
            for (ClassTime classTime : (ArrayList<ClassTime>) upcoming) {
                String timeId = classTime.getTimeId();
                LocalTime beginTime = LocalTime.of(classTime.getBeginAtHour(), classTime.getBeginAtMinute());
                LocalTime alarmTime = beginTime.minus(Duration.ofMinutes(minutesBefore));
                // This toTodayDate takes a LocalTime, dated today, unlike the exam branch, which
                // passes a full date-time with the system zone.
                ClassReminderScheduler.scheduleReminder(PreferenceUtilsKt.toTodayDate(alarmTime).getTime(), timeId, "ALARM_CLASS", String.valueOf(minutesBefore));
            }
        }
        return unit;
    }
}
