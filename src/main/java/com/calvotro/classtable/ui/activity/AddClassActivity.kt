/*
 * Runs the screen for adding or editing a class. It inflates and checks the layout, fills a color
 * list and a class-time list, and wires every picker, form row and toolbar button to click
 * handlers and AddClassPresenter instances. The MODE extra chooses between a new class (0, with
 * the first color preselected) and editing one (1, where the course with COURSE_ID is queried
 * asynchronously and handed to a CourseConsumer built with the presenter). Picker and form state
 * is kept in plain fields exposed through @JvmField. Closing goes through the overridden finish,
 * which asks to save while hasUnsavedChanges is set; finishWithOk and finishWithoutPrompt skip
 * that prompt.
 */
package com.calvotro.classtable.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBindings

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calvotro.classtable.ActivityBinding
import com.calvotro.classtable.AddClassClickHandler
import com.calvotro.classtable.AddClassPresenter
import com.calvotro.classtable.AppContext
import com.calvotro.classtable.BaseActivity
import com.calvotro.classtable.ClassFormBinding
import com.calvotro.classtable.ClassTimeAdapter
import com.calvotro.classtable.ColorAdapter
import com.calvotro.classtable.ColorItem
import com.calvotro.classtable.CourseConsumer
import com.calvotro.classtable.DateSelectionListener
import com.calvotro.classtable.DialogOkListener
import com.calvotro.classtable.ErrorConsumer
import com.calvotro.classtable.IdQuery
import com.calvotro.classtable.R
import com.calvotro.classtable.SaveDialogListener
import com.calvotro.classtable.AddClassHolder
import com.calvotro.classtable.ToolbarBinding
import com.calvotro.classtable.ViewUtils
import com.calvotro.classtable.data.entity.ClassTime
import com.calvotro.classtable.data.entity.Course
import com.calvotro.classtable.extension.realm.queryAsync
import com.calvotro.classtable.ui.view.ListItemView
import com.calvotro.classtable.ui.view.picker.ClassTimePicker
import com.calvotro.classtable.ui.view.picker.DayPicker
import com.calvotro.classtable.ui.view.picker.FrequencyPicker
import com.calvotro.classtable.ui.view.picker.WheelDurationPicker
import com.calvotro.classtable.ui.view.picker.WheelStartHourPicker
import com.calvotro.classtable.ui.view.picker.WheelStartMinutePicker
import com.calvotro.classtable.ui.view.picker.WheelWeekDayPicker
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.android.schedulers.AndroidSchedulers

import io.reactivex.schedulers.Schedulers

import java.time.Duration
import java.time.LocalTime

import java.util.Date

/**
 * binding already has the type ActivityBinding through the BaseActivity type argument, as the
 * uncast uses in bindListeners show, so every explicit cast to ActivityBinding in this class
 * succeeds.
 */
class AddClassActivity : BaseActivity<ActivityBinding>() {

    /**
     * Filled once in loadData from the color_selects array, one item per entry, with index equal
     * to the entry's position; the color adapter is built on this list.
     */
    val colorItems = mutableListOf<ColorItem>()
    /**
     * Created in loadData; outside mode 1 its selectedIndex is set to 0 there, so the first color
     * shows as chosen.
     */
    lateinit var colorAdapter: ColorAdapter
    /**
     * Assigned at the end of loadData; resetPickers reads it, and as a lateinit it throws if read
     * before that assignment.
     */
    lateinit var classTimeAdapter: ClassTimeAdapter

    /**
     * Set from the MODE extra in setupViews. setupViews shows the add title only for 0, and
     * loadData queries a course only for 1.
     */
    @JvmField var mode = 0
    /**
     * Read from the CLASSTABLE_ID extra in loadData.
     */
    lateinit var classTableId: String
    /**
     * Assigned in loadData only when mode is 1.
     */
    lateinit var courseId: String
    /**
     * Backing list given to the class-time adapter; fillTimeFields reads its rows by position.
     */
    @JvmField var classTimes = ArrayList<ClassTime>()

