/*
 * Shows the week timetable grid: class times are loaded off the main thread and delivered to a
 * presenter, and the grid's scroll views are linked and scrolled toward today and the earliest
 * class. loadData reads the table id and name from default preferences, picks a single or zipped
 * query by the double-week preference, and hands the result to presenter.onUnionConsume on the
 * main thread, disposed with the presenter's fragment lifecycle. createBinding resolves the
 * required child views, setupViews links the scrollers and schedules a non-animated scroll, and
 * bindListeners wires item clicks and the back-to-today buttons. presenter is assigned in onCreate
 * before super.onCreate runs, and tableId must be set by loadData before any scroll runs.
 */
package com.calvotro.classtable

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.calvotro.classtable.data.entity.ClassTime
import com.calvotro.classtable.extension.realm.queryAsync
import com.calvotro.classtable.ui.view.DrawableCenterButton
import com.calvotro.classtable.ui.view.timetable.DayTimeView
import com.calvotro.classtable.ui.view.timetable.HScrollView
import com.calvotro.classtable.ui.view.timetable.SpringHVScrollView
import com.calvotro.classtable.ui.view.timetable.VScrollView
import com.calvotro.classtable.ui.view.timetable.WeekTimeView
import com.calvotro.classtable.ui.view.timetable.WeekView
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import java.time.LocalDate
import kotlin.math.max

class WeekGridFragment : BaseBindingFragment<WeekHolder>() {

    @SuppressLint("CheckResult")
    override fun loadData() {
        // Returns early when the fragment is not attached, because requireContext below would
        // throw then.
        if (!isAdded)
            return
        tableId = requireContext().getDefaultPreferences()
                .getString("SP_CLASSTABLE_ID", "default")!!
        tableName = requireContext().getDefaultPreferences()
                .getString("SP_CLASSTABLE_NAME", getString(R.string.default_classtable_name))!!
        // Copies the fields into locals so the lambdas below capture the values read in this call.
        val presenter = this.presenter
        val tableId = this.tableId
        // The Completable only completes, so andThen goes straight on to the chosen Single; the if
        // is evaluated now, so the mode is fixed when loadData runs. In double-week mode the two
        // identical queries are zipped into a Pair of arrays, otherwise a single array is emitted,
        // which is why onUnionConsume receives Any.
        Completable.create {
            it.onComplete()
        }.subscribeOn(Schedulers.io()).andThen(
                if (AppContext.get().getDefaultPreferences()
                        .getBoolean("WEEK_VIEW_DOUBLE_WEEK_MODE", true)) {
                    // 双周模式：合并两路课程时间查询
                    Single.zip(
                            ClassTime().queryAsync(null, null, null)
                                    .observeOn(Schedulers.io())
                                    .map { it.map { ClassTimeWrapper.from(it, tableId) }.toTypedArray() }
                                    .subscribeOn(Schedulers.io())
                                    .map { ClassTimeWrapper.toClassTime(it) },
                            ClassTime().queryAsync(null, null, null)
                                    .observeOn(Schedulers.io())
                                    .map { it.map { ClassTimeWrapper.from(it, tableId) }.toTypedArray() }
                                    .subscribeOn(Schedulers.io())
                                    .map { ClassTimeWrapper.toClassTime(it) },
                            BiFunction<Array<ClassTimeWrapper>, Array<ClassTimeWrapper>, Any> { next, current ->
                                Pair(next, current)
                            })
                }
                else {
                    // Wraps each ClassTime row for tableId and converts it with toClassTime;
                    // map<Any> widens the result so both branches have the same type.
                    ClassTime().queryAsync(null, null, null)
                            .observeOn(Schedulers.io())
                            .map { it.map { ClassTimeWrapper.from(it, tableId) }.toTypedArray() }
                            .subscribeOn(Schedulers.io())
                            .map<Any> { ClassTimeWrapper.toClassTime(it) }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(presenter.fragment.lifecycle)))
                .subscribe(presenter::onUnionConsume,
                        ErrorHandler.Companion::onNonfatalError)
    }

