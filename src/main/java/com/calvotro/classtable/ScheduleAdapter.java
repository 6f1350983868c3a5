/*
 * Backs two RecyclerView lists, and the constructor that ran picks which one: mode 0 shows one
 * detail card per Course, and mode 1 shows an exam list. In mode 1 the rows are laid out by
 * position: a header at 0, then the pinned exam when extra is set, then one row per exam, then a
 * footer. With no exams there are only the header and an empty-state row. getItemCount and
 * getItemViewType fix that layout, onCreateViewHolder inflates a layout and looks up its views per
 * view type, and onBindViewHolder fills them, using getExam to turn a position back into a list
 * index with the same offsets.
 */
package com.calvotro.classtable;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.calvotro.classtable.data.entity.ClassTime;
import com.calvotro.classtable.data.entity.Course;
import com.calvotro.classtable.data.entity.CourseClass;
import com.calvotro.classtable.data.entity.Exam;
import com.calvotro.classtable.ui.activity.ClassDetailActivity;
import com.calvotro.classtable.ui.view.SwitchButton;

import androidx.recyclerview.widget.RecyclerView;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.time.temporal.WeekFields;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import io.realm.RealmList;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ScheduleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // 0: course list of the class detail screen, 1: exam list
    public final int mode;

    /**
     * The screen that created the adapter: a ClassDetailActivity in mode 0, where binding casts it
     * back to use as a Context, or an ExamFragmentHolder in mode 1.
     */
    public final Object owner;
    /**
     * Courses in mode 0. Exams in mode 1, where every method casts it to ArrayList; the mode 1
     * constructor's parameter type guarantees that cast holds.
     */
    public final List items;
    // presenter in mode 0, pinned exam (may be null) in mode 1
    public final Object extra;

    /**
     * Exam-list mode. Passing null for exam leaves out the pinned row. A null data list throws at
     * the check below, before owner, items and extra are set.
     */
    public ScheduleAdapter(ExamFragmentHolder examFragmentHolder, ArrayList arrayList, Exam exam) {
        this.mode = 1;
        Intrinsics.checkNotNullParameter(arrayList, "data");
        this.owner = examFragmentHolder;
        this.items = arrayList;
        this.extra = exam;
    }

    /**
     * Class-detail mode. A null list is rejected at the check below, and the presenter is kept in
     * extra for binding.
     */
    public ScheduleAdapter(ClassDetailActivity classDetailActivity, List list, ClassDetailPresenter classDetailPresenter) {
        this.mode = 0;
        Intrinsics.checkNotNullParameter(list, "list");
        this.owner = classDetailActivity;
        this.items = list;
        this.extra = classDetailPresenter;
    }

    @Override
    public int getItemCount() {
        // Mode 1 counts a header and a footer around the exams, plus one row for the pinned exam.
        // Example: 3 exams with a pinned exam give 6 rows (header 0, pinned 1, exams 2 to 4,
        // footer 5); without the pinned exam they give 5. An empty list always gives 2 rows, the
        // header and the empty-state row, even when a pinned exam is set.
        switch (this.mode) {
            case 0:
                return this.items.size();
            default:
                ArrayList arrayList = (ArrayList) this.items;
                if (arrayList.isEmpty()) {
                    return 2;
                }
                return this.extra != null ? arrayList.size() + 3 : arrayList.size() + 2;
        }
    }

    @Override
    public int getItemViewType(int i) {
        // Mode 1 view types are 0 header, 1 footer, 2 exam from today up to 14 days ahead, 3 exam
        // 15 or more days ahead, 4 past exam, 5 pinned exam and 6 empty state. Mode 0 uses the
        // default type, so every course row shares one type.
        switch (this.mode) {
            case 1:
                ArrayList arrayList = (ArrayList) this.items;
                // This is checked before the pinned case, so with no exams position 1 is the
                // empty-state row even when a pinned exam is set, and no pinned row appears.
                if (i == 1 && arrayList.isEmpty()) {
                    return 6;
                }
                if (i == 0) {
                    return 0;
                }
                Object obj = this.extra;
                if (obj != null && i == 1) {
                    return 5;
                }
                // The footer sits just after the last exam: at position size + 1 without a pinned
                // exam and size + 2 with one. Example: 3 exams and a pinned exam put it at 5.
                if ((obj == null && i == arrayList.size() + 1 && !arrayList.isEmpty()) || (obj != null && i == arrayList.size() + 2 && !arrayList.isEmpty())) {
                    return 1;
                }
                // Only exam positions reach this point, so getExam's offset lands inside the list.
                LocalDate localDate = getExam(i).getLocalDate();
                LocalDate now = LocalDate.now();
                // The day count is positive for future exams. Example: an exam 14 days away is
                // type 2, one 15 days away is type 3, yesterday (-1) is type 4, and today (0)
                // counts as type 2.
                long between = ChronoUnit.DAYS.between(now, localDate);
                if (between >= 0) {
                    return between >= 15 ? 3 : 2;
                }
                return 4;
            default:
                return super.getItemViewType(i);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder fVar, int i) {
        // Mode 0 binds only a CourseViewHolder. Mode 1 takes the row's view type again from
        // getItemViewType and fills the matching holder, ignoring a holder of any other class.
        switch (this.mode) {
            case 0:
                {
                    if (fVar instanceof CourseViewHolder) {
                        Course course = (Course) this.items.get(i);
                        CourseViewHolder holder = (CourseViewHolder) fVar;
                        holder.nameText.setText(course.getName());
                        // In mode 0 the owner is the activity, used here as the Context for the
                        // no-note and unknown-end strings.
                        Context context = (ClassDetailActivity) this.owner;
                        // A null or whitespace-only note shows the no-note text instead.
                        if (course.getNote() == null || StringsKt.isBlank(course.getNote())) {
                            holder.noteText.setText(context.getString(R.string.text_no_note));
                        } else {
                            holder.noteText.setText(course.getNote());
                        }
                        ClassDetailPresenter classDetailPresenter = (ClassDetailPresenter) this.extra;
                        RealmList<CourseClass> courseClassList = course.getCourseClasses();
                        // getClass throws if the presenter is null; the times are then built
                        // inline, not by the presenter.
                        classDetailPresenter.getClass();
                        Intrinsics.checkNotNullParameter(courseClassList, "courseClasses");
                        // Each ClassTime of each CourseClass adds one formatted line, in list
                        // order, class by class. Example: two classes with one time each give
                        // "A\nB\n".
                        Iterator it = courseClassList.iterator();
                        String times = "";
                        while (it.hasNext()) {
                            Iterator it2 = ((List) CollectionsKt.toList(((CourseClass) it.next()).getTimes())).iterator();
                            while (it2.hasNext()) {
                                String formatTime = ((ClassTime) it2.next()).formatTime();
                                times = times + formatTime + "\n";
                            }
                        }
                        // With no times the string is empty and the length is clamped to 0 rather
                        // than -1, so the time row is left blank.
                        Intrinsics.checkNotNullParameter(times, "<this>");
                        // drop the trailing line break
                        holder.timeText.setText(StringsKt.take(times, (times.length() - 1 < 0 ? 0 : times.length() - 1)));
                        // The alert label is shown or hidden on every bind, so a reused holder
                        // does not keep the previous course's state.
                        if (course.getShouldAlert()) {
                            ViewUtils.show(holder.alertText);
                        } else {
                            ViewUtils.hide(holder.alertText);
                        }
                        // Only the first CourseClass decides the repeat and date rows, so the
                        // course needs at least one entry here.
                        Object firstClass = course.getCourseClasses().get(0);
                        Intrinsics.checkNotNull(firstClass);
                        CourseClass courseClass = (CourseClass) firstClass;
                        // Without a start date, both the repeat row and the date-range row are
                        // hidden.
                        if (courseClass.getStartDate() == null) {
                            ViewUtils.hide(holder.repeatRow);
                            ViewUtils.hide(holder.dateRangeRow);
                        } else {
                            int weeklyRepeat = courseClass.getWeeklyRepeat();
                            String string;
                            // A weeklyRepeat of 0 shows the every-week text, 1 shows the
                            // every-other-week text, and any other value, such as 2, fills that
                            // number into the plural text.
                            if (weeklyRepeat != 0) {
                                if (weeklyRepeat != 1) {
                                    string = AppContext.get().getString(R.string.picker_every_other_weeks, Integer.valueOf(weeklyRepeat));
                                } else {
                                    string = AppContext.get().getString(R.string.picker_every_other_week);
                                }
                            } else {
                                string = AppContext.get().getString(R.string.picker_everyweek);
                            }
                            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                            holder.repeatText.setText(string);
                            Date startDate = courseClass.getStartDate();
                            Intrinsics.checkNotNull(startDate);
                            String startText = PreferenceUtilsKt.formatDate(startDate);
                            String endText;
                            // A missing end date puts the unknown text after the dash, giving
                            // "start - unknown".
                            if (courseClass.getEndDate() != null) {
                                Date endDate = courseClass.getEndDate();
                                Intrinsics.checkNotNull(endDate);
                                endText = PreferenceUtilsKt.formatDate(endDate);
                            } else {
                                endText = context.getString(R.string.text_unknown);
                                Intrinsics.checkNotNull(endText);
                            }
                            holder.dateRangeText.setText(startText + " - " + endText);
                        }
                        // The same listener class handles delete (0) and, from the edit button, adding an exam (1) for this course.
                        ViewUtils.onClick(holder.editButton, new ClassDetailClickHandler(this, course, 1));
                        ViewUtils.onClick(holder.deleteButton, new ClassDetailClickHandler(this, course, 0));
                        // The menu listener gets the holder itself, not the course.
                        ViewUtils.onClick(holder.menuButton, new TableItemListener(0, this, fVar));
                        return;
                    }
                    return;
                }
            default:
                {
                    // Today is read once here and used by each day count in this bind;
                    // getItemViewType reads the date again on its own.
                    LocalDate now = LocalDate.now();
                    // The holder was created for this same type, and each branch still checks its
                    // class before casting.
                    int itemViewType = getItemViewType(i);
                    if (itemViewType != 0) {
                        if (itemViewType != 2) {
                            if (itemViewType != 3) {
                                if (itemViewType != 4) {
                                    if (itemViewType != 5) {
                                        // The empty-state row's add button gets an action handler
                                        // with code 10. The footer, type 1, has nothing to bind.
                                        if (itemViewType == 6 && (fVar instanceof ButtonViewHolder)) {
                                            ViewUtils.onClick(((ButtonViewHolder) fVar).button, new ViewActionHandler(this, 10));
                                        }
                                    } else if (fVar instanceof PinnedExamViewHolder) {
                                        // In this mode extra is the pinned exam; if it is null,
                                        // the row stays as inflated.
                                        Exam exam = (Exam) this.extra;
                                        if (exam != null) {
                                            PinnedExamViewHolder holder = (PinnedExamViewHolder) fVar;
                                            holder.titleText.setText(exam.getName());
                                            LocalDate examDate = exam.getLocalDate();
                                            long between = ChronoUnit.DAYS.between(now, examDate);
                                            // A future exam shows its day count. A past exam hides
                                            // the count and puts the finished text in the day
                                            // label. On the exam's day, the until and day labels
                                            // are hidden, the today text goes in the count view,
                                            // and the title and time move up by 16dp and 8dp.
                                            if (between > 0) {
                                                holder.countText.setText(String.valueOf(between));
                                            } else if (between < 0) {
                                                ViewUtils.hide(holder.countText);
                                                String finished = AppContext.get().getString(R.string.text_is_finished);
                                                holder.dayText.setText(finished);
                                            } else {
                                                ViewUtils.hide(holder.untilText);
                                                holder.titleText.setTranslationY(ViewUtils.dp(-16.0f));
                                                holder.timeText.setTranslationY(ViewUtils.dp(-8.0f));
                                                ViewUtils.hide(holder.dayText);
                                                holder.countText.setText(AppContext.get().getString(R.string.text_today));
                                                // The unit is scaled pixels, so the today text follows
                                                // the user's font size.
                                                holder.countText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f);
                                            }
                                            // The time row is set in all three cases from the
                                            // exam's date-time.
                                            holder.timeText.setText(PreferenceUtilsKt.formatDateTime(exam.getLocalDateTime()));
                                        }
                                    }
                                } else if (fVar instanceof ExpiredExamViewHolder) {
                                    // Expired rows show the name, place and time, with no day
                                    // count.
                                    ExpiredExamViewHolder holder = (ExpiredExamViewHolder) fVar;
                                    holder.titleText.setText(getExam(i).getName());
                                    String place = getExam(i).getPlace();
                                    String location;
                                    // A null or blank place falls back to the unknown-location
                                    // text; the grey and active rows repeat the same rule.
                                    if (place == null || StringsKt.isBlank(place)) {
                                        location = AppContext.get().getString(R.string.text_unknow_location);
                                    } else {
                                        location = getExam(i).getPlace();
                                    }
                                    holder.locationText.setText(location);
                                    holder.timeText.setText(PreferenceUtilsKt.formatDateTime(getExam(i).getLocalDateTime()));
                                }
                            } else if (fVar instanceof GreyExamViewHolder) {
                                GreyExamViewHolder holder = (GreyExamViewHolder) fVar;
                                holder.titleText.setText(getExam(i).getName());
                                String place = getExam(i).getPlace();
                                String location;
                                if (place == null || StringsKt.isBlank(place)) {
                                    location = AppContext.get().getString(R.string.text_unknow_location);
                                } else {
                                    location = getExam(i).getPlace();
                                }
                                holder.locationText.setText(location);
                                // By the view type rule, this count is always 15 or more.
                                holder.countText.setText(String.valueOf(ChronoUnit.DAYS.between(now, getExam(i).getLocalDate())));
                                holder.timeText.setText(PreferenceUtilsKt.formatDateTime(getExam(i).getLocalDateTime()));
                            }
                        } else if (fVar instanceof ActiveExamViewHolder) {
                            ActiveExamViewHolder holder = (ActiveExamViewHolder) fVar;
                            holder.titleText.setText(getExam(i).getName());
                            String place = getExam(i).getPlace();
                            String location;
                            if (place == null || StringsKt.isBlank(place)) {
                                location = AppContext.get().getString(R.string.text_unknow_location);
                            } else {
                                location = getExam(i).getPlace();
                            }
                            holder.locationText.setText(location);
                            // By the view type rule, days runs from 0 to 14 here.
                            long days = ChronoUnit.DAYS.between(now, getExam(i).getLocalDate());
                            holder.countText.setText(String.valueOf(days));
                            // Today hides the number and day word and shows the today label; 1
                            // uses the singular day text, more uses the plural. A reused holder
                            // starts from the shown number and day word.
                            ViewUtils.show(holder.countText);
                            ViewUtils.show(holder.dayText);
                            ViewUtils.hide(holder.todayText);
                            if (days == 0) {
                                ViewUtils.hide(holder.countText);
                                ViewUtils.hide(holder.dayText);
                                ViewUtils.show(holder.todayText);
                            } else if (days == 1) {
                                holder.dayText.setText(AppContext.get().getString(R.string.text_day_in_list));
                            } else if (days > 1) {
                                holder.dayText.setText(AppContext.get().getString(R.string.text_days_in_list));
                            }
                            holder.timeText.setText(PreferenceUtilsKt.formatDateTime(getExam(i).getLocalDateTime()));
                        }
                    } else if (fVar instanceof WeekHeaderViewHolder) {
                        // The year label is filled from the current year through a format string.
                        WeekHeaderViewHolder holder = (WeekHeaderViewHolder) fVar;
                        holder.yearText.setText(AppContext.get().getString(R.string.text_year_and_week, Integer.valueOf(now.getYear())));
                        // The first weekday comes from the stored setting, or Monday's value 1
                        // when the setting is absent; DayOfWeek.of throws for a value outside 1 to
                        // 7.
                        DayOfWeek firstDay = DayOfWeek.of(PreferenceUtilsKt.getDefaultPreferences(AppContext.get()).getInt("SETTINGS_FIRST_DAY_OF_WEEK", DayOfWeek.MONDAY.getValue()));
                        Intrinsics.checkNotNullExpressionValue(firstDay, "of(...)");
                        // With a minimum of 1 day, the week that holds January 1 is week 1.
                        // Example: with Monday first and January 1 on a Sunday, that Sunday is in
                        // week 1 and Monday January 2 starts week 2.
                        String week = String.valueOf(now.get(WeekFields.of(firstDay, 1).weekOfYear()));
                        holder.weekText.setText(week);
                        // On each bind the push switch takes the stored setting, which defaults to
                        // on, and changes go to a dispatcher with code 1.
                        boolean pushEnabled = PreferenceUtilsKt.getDefaultPreferences(AppContext.get()).getBoolean("SP_WEEKCAL_PUSH_ENABLE", true);
                        SwitchButton pushSwitch = holder.pushSwitch;
                        pushSwitch.setCheckedState(pushEnabled);
                        pushSwitch.setOnCheckedChangeListener(new CheckedChangeDispatcher(this, 1));
                    }
                    return;
                }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Mode 0 always inflates the class-detail card, whatever the type. Mode 1 picks a layout
        // per view type and looks up its child views once here, so binding only sets content; a
        // missing id stops at the not-null check.
        switch (this.mode) {
            case 0:
                {
                    Intrinsics.checkNotNullParameter(viewGroup, "parent");
                    View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_class_detail, viewGroup, false);
                    Intrinsics.checkNotNull(view);
                    return new CourseViewHolder(view);
                }
            default:
                {
                    Intrinsics.checkNotNullParameter(viewGroup, "parent");
                    LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
                    RecyclerView.ViewHolder fVar;
                    switch (i) {
                        case 0:
                            {
                                View view = from.inflate(R.layout.item_test_list_header_week_cal, viewGroup, false);
                                Intrinsics.checkNotNull(view);
                                WeekHeaderViewHolder holder = new WeekHeaderViewHolder(view);
                                fVar = holder;
                                View yearView = view.findViewById(R.id.textYear);
                                Intrinsics.checkNotNullExpressionValue(yearView, "findViewById(...)");
                                holder.yearText = (TextView) yearView;
                                View weekView = view.findViewById(R.id.textWeek);
                                Intrinsics.checkNotNullExpressionValue(weekView, "findViewById(...)");
                                holder.weekText = (TextView) weekView;
                                View switchView = view.findViewById(R.id.switchPush);
                                Intrinsics.checkNotNullExpressionValue(switchView, "findViewById(...)");
                                holder.pushSwitch = (SwitchButton) switchView;
                                break;
                            }
                        case 1:
                            {
                                // The footer holder keeps no child views, which matches the empty
                                // bind for type 1.
                                View view = from.inflate(R.layout.item_test_list_footer, viewGroup, false);
                                Intrinsics.checkNotNull(view);
                                fVar = new PlainViewHolder(view);
                                break;
                            }
                        case 2:
                            {
                                // Active rows keep the count, day and today views, because binding
                                // switches between them.
                                View view = from.inflate(R.layout.item_test_list_active, viewGroup, false);
                                Intrinsics.checkNotNull(view);
                                ActiveExamViewHolder holder = new ActiveExamViewHolder(view);
                                fVar = holder;
                                View titleView = view.findViewById(R.id.textTitle);
                                Intrinsics.checkNotNullExpressionValue(titleView, "findViewById(...)");
                                holder.titleText = (TextView) titleView;
                                View timeView = view.findViewById(R.id.textTime);
                                Intrinsics.checkNotNullExpressionValue(timeView, "findViewById(...)");
                                holder.timeText = (TextView) timeView;
                                View locationView = view.findViewById(R.id.textLocation);
                                Intrinsics.checkNotNullExpressionValue(locationView, "findViewById(...)");
                                holder.locationText = (TextView) locationView;
                                View countView = view.findViewById(R.id.textCount);
                                Intrinsics.checkNotNullExpressionValue(countView, "findViewById(...)");
                                holder.countText = (TextView) countView;
                                View dayView = view.findViewById(R.id.textDay);
                                Intrinsics.checkNotNullExpressionValue(dayView, "findViewById(...)");
                                holder.dayText = (TextView) dayView;
                                View todayView = view.findViewById(R.id.textToday);
                                Intrinsics.checkNotNullExpressionValue(todayView, "findViewById(...)");
                                holder.todayText = (TextView) todayView;
                                break;
                            }
                        case 3:
                            {
                                // Grey rows have a count view but no day or today views.
                                View view = from.inflate(R.layout.item_test_list_grey, viewGroup, false);
                                Intrinsics.checkNotNull(view);
                                GreyExamViewHolder holder = new GreyExamViewHolder(view);
                                fVar = holder;
                                View titleView = view.findViewById(R.id.textTitle);
                                Intrinsics.checkNotNullExpressionValue(titleView, "findViewById(...)");
                                holder.titleText = (TextView) titleView;
                                View timeView = view.findViewById(R.id.textTime);
                                Intrinsics.checkNotNullExpressionValue(timeView, "findViewById(...)");
                                holder.timeText = (TextView) timeView;
                                View locationView = view.findViewById(R.id.textLocation);
                                Intrinsics.checkNotNullExpressionValue(locationView, "findViewById(...)");
                                holder.locationText = (TextView) locationView;
                                View countView = view.findViewById(R.id.textCount);
                                Intrinsics.checkNotNullExpressionValue(countView, "findViewById(...)");
                                holder.countText = (TextView) countView;
                                break;
                            }
                        case 4:
                            {
                                // Expired rows have no count view.
                                View view = from.inflate(R.layout.item_test_list_expired, viewGroup, false);
                                Intrinsics.checkNotNull(view);
                                ExpiredExamViewHolder holder = new ExpiredExamViewHolder(view);
                                fVar = holder;
                                View titleView = view.findViewById(R.id.textTitle);
                                Intrinsics.checkNotNullExpressionValue(titleView, "findViewById(...)");
                                holder.titleText = (TextView) titleView;
                                View timeView = view.findViewById(R.id.textTime);
                                Intrinsics.checkNotNullExpressionValue(timeView, "findViewById(...)");
                                holder.timeText = (TextView) timeView;
                                View locationView = view.findViewById(R.id.textLocation);
                                Intrinsics.checkNotNullExpressionValue(locationView, "findViewById(...)");
                                holder.locationText = (TextView) locationView;
                                break;
                            }
                        case 5:
                            {
                                // The pinned row keeps the until and day labels that binding hides
                                // on the exam's day.
                                View view = from.inflate(R.layout.item_test_list_header_pin, viewGroup, false);
                                Intrinsics.checkNotNull(view);
                                PinnedExamViewHolder holder = new PinnedExamViewHolder(view);
                                fVar = holder;
                                View untilView = view.findViewById(R.id.textUntil);
                                Intrinsics.checkNotNullExpressionValue(untilView, "findViewById(...)");
                                holder.untilText = (TextView) untilView;
                                View titleView = view.findViewById(R.id.textTitle);
                                Intrinsics.checkNotNullExpressionValue(titleView, "findViewById(...)");
                                holder.titleText = (TextView) titleView;
                                View timeView = view.findViewById(R.id.textTime);
                                Intrinsics.checkNotNullExpressionValue(timeView, "findViewById(...)");
                                holder.timeText = (TextView) timeView;
                                View countView = view.findViewById(R.id.textCount);
                                Intrinsics.checkNotNullExpressionValue(countView, "findViewById(...)");
                                holder.countText = (TextView) countView;
                                View dayView = view.findViewById(R.id.textDay);
                                Intrinsics.checkNotNullExpressionValue(dayView, "findViewById(...)");
                                holder.dayText = (TextView) dayView;
                                break;
                            }
                        case 6:
                            {
                                // Only the add button is looked up; binding attaches its click
                                // handler.
                                View view = from.inflate(R.layout.item_test_list_empty, viewGroup, false);
                                Intrinsics.checkNotNull(view);
                                ButtonViewHolder buttonViewHolder = new ButtonViewHolder(view);
                                fVar = buttonViewHolder;
                                View addView = view.findViewById(R.id.buttonAdd);
                                Intrinsics.checkNotNullExpressionValue(addView, "findViewById(...)");
                                buttonViewHolder.button = (Button) addView;
                                break;
                            }
                        default:
                            {
                                // Any other type gets the active layout in a plain holder with no
                                // views bound.
                                View view = from.inflate(R.layout.item_test_list_active, viewGroup, false);
                                Intrinsics.checkNotNullExpressionValue(view, "inflate(...)");
                                fVar = new PlainViewHolder(view);
                                break;
                            }
                    }
                    return fVar;
                }
        }
    }

    // the exam list starts after the header row and, when present, the pinned exam row
    public Exam getExam(int position) {
        // Valid only in mode 1, where items is an ArrayList.
        ArrayList arrayList = (ArrayList) this.items;
        if (this.extra != null) {
            // Example: with a pinned exam, position 2 maps to index 0; without one, position 1
            // does.
            return (Exam) arrayList.get(position - 2);
        }
        return (Exam) arrayList.get(position - 1);
    }
}
