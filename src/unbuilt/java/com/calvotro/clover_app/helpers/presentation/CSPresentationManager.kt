/*
 * Keeps a process-wide, priority-sorted list of presentation items gathered from providers, and
 * decides which item to show for a trigger. refreshPresentations rebuilds the list and lets later
 * providers replace items with the same presentationName. showFirstPresentation walks the list in
 * order from just after currentIndex, while showPresentationInLayout picks a random matching item
 * for a layout. Both skip items whose groups are in shownGroups or whose triggers exclude the
 * trigger. currentIndex and shownGroups are the shared progress state that resetState clears, and
 * every lateinit field throws if it is read before it is assigned.
 */
package com.calvotro.clover_app.helpers.presentation

import android.animation.Animator
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.hardware.SensorEventListener
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.children
import com.calvotro.classtable.AdItemTypeAdapter
import com.calvotro.classtable.AdPresentationController
import com.calvotro.classtable.BooleanTypeAdapter
import com.calvotro.classtable.IntegerTypeAdapter
import com.calvotro.classtable.LifecycleEvent
import com.calvotro.classtable.LifecycleObserver
import com.calvotro.classtable.MutableStateHolder
import com.calvotro.classtable.OnLifecycleEvent
import com.calvotro.classtable.PresentationConfig
import com.calvotro.classtable.PresentationLauncher
import com.calvotro.classtable.PresentationMatcher
import com.calvotro.classtable.PresentationOptions
import com.calvotro.classtable.PresentationProvider
import com.calvotro.classtable.R
import com.calvotro.clover_app.models.presentaion.CSAdItemModel
import com.calvotro.clover_app.models.presentaion.CSAppStartInfoModel
import com.calvotro.clover_app.models.presentaion.CSAppStateInfoModel
import com.calvotro.clover_app.models.presentaion.CSPresentationHistoryModel
import com.calvotro.clover_app.models.presentaion.CSPresentationItemModel
import com.google.gson.Gson
import com.google.gson.GsonBuilder

/**
 * The object holds Activity and Application references in static fields (currentActivity,
 * context), and this annotation silences the lint warning about that.
 */
@SuppressLint("StaticFieldLeak")
object CSPresentationManager {

    /**
     * Gson looks up adapters by exact type, so the Boolean and Int adapters are registered for
     * both the primitive class and the boxed javaObjectType class to cover non-null and nullable
     * fields alike.
     */
    private val gson: Gson = GsonBuilder().let { builder ->
        val booleanAdapter = BooleanTypeAdapter()
        val integerAdapter = IntegerTypeAdapter()
        val adItemAdapter = AdItemTypeAdapter()
        builder.registerTypeAdapter(Boolean::class.java, booleanAdapter)
            .registerTypeAdapter(Boolean::class.javaObjectType, booleanAdapter)
            .registerTypeAdapter(Int::class.java, integerAdapter)
            .registerTypeAdapter(Int::class.javaObjectType, integerAdapter)
            .registerTypeAdapter(CSAdItemModel::class.java, adItemAdapter)
        builder.create()
    }

    /**
     * Names in this list stay unique, because refreshPresentations removes any entry with the same
     * presentationName before it adds a new one.
     */
    private val presentations = mutableListOf<CSPresentationItemModel>()
    private lateinit var appState: MutableStateHolder<CSAppStateInfoModel>
    private lateinit var presentationCounts: MutableStateHolder<Map<String, Int>>
    private lateinit var currentAdPresentationController: AdPresentationController
    /**
     * When this is null, refreshPresentations skips the first pass and builds the list from the
     * config sources and the controller alone.
     */
    private var presentationProviders: List<PresentationProvider>? = null
    private lateinit var defaultPresentationConfig: PresentationConfig

    fun getContext(): Application {
        return context
    }

    private lateinit var context: Application