    @JvmField var course: Course? = null

    /**
     * Set by fillTimeFields to the position it was given, which can equal classTimes.size.
     */
    @JvmField var selectedTimeIndex = 0

    /**
     * showEndDatePicker sets it to 1 when it opens the day picker on endDate.
     */
    @JvmField var datePickerTarget = 0
    @JvmField var startDate: Date? = null
    @JvmField var endDate: Date? = null
    @JvmField var frequency = 0
    @JvmField var selectedColor = 0

    /**
     * While true, the overridden finish shows a save-or-dismiss dialog instead of closing.
     */
    @JvmField var hasUnsavedChanges = false

    /**
     * Assigned in onCreate before super.onCreate; as a lateinit it throws if read earlier.
     */
    private lateinit var presenter: AddClassPresenter

    /**
     * Used by loadData to build the course consumer and the class-time adapter.
     */
    public fun getPresenter() : AddClassPresenter {
        return presenter
    }

    /**
     * resetPickers hides all three pickers, including the day picker, so showView must come after
     * it. The picker is then opened on endDate, which may still be null.
     */
    fun showEndDatePicker() {
        resetPickers()
        ViewUtils.showView(3, (binding as ActivityBinding).dayPicker, false)
        datePickerTarget = 1
        (binding as ActivityBinding).dayPicker.setDate(endDate)
    }

    /**
     * Returns the form to a neutral state: it closes the keyboard from the name row, clears the
     * checked class-time row, hides the three pickers and unhighlights all six form rows.
     * showEndDatePicker and fillTimeFields run this first, so only the picker they then show is
     * visible.
     */
    fun resetPickers() {
        ViewUtils.hideKeyboard((binding as ActivityBinding).include.itemName as ListItemView)
        val adapter = classTimeAdapter
        // selectionHidden is true only while the checked row redraws, so the adapter can draw that row
        // without its selection. It is then cleared and the position set to -1, so no row stays
        // checked.
        adapter.selectionHidden = true
        adapter.notifyItemChanged(adapter.selectedPosition)
        adapter.selectionHidden = false
        adapter.selectedPosition = -1

        //reset time pickers
        ViewUtils.hideView(3, (binding as ActivityBinding).dayPicker, false)
        ViewUtils.hideView(3, (binding as ActivityBinding).frequencyPicker, false)
        ViewUtils.hideView(3, (binding as ActivityBinding).timePicker, false)

        //reset items
        ((binding as ActivityBinding).include.itemName as ListItemView).setHighlighted(false)
        ((binding as ActivityBinding).include.itemNote as ListItemView).setHighlighted(false)
        ((binding as ActivityBinding).include.itemStartTime as ListItemView).setHighlighted(false)
        ((binding as ActivityBinding).include.itemEndTime as ListItemView).setHighlighted(false)
        ((binding as ActivityBinding).include.itemFrequency as ListItemView).setHighlighted(false)
        ((binding as ActivityBinding).include.itemNotify as ListItemView).setHighlighted(false)
    }

    /**
     * Shows a dialog with the fixed alert title and the given message; its only button uses
     * DialogOkListener(0).
     */
    fun showAlert(message: String) {
        val builder = AlertDialog.Builder(this)
        val title = getString(R.string.add_class_alert_title)
        builder.setTitle(title)
        builder.setMessage(message)
        builder.setPositiveButton(R.string.add_class_alert_ok, DialogOkListener(0))
        builder.show()
    }

