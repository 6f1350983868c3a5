/*
 * Feeds a RecyclerView from one of three data shapes, chosen by the constructor and recorded in
 * kind. Kind 0 hands view types, stable ids, holder creation and binding to CourseItem objects and
 * a ViewHolderFactory. Kind 1 lists ClassTime entries, with an empty-state row or a trailing
 * footer. Kind 2 lists Test entries split into upcoming and expired rows, with an empty-state row.
 * Every override switches on kind first, and getItemCount, getItemViewType, onCreateViewHolder and
 * onBindViewHolder must agree on the same view-type numbers for each kind. items and extra are
 * untyped and hold different things per kind, so each branch casts them to what its constructor
 * stored.
 */
package com.calvotro.classtable;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.calvotro.classtable.data.entity.ClassTime;
import com.calvotro.classtable.data.entity.Course;
import com.calvotro.classtable.data.entity.CourseClass;
import com.calvotro.classtable.data.entity.Test;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class ScheduleListAdapter extends ListAdapterBase {
    /**
     * Fixed at construction to 0, 1 or 2; any value other than 0 and 1 is handled by the default
     * (kind 2) branches.
     */
    public final int kind;
    /**
     * Kind 1 stores the fragment holder here and kind 2 the list of Test entries; kind 0 reads it
     * as a ViewHolderFactory.
     */
    public Object extra;
    /**
     * Kind 1 stores the ClassTime list here and kind 2 the presenter; kind 0 reads it as a list of
     * CourseItem.
     */
    public Object items;

    /**
     * Sets only kind and leaves items and extra null, so getItemCount reports 0 rows until items
     * is assigned.
     */
    public ScheduleListAdapter() {
        this.kind = 0;
    }

    /**
     * Class-list mode: the data list must hold ClassTime entries, because binding casts each
     * non-footer row to ClassTime.
     */
    public ScheduleListAdapter(ClassFragmentHolder holder, ArrayList data) {
        this.kind = 1;
        this.extra = holder;
        this.items = data;
    }

    /**
     * Test-list mode, with the fields swapped: the presenter goes into items and the data list
     * into extra.
     */
    public ScheduleListAdapter(TestListPresenter presenter, List data) {
        this.kind = 2;
        this.items = presenter;
        this.extra = data;
    }

    @Override
    public final int getItemCount() {
        switch (this.kind) {
            case 0: {
                ArrayList list = (ArrayList) this.items;
                // A null list is the only case guarded here, and it shows zero rows.
                return list != null ? list.size() : 0;
            }
            // An empty list still yields one row, the empty-state view; 4 classes give 5 rows.
            case 1: {
                ArrayList list = (ArrayList) this.items;
                // one extra row for the footer
                return list.size() > 0 ? 1 + list.size() : 1;
            }
            default: {
                List list = (List) this.extra;
                // There is always at least one row: with no tests the single row at position 0 is
                // the empty-history view, while 3 tests give 3 rows and no footer.
                return list.size() > 0 ? list.size() : 1;
            }
        }
    }

    @Override
    public long getItemId(int position) {
        switch (this.kind) {
            case 0:
                // Kind 0 rows supply their own stable id; the other kinds fall back to the base
                // implementation.
                return ((CourseItem) ((ArrayList) this.items).get(position)).getItemStableId();
            default:
                return super.getItemId(position);
        }
    }

    @Override
    public final int getItemViewType(int position) {
        switch (this.kind) {
            case 0:
                return ((CourseItem) ((ArrayList) this.items).get(position)).getItemViewType();
            case 1: {
                ArrayList list = (ArrayList) this.items;
                // 0 is the empty view and occurs only for an empty list, 2 is the footer at
                // position size, and 1 is every class row; with 3 classes, positions 0 to 2 are
                // type 1 and position 3 is type 2.
                return list.isEmpty() ? 0 : position == list.size() ? 2 : 1;
            }
            default: {
                List list = (List) this.extra;
                // 3 marks the empty-history row. Otherwise a test whose date, converted to
                // LocalDateTime, lies before now is 2 (expired) and any other is 1 (upcoming), so
                // a test due later today still counts as upcoming.
                return position == 0 && list.isEmpty() ? 3
                        : PreferenceUtilsKt.toLocalDateTime(((Test) list.get(position)).getDate()).compareTo(LocalDateTime.now()) < 0 ? 2 : 1;
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (this.kind) {
            case 0:
                // Kind 0 leaves holder construction entirely to the factory stored in extra.
                return ((ViewHolderFactory) this.extra).createViewHolder(parent, viewType);
            case 1: {
                RecyclerView.ViewHolder holder;
                // Any viewType other than 0 and 1 gets the footer layout, which matches the 2 that
                // getItemViewType returns at position size.
                if (viewType != 0) {
                    if (viewType != 1) {
                        View inflate3 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_test_list_footer, parent, false);
                        holder = new ClassFooterViewHolder(inflate3);
                    } else {
                        View inflate2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_class_list, parent, false);
                        holder = new ClassItemViewHolder(inflate2);
                    }
                } else {
                    View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_classlist_empty_view, parent, false);
                    holder = new EmptyClassViewHolder(inflate);
                }
                return holder;
            }
            default: {
                RecyclerView.ViewHolder holder;
                // View lookups happen once here and are cached in holder fields, so binding only
                // sets text; any type other than 1 and 2 gets the empty-history layout with its
                // reload button.
                if (viewType != 1) {
                    if (viewType != 2) {
                        View inflate6 = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_list_empty, parent, false);
                        EmptyHistoryViewHolder emptyHistoryViewHolder = new EmptyHistoryViewHolder(inflate6);
                        holder = emptyHistoryViewHolder;
                        View view6 = inflate6.findViewById(R.id.buttonReload);
                        emptyHistoryViewHolder.reloadButton = (Button) view6;
                    } else {
                        View inflate5 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_test_list_expired, parent, false);
                        ExpiredTestViewHolder expiredTestViewHolder = new ExpiredTestViewHolder(inflate5);
                        holder = expiredTestViewHolder;
                        View view4 = inflate5.findViewById(R.id.textTitle);
                        expiredTestViewHolder.titleText = (TextView) view4;
                        View view5 = inflate5.findViewById(R.id.textTime);
                        expiredTestViewHolder.timeText = (TextView) view5;
                    }
                } else {
                    View inflate4 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_test_list_grey, parent, false);
                    UpcomingTestViewHolder upcomingTestViewHolder = new UpcomingTestViewHolder(inflate4);
                    holder = upcomingTestViewHolder;
                    View view = inflate4.findViewById(R.id.textTitle);
                    upcomingTestViewHolder.titleText = (TextView) view;
                    View view2 = inflate4.findViewById(R.id.textTime);
                    upcomingTestViewHolder.timeText = (TextView) view2;
                    View view3 = inflate4.findViewById(R.id.textCount);
                    upcomingTestViewHolder.countText = (TextView) view3;
                }
                return holder;
            }
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (this.kind) {
            case 0:
                ((BindableViewHolder) holder).bindTo((CourseItem) ((ArrayList) this.items).get(position));
                return;
            case 1: {
                // The type is recomputed from the position, so it follows the same empty and
                // footer rules as getItemViewType; type 2, the footer, gets no binding.
                int viewType = getItemViewType(position);
                if (viewType != 0) {
                    if (viewType == 1) {
                        ClassItemViewHolder classItemViewHolder = (ClassItemViewHolder) holder;
                        ClassTime classTime = (ClassTime) ((ArrayList) this.items).get(position);
                        CourseClass courseClass = classTime.getCourseClass();
                        Course course = courseClass.getCourse();
                        String name = course != null ? course.getName() : null;
                        TextView nameText = classItemViewHolder.nameText;
                        nameText.setText(name);
                        // The class's weekday is placed in the current week using the user's first
                        // day of week. The repeat text is then chosen in order: finished if that
                        // day is past the end date, future if it is before the start date,
                        // otherwise a count of weeks until the next occurrence.
                        LocalDate dayThisWeek = PreferenceUtilsKt.withUserFirstDayOfWeek(LocalDate.now(), classTime.getDayOfWeek());
                        CourseClass endClass = classTime.getCourseClass();
                        Date endDate;
                        LocalDate endLocalDate;
                        if (endClass != null && (endDate = endClass.getEndDate()) != null) {
                            endLocalDate = PreferenceUtilsKt.toLocalDate(endDate);
                        } else {
                            endLocalDate = null;
                        }
                        String text;
                        if (endLocalDate != null && dayThisWeek.isAfter(endLocalDate)) {
                            text = AppContext.get().getString(R.string.text_class_list_repeat_finished);
                        } else {
                            LocalDate weekDay = PreferenceUtilsKt.withUserFirstDayOfWeek(LocalDate.now(), classTime.getDayOfWeek());
                            CourseClass startClass = classTime.getCourseClass();
                            Date startDate;
                            LocalDate startLocalDate;
                            if (startClass != null && (startDate = startClass.getStartDate()) != null) {
                                startLocalDate = PreferenceUtilsKt.toLocalDate(startDate);
                            } else {
                                startLocalDate = null;
                            }
                            if (startLocalDate != null && weekDay.isBefore(startLocalDate)) {
                                Context context = AppContext.get();
                                CourseClass futureClass = classTime.getCourseClass();
                                Date futureStart;
                                String formattedStart;
                                if (futureClass != null && (futureStart = futureClass.getStartDate()) != null) {
                                    // The future message embeds the formatted start date, or null
                                    // when the course class has no start date.
                                    formattedStart = PreferenceUtilsKt.formatDate(futureStart);
                                } else {
                                    formattedStart = null;
                                }
                                text = context.getString(R.string.text_class_list_repeat_future, formattedStart);
                            } else {
                                LocalDate now = LocalDate.now();
                                CourseClass repeatClass = classTime.getCourseClass();
                                Date repeatStart;
                                LocalDate firstDate;
                                if (repeatClass != null && (repeatStart = repeatClass.getStartDate()) != null) {
                                    firstDate = PreferenceUtilsKt.toLocalDate(repeatStart);
                                } else {
                                    firstDate = null;
                                }
                                CourseClass weeklyClass = classTime.getCourseClass();
                                Integer weeklyRepeat;
                                if (weeklyClass != null) {
                                    weeklyRepeat = weeklyClass.getWeeklyRepeat();
                                } else {
                                    weeklyRepeat = null;
                                }
                                // Unboxing needs a non-null weekly repeat; a null value throws
                                // NullPointerException here.
                                int repeat = weeklyRepeat;
                                // The first date and today pass through withDayOfWeek with the
                                // same arguments, so WEEKS.between compares two dates aligned the
                                // same way.
                                LocalDate weekStart = firstDate != null ? PreferenceUtilsKt.withDayOfWeek(firstDate, 1, DayOfWeek.MONDAY) : null;
                                LocalDate currentWeekStart = PreferenceUtilsKt.withDayOfWeek(now, 1, DayOfWeek.MONDAY);
                                // weeks left until the class takes place again
                                int weeksBetween;
                                if (firstDate == null) {
                                    weeksBetween = 0;
                                } else {
                                    // The class recurs every repeat + 1 weeks, and the remainder
                                    // shows where this week falls in that cycle. With repeat 1 (n
                                    // = 2), 4 elapsed weeks give 0, meaning this week, and 3 give
                                    // 1, turned into 2 - 1 = 1, next week. With repeat 2 (n = 3),
                                    // 4 weeks give 1, so 2 weeks. A negative remainder is only
                                    // negated, so -1 becomes 1.
                                    int weeks = (int) ChronoUnit.WEEKS.between(weekStart, currentWeekStart);
                                    int n = repeat + 1;
                                    weeksBetween = weeks % n;
                                    if (weeksBetween != 0) {
                                        if (weeksBetween > 0) {
                                            weeksBetween = n - weeksBetween;
                                        } else {
                                            weeksBetween = -weeksBetween;
                                        }
                                    }
                                }
                                // 0 leaves the repeat text null, 1 uses the next-week string, and
                                // larger counts fill in the x-weeks string.
                                if (weeksBetween != 0) {
                                    if (weeksBetween != 1) {
                                        text = AppContext.get()
                                                .getString(R.string.text_class_list_repeat_x_weeks,
                                                Integer.valueOf(weeksBetween));
                                    } else {
                                        text = AppContext.get().getString(R.string.text_class_list_repeat_next_week);
                                    }
                                } else {
                                    text = null;
                                }
                            }
                        }
                        classItemViewHolder.repeatText.setText(text);
                        Course noteCourse = courseClass.getCourse();
                        String note;
                        if (noteCourse != null) {
                            note = noteCourse.getNote();
                        } else {
                            note = null;
                        }
                        TextView noteText = classItemViewHolder.noteText;
                        // The note is shown only when it is non-empty; a null or empty note shows
                        // the no-note placeholder.
                        if (note != null && note.length() != 0) {
                            Course course2 = courseClass.getCourse();
                            noteText.setText(course2 != null ? course2.getNote() : null);
                        } else {
                            noteText.setText(AppContext.get().getString(R.string.text_no_note));
                        }
                        // Begin and end times are formatted as two-digit 24-hour times, so 9:05 to
                        // 10:30 gives "09:05 - 10:30"; LocalTime.of throws if an hour or minute is
                        // out of range.
                        String time = LocalTime.of(classTime.getBeginAtHour(), classTime.getBeginAtMinute())
                                .format(DateTimeFormatter.ofPattern("HH:mm")) + " - " +
                                LocalTime.of(classTime.getEndAtHour(), classTime.getEndAtMinute())
                                .format(DateTimeFormatter.ofPattern("HH:mm"));
                        TextView timeText = classItemViewHolder.timeText;
                        timeText.setText(time);
                        // Both branches set the name and time colours, so a recycled holder never
                        // keeps the hint colour from an earlier expired row.
                        if (classTime.isExpired()) {
                            nameText.setTextColor(ContextCompat.getColor(AppContext.get(), R.color.text_hint));
                            timeText.setTextColor(ContextCompat.getColor(AppContext.get(), R.color.text_hint));
                        } else {
                            nameText.setTextColor(ContextCompat.getColor(AppContext.get(), R.color.black_dark));
                            timeText.setTextColor(ContextCompat.getColor(AppContext.get(), R.color.text_dark_gary));
                        }
                    }
                } else {
                    EmptyClassViewHolder emptyClassViewHolder = (EmptyClassViewHolder) holder;
                    // The whole root of the empty view becomes clickable through a handler bound
                    // to this adapter.
                    ViewActionHandler handler = new ViewActionHandler(this, 4);
                    ViewUtils.onClick(emptyClassViewHolder.root, handler);
                }
                return;
            }
            default: {
                // Today is read once per bind and used for the day countdown of upcoming tests.
                LocalDate now2 = LocalDate.now();
                int viewType = getItemViewType(position);
                List list = (List) this.extra;
                if (viewType != 1) {
                    if (viewType != 2) {
                        // Each branch checks the holder's class before casting, so a holder that
                        // doesn't match the computed type is left unbound instead of failing.
                        if (viewType == 3 && holder instanceof EmptyHistoryViewHolder) {
                            EmptyHistoryViewHolder emptyHistoryViewHolder = (EmptyHistoryViewHolder) holder;
                            ViewActionHandler handler = new ViewActionHandler(this, 18);
                            ViewUtils.onClick(emptyHistoryViewHolder.reloadButton, handler);
                        }
                    } else if (holder instanceof ExpiredTestViewHolder) {
                        ExpiredTestViewHolder expiredTestViewHolder = (ExpiredTestViewHolder) holder;
                        String title = ((Test) list.get(position)).getTitle();
                        expiredTestViewHolder.titleText.setText(title);
                        String date = PreferenceUtilsKt.formatDate(((Test) list.get(position)).getDate());
                        expiredTestViewHolder.timeText.setText(date);
                    }
                } else if (holder instanceof UpcomingTestViewHolder) {
                    UpcomingTestViewHolder upcomingTestViewHolder = (UpcomingTestViewHolder) holder;
                    String title = ((Test) list.get(position)).getTitle();
                    upcomingTestViewHolder.titleText.setText(title);
                    LocalDate testDate = PreferenceUtilsKt.toLocalDate(((Test) list.get(position)).getDate());
                    // Whole days from today's date to the test's date, ignoring the time of day: a
                    // test three days ahead shows "3" and one later today shows "0".
                    String count = String.valueOf(ChronoUnit.DAYS.between(now2, testDate));
                    upcomingTestViewHolder.countText.setText(count);
                    String date = PreferenceUtilsKt.formatDate(((Test) list.get(position)).getDate());
                    upcomingTestViewHolder.timeText.setText(date);
                }
                return;
            }
        }
    }
}