    /**
     * Runs under the object's lock and clears the progress state first, so old indexes cannot
     * point into the rebuilt list. For example, if the default source yields "a" with priority 1
     * and the controller yields "a" with priority 5, only the controller's copy remains.
     */
    fun refreshPresentations() = synchronized(this) {
        resetState()
        presentations.clear()
        val providers = mutableListOf<PresentationProvider>()
        defaultPresentationConfig.prepare()
        defaultPresentationConfig.defaultSource()?.let {
            providers.add(it)
        }
        // The ad source is only consulted on API 33 (TIRAMISU) or newer, so on older devices its
        // items never enter the list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            defaultPresentationConfig.adSource()?.let {
                providers.add(it)
            }
        }
        // Inside with, this is the controller, so it is appended as the last provider and its
        // items win any name clash with the config sources.
        with(currentAdPresentationController) {
            providers.add(this)
            // First pass: items from presentationProviders are added and sorted. Same-named items
            // from the second pass below then replace them.
            presentationProviders?.let {
                it.forEach {
                    it.presentationsFor(currentAppStartInfo).forEach {
                        val existing = presentations.firstOrNull() { i ->
                            i.presentationName == it.presentationName
                        }
                        if (existing != null) {
                            presentations.remove(existing)
                        }
                        presentations.add(it)
                    }
                }
                // sortWith is stable, so items with equal priority keep their insertion order; for
                // example, priorities [2, 5, 5] become [5, 5, 2], with the two 5s in their
                // original order.
                if (presentations.size > 1) {
                    presentations.sortWith(
                        PriorityComparator()
                    )
                }
            }
            // Second pass: a replaced item is removed and re-added at the end, so its position
            // comes only from the final sort.
            providers.forEach {
                it.presentationsFor(currentAppStartInfo).forEach { item ->
                    val entry = presentations.firstOrNull() {
                        it.presentationName == item.presentationName
                    }
                    if (entry != null) {
                        presentations.remove(entry)
                    }
                    presentations.add(item)
                }
            }
            if (presentations.size > 1) {
                presentations.sortWith(
                    PriorityReverseComparator()
                )
            }
        }
    }

    fun getCurrentAppStartInfo(): CSAppStartInfoModel {
        return currentAppStartInfo
    }

    /**
     * Passed unchanged to onAppStart on every launch and foreground event.
     */
    private var startCount = 1
    /**
     * A value of -1 means nothing has been shown since the last reset, so showFirstPresentation
     * starts from index 0.
     */
    private var currentIndex = -1

    /**
     * When postConfig is true, showInView launches the trigger first unless the layout already
     * holds a presented child. The method then picks one random eligible item and, unless block
     * returns false, shows it in the layout. It returns the shown view, or null when no item
     * qualifies or block refuses. It does not update currentIndex or shownGroups.
     */
    fun showPresentationInLayout(
        layout: FrameLayout,
        trigger: String,
        fullScreen: Boolean,
        postConfig: Boolean,
        block: ((PresentationOptions) -> Boolean)?
    ): View? {
        currentTrigger = trigger
        if (postConfig) {
            showInView(layout, true, trigger)
        }
        val item = presentations.filterIndexed { index, item ->
            val shownGroup = item.groups?.intersect(shownGroups)?.isNotEmpty() == true
            if (shownGroup) {
                false
            } else if (item.triggers?.contains(trigger) == false) {
                false
            } else {
                PresentationMatcher.matches(
                    item,
                    getHistoryByName(item.presentationName)
                )
            }
        }.randomOrNull()

        item?.let {
            val options = PresentationOptions()
            // The hybrid settings are copied into options before block runs, so block can read or
            // override them.
            item.hybrid?.let {
                options.skipLongContent = it.parent_skip_long_content
                options.includeBottomInset = it.parent_include_bottom_inset
            }
            if (block == null || block.invoke(options)) {
                return item.showInView(layout, fullScreen)
            }
        }
        return null
    }

    private lateinit var currentAppStartInfo: CSAppStartInfoModel

    fun getDefaultPresentationConfig(): PresentationConfig {
        return defaultPresentationConfig
    }

    /**
     * Reads the stored history for one presentation through the application context.
     * PresentationMatcher uses it to decide eligibility.
     */
    fun getHistoryByName(name: String) = CSPresentationHistoryModel.getModelByName(getContext(), name)

    fun reportAction(presentationId: String, action: String) {
        getDefaultPresentationConfig().report(presentationId, action)
    }

    private var presentationListener: ((String) -> Unit)? = null

    /**
     * When onlyOncePresented is true, layout must be a non-null FrameLayout or the cast throws.
     * The launch is skipped if the child tagged "CSTagInview" already carries a cs_tag_onpresent
     * tag.
     */
    fun showInView(layout: View?, onlyOncePresented: Boolean, trigger: String) {
        if (onlyOncePresented) {
            val item = (layout as FrameLayout).children.firstOrNull { it.tag == "CSTagInview" }
            if (item?.getTag(R.id.cs_tag_onpresent) != null) {
                return;
            }
        }
        PresentationLauncher.launch(getContext(), trigger);
    }

    fun resetState() {
        currentIndex = -1
        shownGroups.clear()
    }

    /**
     * Holds the groups of items shown since the last reset. Any item that shares one of these
     * groups is skipped.
     */
    private val shownGroups = mutableSetOf<String>()
    private var currentTrigger: String? = null

    /**
     * Launches the trigger and then shows at most one item, the first eligible one after
     * currentIndex.
     */
    fun showFirstPresentation(activity: Activity, trigger: String) {
        currentTrigger = trigger
        showInView(null, false, trigger)
        // Start over once the last presentation has been reached.
        if (currentIndex >= presentations.size - 1) {
            resetState()
        }
        for ((index, model) in presentations.withIndex()) {
            // Skips every index up to and including the last shown one, so repeated calls move
            // forward through the list.
            if (currentIndex >= index) {
                continue
            }
            val shownGroup = model.groups?.intersect(shownGroups)?.isNotEmpty() == true
            if (shownGroup) {
                continue
            }
            // Default triggers when none are configured.
            if (model.triggers == null) {
                // The assignment stays on the item, so later showPresentationInLayout calls also
                // see these two triggers until the list is rebuilt.
                model.triggers = listOf("app_launch", "app_foreground")
            }
            if (model.triggers?.contains(trigger) == false) {
                continue
            }
            // If showPresentation returns false, the loop tries the next item. When no item shows,
            // currentIndex and shownGroups are left unchanged.
            if (model.showPresentation(activity, trigger)) {
                // Records the index and groups and stops after the first item that actually shows.
                currentIndex = index;
                model.groups?.let { shownGroups.addAll(it) }
                return;
            }
        }
    }

    private var currentActivity: Activity? = null
    private var presentationShowing = false
    private var visibilityCallback: ((Boolean) -> Boolean)? = null

    private val runningAnimators = mutableListOf<Animator>()

    private val sensorListeners = mutableListOf<SensorEventListener>()

    /**
     * Shows a presentation when the app comes to the foreground.
     */
    class ApplicationLifecycle : LifecycleObserver {
        /**
         * App in background
         */
        @OnLifecycleEvent(LifecycleEvent.Event.ON_STOP)
        private fun onAppBackground() {

        }

        /**
         * App active
         */
        @OnLifecycleEvent(LifecycleEvent.Event.ON_START)
        private fun onAppStart() {
            Log.d("CSPresentationManager","onAppStart $currentActivity")
            // Does nothing until onAppLaunch has stored an activity; after that, each start event
            // runs the foreground flow on that activity.
            currentActivity?.let {
                onAppForeground(it)
            }
        }
    }

    fun onAppForeground(activity: Activity) {
        // Clears the progress state first, so each foreground event searches from index 0 with no
        // groups excluded.
        resetState()
        getCurrentAppStartInfo().onAppStart(getContext(), startCount)
        showFirstPresentation(activity, "app_foreground")
    }

    fun onAppLaunch(activity: Activity) {
        // Kept so the lifecycle observer can show foreground presentations on it later.
        currentActivity = activity
        resetState()
        getCurrentAppStartInfo().onAppStart(getContext(), startCount)
        showFirstPresentation(activity, "app_launch")
    }

    /**
     * Orders presentations by descending priority.
     */
    class PriorityComparator: Comparator<CSPresentationItemModel> {
        /**
         * Swapping the arguments reverses natural order, so for priorities 3 and 7 the item with 7
         * comes first.
         */
        override fun compare(first: CSPresentationItemModel, second: CSPresentationItemModel) = compareValues(second.priority, first.priority)
    }

    /**
     * Orders presentations by descending priority.
     */
    class PriorityReverseComparator: Comparator<CSPresentationItemModel> {
        /**
         * Uses the same swapped arguments as PriorityComparator, so both comparators produce the
         * same order.
         */
        override fun compare(first: CSPresentationItemModel, second: CSPresentationItemModel) = compareValues(second.priority, first.priority)
    }
}