    /**
     * Loads one class time into the time-picker wheels and records position as the selected index.
     * A position equal to classTimes.size reads the previous entry instead: with size 3, position
     * 3 reads classTimes[2] but still stores 3. classTimes must not be empty, and position must be
     * at most its size.
     */
    fun fillTimeFields(position: Int) {
        resetPickers()
        val classTime: ClassTime = if (position < classTimes.size) classTimes[position] else classTimes[position - 1]
        ViewUtils.showView(3, (binding as ActivityBinding).timePicker, false)

        // Length in minutes from the start to the end on the same day, e.g. 08:00 to 09:35 gives
        // 95.
        val minuteDiff = Duration.between(
                LocalTime.of(classTime.beginAtHour, classTime.beginAtMinute),
                LocalTime.of(classTime.endAtHour, classTime.endAtMinute)).toMinutes().toInt()
        val activityBinding = binding as ActivityBinding
        val dayOfWeek = classTime.dayOfWeek
        val beginAtHour = classTime.beginAtHour
        val beginAtMinute = classTime.beginAtMinute

        // move every wheel to the position of the matching value
        for (picker in activityBinding.timePicker.pickers) {
            if (picker is WheelWeekDayPicker) {
                // Day values 0 to 7 map to the wheel position one higher, e.g. 3 goes to 4; any
                // other value goes to position 0.
                val position = when (dayOfWeek) {
                    0 -> 1
                    1 -> 2
                    2 -> 3
                    3 -> 4
                    4 -> 5
                    5 -> 6
                    6 -> 7
                    7 -> 8
                    else -> 0
                }
                picker.setSelectedItemPosition(position)
                continue
            }
            if (picker is WheelStartHourPicker) {
                // Index of the option equal to the start hour. If several options match, the last
                // one wins; if none matches, the wheel goes to index 0.
                var selected = 0
                WheelStartHourPicker.buildHourOptions().forEachIndexed { index, value ->
                    if (beginAtHour == value) {
                        selected = index
                    }
                }
                picker.setSelectedItemPosition(selected)
                continue
            }
            if (picker is WheelStartMinutePicker) {
                // Same search over the minute options, compared with the start minute; no match
                // leaves index 0.
                var selected = 0
                WheelStartMinutePicker.buildMinuteOptions().forEachIndexed { index, value ->
                    if (value == beginAtMinute) {
                        selected = index
                    }
                }
                picker.setSelectedItemPosition(selected)
                continue
            }
            if (picker is WheelDurationPicker) {
                // Same search over the duration options, compared with minuteDiff, e.g. 95 selects
                // the index of the 95 option if there is one.
                var selected = 0
                WheelDurationPicker.buildMinuteOptions().forEachIndexed { index, value ->
                    if (value == minuteDiff) {
                        selected = index
                    }
                }
                picker.setSelectedItemPosition(selected)
            }
        }

        // Stored after the wheels are set, even when a position equal to the size showed the
        // previous entry.
        selectedTimeIndex = position
    }

    /**
     * Sets RESULT_OK and closes through the base finish, so the unsaved-changes prompt is not
     * shown.
     */
    fun finishWithOk() {
        setResult(RESULT_OK)
        super.finish()
    }

    /**
     * With unsaved changes, it shows a dialog whose save and dismiss buttons get
     * SaveDialogListener with 0 and 1, and it does not close here; otherwise it closes at once.
     */
    override fun finish() {
        if (hasUnsavedChanges) {
            val builder = AlertDialog.Builder(this)
            builder.setMessage(R.string.add_class_alert_save_message)
            builder.setPositiveButton(R.string.add_class_alert_save, SaveDialogListener(this, 0))
            builder.setNegativeButton(R.string.add_class_alert_dismiss, SaveDialogListener(this, 1))
            builder.show()
        } else {
            super.finish()
        }
    }