    /**
     * Assigned only in loadData; scheduleScroll reads it, so a scroll that runs before loadData
     * throws UninitializedPropertyAccessException.
     */
    lateinit var tableId: String
    lateinit var tableName: String

    var items: MutableList<Any> = mutableListOf()

    /**
     * Inflates without a parent and looks up each required child in a fixed order; missingId
     * always holds the ID currently being looked up, so the error names the first child that is
     * absent.
     */
    override fun createBinding(): ViewBinding {
        val view = layoutInflater.inflate(R.layout.fragment_classtable, null, false)
        // 记录正在查找的 ID，缺少子视图时用于报错
        var missingId = R.id.buttonBackToday
        // return@lookup leaves only the run block and falls through to the throw, while a complete
        // match returns from createBinding itself.
        run lookup@{
            val buttonBackToday = ViewBindings.findChildViewById<View>(view, R.id.buttonBackToday) as DrawableCenterButton?
                    ?: return@lookup
            missingId = R.id.buttonBackTodayRight
            val buttonBackTodayRight = ViewBindings.findChildViewById<View>(view, R.id.buttonBackTodayRight) as DrawableCenterButton?
                    ?: return@lookup
            missingId = R.id.dayTimeView
            val dayTimeView = ViewBindings.findChildViewById<View>(view, R.id.dayTimeView) as DayTimeView?
                    ?: return@lookup
            missingId = R.id.hScrollView
            val hScrollView = ViewBindings.findChildViewById<View>(view, R.id.hScrollView) as HScrollView?
                    ?: return@lookup
            missingId = R.id.hvScrollView
            val hvScrollView = ViewBindings.findChildViewById<View>(view, R.id.hvScrollView) as SpringHVScrollView?
                    ?: return@lookup
            missingId = R.id.vScrollView
            val vScrollView = ViewBindings.findChildViewById<View>(view, R.id.vScrollView) as VScrollView?
                    ?: return@lookup
            missingId = R.id.weekTimeView
            val weekTimeView = ViewBindings.findChildViewById<View>(view, R.id.weekTimeView) as WeekTimeView?
                    ?: return@lookup
            missingId = R.id.weekView
            val weekView = ViewBindings.findChildViewById<View>(view, R.id.weekView) as WeekView?
                    ?: return@lookup
            // The root view is cast to FrameLayout, so the layout's root must be one or this cast
            // throws.
            return WeekHolder(
                    view as FrameLayout,
                    buttonBackToday,
                    buttonBackTodayRight,
                    dayTimeView,
                    hScrollView,
                    hvScrollView,
                    vScrollView,
                    weekTimeView,
                    weekView)
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Each click builds a fresh TableItemListener around the clicked item and calls its onClick
     * with that item.
     */
    override fun bindListeners() {
        val listener = WeekViewListener { TableItemListener(6, binding.weekView, it).onClick(it) }
        binding.weekView.listener = listener
        // Only the TableItemView children present at this moment get the click handler here; the
        // same listener is also stored on weekView.
        for (i in 0 until binding.weekView.childCount) {
            val v = binding.weekView.getChildAt(i)
            if (v is TableItemView)
                v.onClick { listener(v) }
        }
        // weekView gets its own WeekGridPresenter, a separate instance from the presenter field
        // set in onCreate.
        binding.weekView.presenter = WeekGridPresenter().also { it.fragment = this }
        // In double-week mode a horizontal drag makes the parent stop intercepting touches, so the
        // grid keeps the gesture; any other orientation lets the parent take touches again.
        if (requireContext().getDefaultPreferences()
                        .getBoolean("WEEK_VIEW_DOUBLE_WEEK_MODE", true)) {
            binding.hvScrollView.orientationListener = { binding.hvScrollView.parent.requestDisallowInterceptTouchEvent(it == LinearLayout.HORIZONTAL) }
        }
        // Both back-to-today buttons run the same scroll, animated, unlike the first scroll from
        // setupViews.
        binding.buttonBackToday.onClick {
            scheduleScroll(true)
        }
        binding.buttonBackTodayRight.onClick {
            scheduleScroll(true)
        }
    }

    lateinit var presenter: WeekGridPresenter
    /**
     * hvScrollView is given both single-axis scrollers so it can drive them; the first scroll to
     * today is not animated.
     */
    override fun setupViews() {
        binding.weekView.addNowIndicator()
        binding.hvScrollView.horizontalView = binding.hScrollView
        binding.hvScrollView.verticalView = binding.vScrollView
        // The day strip stays at the top of the grid's viewport while the hours scroll under it.
        binding.vScrollView.setOnScrollChangeListener { _, _, scrollY, _, _ -> binding.weekTimeView.translationY = scrollY.toFloat() }
        scheduleScroll(false)
    }

    /**
     * Posted to weekView so the widths and column positions read below come from a laid-out view.
     * Horizontally, today's column is placed two sevenths of the viewport from the left edge: with
     * a column left of 1000 and a width of 1050, 1050 / 7 * 2 = 300, giving a target of 700.
     */
    fun scheduleScroll(animate: Boolean) {
        binding.weekView.post(Runnable {
            val scrollTargetLeft = binding.weekView.getColumnLeft(LocalDate.now()) - binding.hScrollView.width / 7 * 2
            binding.hScrollView.scrollTo(scrollTargetLeft, 0, absoluteDuration = animate)
            // Flattens the current week's time arrays for this table and keeps only entries that
            // have a start time, so the !! calls below hold.
            val avaliableTime = ClassTimeWrapper.get(WeekManager.CUR_WEEK, tableId)
                    .flatMap(Array<ClassTimeWrapper>::toList)
                    .filter { time -> time.startTime != null }
            // Both branches find the earliest start by comparing hour * 100 + minute; since
            // minutes stay below 60 this keeps time order, e.g. 8:45 gives 845, which comes before
            // 10:05 at 1005.
            if (Build.VERSION.SDK_INT >= 26) {
                val first = avaliableTime.stream()
                        .min { a, b -> a.startTime!!.hour * 100 + a.startTime!!.minute - (b.startTime!!.hour * 100 + b.startTime!!.minute) }
                        .orElse(null)

                // Falls back to 8:00 when no time has a start. Integer division keeps whole hours
                // only, counted from the grid's first hour: 8:45 gives 525 / 60 = 8, so with the
                // grid starting at 6:00 the offset is 2 × columnHeight.
                val scrollTargetTop =
                        ((if (first != null) first.startTime!!.hour * 60 + first.startTime!!.minute else 8 * 60) / 60 - binding.weekView.minHour) * binding.weekView.hourHeight
                // max clamps to 0 when the earliest hour lies before weekView.minHour, which would
                // otherwise give a negative scroll.
                binding.vScrollView.scrollTo(0, max(scrollTargetTop, 0))
            }
            else {
                // Manual search for older APIs; the strict > keeps the first of several equal
                // start times.
                var first: ClassTimeWrapper? = null
                avaliableTime.forEach { time ->
                    if (first == null || first!!.startTime!!.hour * 100 + first!!.startTime!!.minute
                            - (time.startTime!!.hour * 100 + time.startTime!!.minute) > 0)
                            first = time
                }
                val scrollTargetTop =
                        ((if (first != null) first!!.startTime!!.hour * 60 + first!!.startTime!!.minute else 8 * 60) / 60 - binding.weekView.minHour) * binding.weekView.hourHeight
                binding.vScrollView.scrollTo(0, max(scrollTargetTop, 0))
            }
        })
    }

    /**
     * Only an OK result for request 4001 sends the refresh broadcast; every other result is
     * ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 4001 && resultCode == Activity.RESULT_OK) {
            context?.sendBroadcast(Intent("MAIN_ACTION_REFRESH_CLASS"))
        }
    }

    /**
     * Forces weekView to re-measure and redraw for the new configuration.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Log.d("ClassTableFragment", "onConfigurationChanged $newConfig")
        binding.weekView.requestLayout()
        binding.weekView.invalidate()
    }

    /**
     * presenter must exist before super.onCreate runs, so it is assigned first.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        presenter = WeekGridPresenter().also { it.fragment = this }
        super.onCreate(savedInstanceState)
    }
}