    /**
     * The presenter and its back reference to this activity are set before super.onCreate, so
     * anything that call runs already finds presenter initialized.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val addClassPresenter = AddClassPresenter()
        addClassPresenter.activity = this
        presenter = addClassPresenter
        super.onCreate(savedInstanceState)
    }

    /**
     * Inflates activity_add_class and checks each required view in turn, returning ActivityBinding
     * only if all are present. missingId tracks the outer layout and includeMissingId the included
     * form, and each is updated just before its lookup, so the failing lookup is named in a
     * NullPointerException. For example, a form without rvTime reports rvTime.
     */
    override fun createBinding(): ActivityBinding {
        val view = layoutInflater.inflate(R.layout.activity_add_class, null, false)
        var missingId = R.id.dayPicker
        val dayPicker = ViewBindings.findChildViewById<DayPicker>(view, R.id.dayPicker)
        if (dayPicker != null) {
            missingId = R.id.frequencyPicker
            val frequencyPicker = ViewBindings.findChildViewById<FrequencyPicker>(view, R.id.frequencyPicker)
            if (frequencyPicker != null) {
                missingId = R.id.include_add_class
                val include = ViewBindings.findChildViewById<View>(view, R.id.include_add_class)
                if (include != null) {
                    var includeMissingId = R.id.footer1
                    if (ViewBindings.findChildViewById<ImageView>(include, R.id.footer1) != null) {
                        includeMissingId = R.id.footer2
                        if (ViewBindings.findChildViewById<ImageView>(include, R.id.footer2) != null) {
                            includeMissingId = R.id.itemEndTime
                            val itemEndTime = ViewBindings.findChildViewById<ListItemView>(include, R.id.itemEndTime)
                            if (itemEndTime != null) {
                                includeMissingId = R.id.itemFrequency
                                val itemFrequency = ViewBindings.findChildViewById<ListItemView>(include, R.id.itemFrequency)
                                if (itemFrequency != null) {
                                    includeMissingId = R.id.itemName
                                    val itemName = ViewBindings.findChildViewById<ListItemView>(include, R.id.itemName)
                                    if (itemName != null) {
                                        includeMissingId = R.id.itemNote
                                        val itemNote = ViewBindings.findChildViewById<ListItemView>(include, R.id.itemNote)
                                        if (itemNote != null) {
                                            includeMissingId = R.id.itemNotify
                                            val itemNotify = ViewBindings.findChildViewById<ListItemView>(include, R.id.itemNotify)
                                            if (itemNotify != null) {
                                                includeMissingId = R.id.itemStartTime
                                                val itemStartTime = ViewBindings.findChildViewById<ListItemView>(include, R.id.itemStartTime)
                                                if (itemStartTime != null) {
                                                    includeMissingId = R.id.rvColor
                                                    val rvColor = ViewBindings.findChildViewById<RecyclerView>(include, R.id.rvColor)
                                                    if (rvColor != null) {
                                                        includeMissingId = R.id.rvTime
                                                        val rvTime = ViewBindings.findChildViewById<RecyclerView>(include, R.id.rvTime)
                                                        if (rvTime != null) {
                                                            // The form binding is built before the remaining
                                                            // outer views are checked, and it is discarded if
                                                            // any of them is missing.
                                                            val form = ClassFormBinding(include as LinearLayout, itemEndTime,
                                                                    itemFrequency, itemName, itemNote, itemNotify, itemStartTime,
                                                                    rvColor, rvTime)
                                                            // pickerContainer and scrollView are only checked
                                                            // for presence; neither is passed to the binding.
                                                            if (ViewBindings.findChildViewById<FrameLayout>(view, R.id.pickerContainer) != null) {
                                                                if (ViewBindings.findChildViewById<NestedScrollView>(view, R.id.scrollView) != null) {
                                                                    val timePicker = ViewBindings.findChildViewById<ClassTimePicker>(view, R.id.timePicker)
                                                                    if (timePicker != null) {
                                                                        val toolbarView = ViewBindings.findChildViewById<View>(view, R.id.toolbar)
                                                                        if (toolbarView != null) {
                                                                            val toolbar = ToolbarBinding.bind(toolbarView)
                                                                            return ActivityBinding(view as ConstraintLayout, dayPicker,
                                                                                    frequencyPicker, form, timePicker, toolbar)
                                                                        }
                                                                        missingId = R.id.toolbar
                                                                    } else {
                                                                        missingId = R.id.timePicker
                                                                    }
                                                                } else {
                                                                    missingId = R.id.scrollView
                                                                }
                                                            } else {
                                                                missingId = R.id.pickerContainer
                                                            }
                                                            // Reached only when the form was complete but a
                                                            // later outer view was missing; missingId was set in
                                                            // the matching else branch.
                                                            val resourceName = view.resources.getResourceName(missingId)
                                                            throw NullPointerException("Missing required view with ID: " + resourceName)
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Reached when any form view was missing; the name is looked up through the
                    // include's resources.
                    val resourceName = include.resources.getResourceName(includeMissingId)
                    throw NullPointerException("Missing required view with ID: " + resourceName)
                }
            }
        }
        // Reached when dayPicker, frequencyPicker or the include itself was missing.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Builds the color list and adapter and requires the CLASSTABLE_ID extra. It then either
     * starts the course query (mode 1) or preselects the first color, and attaches the class-time
     * adapter last.
     */
    override fun loadData() {
        //color selector
        val colorsRes = resources.obtainTypedArray(R.array.color_selects)
        val length = colorsRes.length()
        for (i in 0 until length) {
            // getResourceId returns the default -1 when entry i is not a resource reference.
            val resId = colorsRes.getResourceId(i, -1)
            val colorItem = ColorItem()
            colorItem.index = i
            colorItem.resId = resId
            colorItem.color = ContextCompat.getColor(this, resId)
            colorItem.selected = false
            colorItems.add(colorItem)
        }
        // Returns the typed array once all IDs are read; it must not be used after this.
        colorsRes.recycle()

        // The click handler is built with this activity and 0, and the adapter is given
        // colorItems.
        colorAdapter = ColorAdapter(colorItems, AddClassClickHandler(this, 0))
        ((binding as ActivityBinding).include.rvColor as RecyclerView).adapter = colorAdapter

        // Without the extra, a short toast is shown and the overridden finish is called, which
        // shows the save dialog instead if hasUnsavedChanges is already true.
        if (!intent.hasExtra("CLASSTABLE_ID")) {
            Toast.makeText(AppContext.get().applicationContext, "UNEXPECTED ERROR", Toast.LENGTH_SHORT).show()
            finish()
        }
        classTableId = intent.getStringExtra("CLASSTABLE_ID")!!

        if (mode == 1) {
            courseId = intent.getStringExtra("COURSE_ID")!!
            val addClassPresenter = getPresenter()
            val id = courseId
            // Queries the course by id through the queryAsync extension with IdQuery(id, 10).
            val single = Course().queryAsync(null, null, IdQuery(id, 10))
                    .observeOn(Schedulers.io())
            // Keeps only the first result; an exception thrown here goes to the error consumer
            // instead of the course consumer.
            val mapped = single.map { it[0] }
            // The work runs on the IO scheduler, and the result arrives on the main thread, where
            // the consumer can update views.
            val observed = mapped.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            // Binds the subscription to the lifecycle of the presenter's activity, so AutoDispose
            // disposes it at the lifecycle event matching the one it was subscribed in, and a late
            // result is not delivered.
            val proxy = observed.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(addClassPresenter.activity.lifecycle)))
            val courseConsumer = CourseConsumer(addClassPresenter, 0)
            val errorConsumer = ErrorConsumer(1)
            proxy.subscribe(courseConsumer, errorConsumer)
        } else {
            // Any mode other than 1 selects the first color and redraws the whole list to show it.
            colorAdapter.selectedIndex = 0
            colorAdapter.notifyDataSetChanged()
        }

        // Created after the mode branch from this activity, the presenter and classTimes.
        classTimeAdapter = ClassTimeAdapter(this, getPresenter(), classTimes)
        ((binding as ActivityBinding).include.rvTime as RecyclerView).adapter = classTimeAdapter
    }

    /**
     * Attaches listeners to the pickers, form rows and toolbar. Each click handler and presenter
     * listener here is built with this activity and an int that differs per view, so one class
     * serves several rows.
     */
    override fun bindListeners() {
        //pickers
        binding.dayPicker.dateListeners.add(DateSelectionListener(this))
        binding.timePicker.listeners.add(AddClassHolder(this))
        // The host is a new AddClassPresenter, separate from the presenter field.
        binding.frequencyPicker.host = AddClassPresenter(this, 6)

        ((binding as ActivityBinding).include.itemNotify as ListItemView).checkListener = AddClassPresenter(this, 7)
        // The notify row gets both a check listener (presenter 7) and a click handler (1).
        ViewUtils.setOnClick(binding.include.itemNotify, AddClassClickHandler(this, 1))

        //toolbar
        ViewUtils.setOnClick(binding.toolbar.backButton, AddClassClickHandler(this, 2))
        ViewUtils.setOnClick(binding.toolbar.actionButton, AddClassClickHandler(this, 3))

        //item
        ViewUtils.setOnClick(binding.include.itemName, AddClassClickHandler(this, 4))
        ViewUtils.setOnClick(binding.include.itemNote, AddClassClickHandler(this, 5))
        ((binding as ActivityBinding).include.itemName as ListItemView).editListener = AddClassPresenter(this, 0)
        ((binding as ActivityBinding).include.itemNote as ListItemView).editListener = AddClassPresenter(this, 1)
        ViewUtils.setOnClick(binding.include.itemStartTime, AddClassClickHandler(this, 6))
        ViewUtils.setOnClick(binding.include.itemEndTime, AddClassClickHandler(this, 7))
        ((binding as ActivityBinding).include.itemStartTime as ListItemView).actionListener = AddClassPresenter(this, 2)
        ((binding as ActivityBinding).include.itemEndTime as ListItemView).actionListener = AddClassPresenter(this, 3)
        ViewUtils.setOnClick(binding.include.itemFrequency, AddClassClickHandler(this, 8))
        ((binding as ActivityBinding).include.itemName as ListItemView).focusListener = AddClassPresenter(this, 4)
        ((binding as ActivityBinding).include.itemNote as ListItemView).focusListener = AddClassPresenter(this, 5)
    }

    /**
     * Sets the layout managers, toolbar icons, default notify switch and title. It also reads MODE
     * from the intent, which loadData checks as well.
     */
    override fun setupViews() {
        //RecyclerViews
        ((binding as ActivityBinding).include.rvTime as RecyclerView).layoutManager = LinearLayoutManager(this)
        // With changeDuration at 0, notifyItemChanged redraws such as the one in resetPickers
        // apply without a change animation.
        val itemAnimator = ((binding as ActivityBinding).include.rvTime as RecyclerView).itemAnimator
        if (itemAnimator != null) {
            itemAnimator.changeDuration = 0L
        }

        ((binding as ActivityBinding).include.rvColor as RecyclerView).layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)

        binding.toolbar.backButton.setImageResource(R.drawable.ic_back)
        binding.toolbar.actionButton.setImageResource(R.drawable.ic_done)

        // A missing extra gives 0, the same value as DEFAULT_MODE.
        mode = intent.getIntExtra("MODE", 0)

        // The notify switch starts on regardless of mode.
        binding.include.itemNotify.setSwitchChecked(true)

        // Only mode 0 gets the add-class title; every other value gets the edit title.
        if (mode == 0) {
            binding.toolbar.titleImage.setImageResource(R.drawable.ic_toolbar_title_addnewclass)
        } else {
            binding.toolbar.titleImage.setImageResource(R.drawable.ic_toolbar_title_edit_class)
        }
    }

    // finishes without the unsaved-changes prompt of the overridden finish()
    private fun superFinish() {
        super.finish()
    }

    companion object {
        /**
         * Equals the default used when reading the MODE extra.
         */
        const val DEFAULT_MODE = 0

        @JvmStatic
        fun finishWithoutPrompt(activity: AddClassActivity) {
            activity.superFinish()
        }
    }
}
