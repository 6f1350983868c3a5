/*
 * Hosts the app's four main tabs in a view pager with a bottom navigation bar and a shared toolbar
 * whose title item and buttons change per tab. onCreate lays a splash view over the window and
 * fades it out after two seconds. It also passes the launching intent to the backup importer and
 * registers a broadcast receiver for refresh and system time actions, which onDestroy unregisters.
 * setupViews fills the pager adapter with four fragments whose positions 0 to 3 match the tab
 * numbers used by updateToolbar, setTabState and onBackPressed. onPause may write a daily auto
 * backup, and a tablet-only orientation listener is enabled in onResume and disabled in onPause
 * and onDestroy.
 */
package com.calvotro.classtable.ui.activity

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.calvotro.classtable.ActivityMainBinding
import com.calvotro.classtable.AppBroadcastReceiver
import com.calvotro.classtable.AppContext
import com.calvotro.classtable.AppUpdateListener
import com.calvotro.classtable.BackupManager
import com.calvotro.classtable.BaseActivity
import com.calvotro.classtable.ClassListFragment
import com.calvotro.classtable.ClassTableHostFragment
import com.calvotro.classtable.DurationPresenter
import com.calvotro.classtable.MainActivityCallback
import com.calvotro.classtable.MainActivityClickAction
import com.calvotro.classtable.MainOrientationListener
import com.calvotro.classtable.MainPagerAdapter
import com.calvotro.classtable.MainPresenter
import com.calvotro.classtable.NavigationItemListener
import com.calvotro.classtable.R
import com.calvotro.classtable.SplashFadeListener
import com.calvotro.classtable.WeekGridFragment
import com.calvotro.classtable.TestTabFragment
import com.calvotro.classtable.TodayFragment
import com.calvotro.classtable.dpToPx
import com.calvotro.classtable.getAppSingleton
import com.calvotro.classtable.getDefaultPreferences
import com.calvotro.classtable.handlePermissionResult
import com.calvotro.classtable.hide
import com.calvotro.classtable.isTablet
import com.calvotro.classtable.languageTag
import com.calvotro.classtable.onClick
import com.calvotro.classtable.show
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.time.Instant
import java.time.ZoneId

class MainActivity : BaseActivity<ActivityMainBinding>() {

    /**
     * Index of the selected tab, 0 to 3; setTabState returns the pager to it, and onBackPressed
     * only steps in when it is 0.
     */
    var currentTab: Int = 0
    lateinit var adapter: MainPagerAdapter

    /**
     * Created in setupViews and placed at pager position 0; updateToolbar and onBackPressed read
     * its currentFragment, so it is null until setupViews has run.
     */
    @JvmField var classTableFragment: ClassTableHostFragment? = null
    @JvmField var testTabFragment: TestTabFragment? = null
    var todayFragment: TodayFragment? = null
    @JvmField var moreFragment: DurationPresenter? = null

    /**
     * Registered in onCreate and unregistered in onDestroy; both calls use this same instance.
     */
    lateinit var receiver: AppBroadcastReceiver
    /**
     * Added to the app singleton's items in bindListeners and removed again in onDestroy.
     */
    lateinit var updateListener: AppUpdateListener
    var isInit = false
    /**
     * Created lazily on tablets only in onResume, disabled on pause, and set to null on destroy.
     */
    var orientationListener: MainOrientationListener? = null
    lateinit var presenter: MainPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        // Presenter and theme are set before super.onCreate, since a theme has to be applied
        // before the base activity inflates any views.
        presenter = MainPresenter(13)
        setTheme(R.style.AppTheme_Main)
        super.onCreate(savedInstanceState)

        val rootView = window.decorView as ViewGroup

        val bgDrawable = ContextCompat.getDrawable(this, R.drawable.splash_background)

        val res = R.drawable.ic_splash_hint
        val hintImageRes: Drawable? = ContextCompat.getDrawable(this, res)

        val listener = NavigationItemListener(this)

        // Inflated without a parent and then added straight to the decor view, so it covers the
        // whole window above the binding's layout; being clickable keeps touches from reaching the
        // views beneath it while it shows.
        val splashStatic: View = LayoutInflater.from(rootView.context).inflate(R.layout.cs_view_splash_local, null)
        val staticSplash = (splashStatic as FrameLayout).apply {
            isClickable = true
        }

        val staticContent = staticSplash.findViewById<View>(R.id.content)
        val imgLogo = staticSplash.findViewById<ImageView>(R.id.image_logo)
        val imgHint = staticSplash.findViewById<ImageView>(R.id.image_hint)
        // The logo's top margin is 20% of the screen height, so a 2000 px tall screen gives 400
        // px.
        val size = resources.displayMetrics.heightPixels * 0.2
        val logoLayoutParam = imgLogo.layoutParams as FrameLayout.LayoutParams
        logoLayoutParam.topMargin = size.toInt()
        val hintLayoutParam = imgHint.layoutParams as FrameLayout.LayoutParams
        val hintMargin = dpToPx(32.0f)

        // Space taken by the navigation bar: difference between the usable and the real display size
        val displaySize = Point()
        (getSystemService("window") as WindowManager).defaultDisplay.getSize(displaySize)
        val realSize = Point()
        (getSystemService("window") as WindowManager).defaultDisplay.getRealSize(realSize)
        // Whichever axis is shorter than the real size holds the bar. A 1080x2160 usable size on a
        // 1080x2280 screen gives 120 px, which is added to the 32 dp hint margin so the hint sits
        // above the bar.
        val navigationBarSize = if (displaySize.x < realSize.x) {
            realSize.x - displaySize.x
        } else if (displaySize.y < realSize.y) {
            realSize.y - displaySize.y
        } else {
            0
        }
        hintLayoutParam.bottomMargin = hintMargin + navigationBarSize

        if (bgDrawable != null) {
            staticContent.background = bgDrawable
        }

        imgLogo.setImageDrawable(null)
        imgHint.setImageDrawable(hintImageRes)

        rootView.addView(staticSplash)

        // Fades the splash alpha to 0 over 300 ms after a 2000 ms delay; SplashFadeListener
        // receives the root view, the splash view and a navigation listener.
        val animator = ObjectAnimator.ofFloat(staticSplash, "alpha", 0f)
        animator.duration = 300L
        animator.addListener(SplashFadeListener(rootView, staticSplash, listener))
        animator.startDelay = 2000

        animator.start()

        // Double-checked creation of the shared BackupManager: the second null check inside the
        // lock keeps two threads from both creating one, and the application context is stored
        // rather than the activity. The same block is repeated in onNewIntent and onPause.
        if (BackupManager.instance == null) {
            synchronized(BackupManager.lock) {
                if (BackupManager.instance == null) {
                    BackupManager.instance = BackupManager()
                    BackupManager.instance!!.context = applicationContext.applicationContext
                }
            }
        }
        val backupManager = BackupManager.instance
        // Hands the launch intent to the backup importer; onNewIntent does the same for intents
        // delivered to a running instance.
        backupManager?.importFromIntent(this, intent)

        receiver = AppBroadcastReceiver(this, 3)
        // The custom MAIN_ACTION_* actions and the system date, time zone and time change
        // broadcasts all go to the same receiver.
        val filter = IntentFilter().apply {
            addAction("MAIN_ACTION_REFRESH_WEEK")
            addAction("MAIN_ACTION_REFRESH_TEST")
            addAction("MAIN_ACTION_REFRESH_CLASS")
            addAction("MAIN_ACTION_REDRAW")
            addAction("MAIN_ACTION_BADGE")
            addAction("MAIN_ACTION_WEEKLY")
            addAction("MAIN_ACTION_NEXT_WEEK_TITLE")
            addAction(Intent.ACTION_DATE_CHANGED)
            addAction(Intent.ACTION_TIMEZONE_CHANGED)
            addAction(Intent.ACTION_TIME_CHANGED)
        }
        // On Android O and later the receiver is registered as not exported (required from API 34
        // on); older versions use the plain call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            @Suppress("UnspecifiedRegisterReceiverFlag")
            registerReceiver(receiver, filter)
        }
    }

    /**
     * Undoes what bindListeners and onCreate registered: it clears the font callback, removes
     * updateListener, unregisters the receiver and stops the orientation listener.
     */
    override fun onDestroy() {
        super.onDestroy()
        (applicationContext.getAppSingleton())?.fontUpdateCallback = null
        (applicationContext.getAppSingleton())?.items?.remove(updateListener)
        unregisterReceiver(receiver)
        orientationListener?.disable()
        orientationListener = null
    }

    /**
     * Runs when the activity already exists and receives a new intent, which goes down the same
     * import path as in onCreate.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        if (BackupManager.instance == null) {
            synchronized(BackupManager.lock) {
                if (BackupManager.instance == null) {
                    BackupManager.instance = BackupManager()
                    BackupManager.instance!!.context = applicationContext.applicationContext
                }
            }
        }
        val backupManager = BackupManager.instance
        backupManager?.importFromIntent(this, intent)
    }

    override fun onPause() {
        // Auto backup runs only when it is enabled in settings and at least a day has passed. The
        // gap is counted in whole days by integer division by 86,400,000 ms: 30 hours since the
        // last backup gives 1 and triggers it, while 20 hours gives 0. A stored time of 0 means no
        // backup has been made yet.
        if (AppContext.getContext().getDefaultPreferences().getBoolean("SETTINGS_AUTO_BACKUP", false)) {
            val lastBackupTime = AppContext.getContext().getDefaultPreferences().getLong("LAST_AUTO_BACKUP_TIME", 0L)
            val currentTime = System.currentTimeMillis()
            val timeDiff = (currentTime - lastBackupTime) / (1000 * 3600 * 24)
            if (lastBackupTime == 0L || timeDiff >= 1) {
                if (BackupManager.instance == null) {
                    synchronized(BackupManager.lock) {
                        if (BackupManager.instance == null) {
                            BackupManager.instance = BackupManager()
                            BackupManager.instance!!.context = applicationContext.applicationContext
                        }
                    }
                }
                val backupManager = BackupManager.instance
                // Exports to the fixed file name .auto_backup.ctabak; the timestamp below is saved
                // right after this call returns.
                backupManager?.exportBackup(this, ".auto_backup.ctabak", false)
                AppContext.getContext().getDefaultPreferences().edit().putLong("LAST_AUTO_BACKUP_TIME", currentTime).apply()
            }
        }
        // Disables the tablet orientation listener while paused; onResume enables it again.
        orientationListener?.disable()
        super.onPause()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result to handlePermissionResult inside a coroutine on the main dispatcher,
        // with a new Job for each call.
        CoroutineScope(Job() + Dispatchers.Main).launch {
            handlePermissionResult(requestCode, permissions, grantResults)
        }
    }

    override fun onResume() {
        // Only tablets get orientation listening; the listener is created once and then re-enabled
        // on every resume.
        if (isTablet()) {
            if (orientationListener == null) {
                orientationListener = MainOrientationListener(this)
            }
            orientationListener?.enable()
        }
        super.onResume()
    }

    /**
     * Returns false for BaseActivity's swipe-back hook, so this activity does not use it.
     */
    override fun enableSwipeBack(): Boolean {
        return false
    }

    override fun createBinding(): ActivityMainBinding {
        val binding = ActivityMainBinding.inflate(layoutInflater)
        return binding
    }

    /**
     * Wires up the app-wide font callback and update listener, the bottom navigation and the
     * toolbar clicks. MainActivityClickAction codes 0, 1 and 2 go to the left button, the right
     * button and the class table title.
     */
    override fun bindListeners() {
        (applicationContext.getAppSingleton())?.fontUpdateCallback = MainActivityCallback(this)
        updateListener = AppUpdateListener(13)
        (applicationContext.getAppSingleton())?.items?.add(updateListener)
        binding.bottomNavigation.setOnNavigationItemSelectedListener(NavigationItemListener(this))
        binding.bottomNavigation.setOnNavigationItemReselectedListener(NavigationItemListener(this))
        binding.toolbar.toolbarItemTestSwitch.onToggleListener = MainActivityCallback(this)
        binding.toolbar.buttonLeft.onClick(MainActivityClickAction(this, 0))
        binding.toolbar.buttonRight.onClick(MainActivityClickAction(this, 1))
        binding.toolbar.toolbarItemClassTable.root.onClick(MainActivityClickAction(this, 2))
    }

    override fun loadData() {

    }

    override fun setupViews() {
        // Fragments are added in tab order, so pager position, currentTab and updateToolbar's tab
        // number all refer to the same page.
        adapter = MainPagerAdapter(this.supportFragmentManager)

        classTableFragment = ClassTableHostFragment()
        testTabFragment = TestTabFragment()
        todayFragment = TodayFragment()
        moreFragment = DurationPresenter()

        // Clearing first keeps the adapter at exactly these four fragments if setupViews runs
        // again.
        adapter.fragments.clear()
        adapter.fragments.add(classTableFragment!!)
        adapter.fragments.add(testTabFragment!!)
        adapter.fragments.add(todayFragment!!)
        adapter.fragments.add(moreFragment!!)
        binding.viewPager.adapter = adapter
        // The limit is above the page count of four, so every page stays alive once it has been
        // created.
        binding.viewPager.offscreenPageLimit = 5
        updateToolbar(0)
        // A null tint list lets the navigation icons keep their own drawable colours.
        binding.bottomNavigation.itemIconTintList = null
    }

    /**
     * Shows the title item and button icons for one tab and hides the rest; tab values outside 0
     * to 3 leave the toolbar unchanged.
     */
    fun updateToolbar(tab: Int) {
        val toolbarBinding = binding.toolbar
        val rightBtn = toolbarBinding.buttonRight
        val leftBtn = toolbarBinding.buttonLeft
        val noteItem = toolbarBinding.toolbarItemNote
        val todayItem = toolbarBinding.toolbarItemToday
        val classTableItem = toolbarBinding.toolbarItemClassTable
        val textView = toolbarBinding.toolbarItemMore
        val testItem = toolbarBinding.toolbarItemTest
        val testSwitch = toolbarBinding.toolbarItemTestSwitch
        when (tab) {
            0 -> {
                classTableItem.root.show()
                testSwitch.hide()
                testItem.hide()
                todayItem.hide()
                textView.hide()
                noteItem.hide()
                leftBtn.show()
                val currentFragment = classTableFragment?.currentFragment
                // The left button shows a list icon while the week grid is showing, or before the
                // host has any child, and a back icon for any other child of the class table host.
                if (currentFragment == null || currentFragment is WeekGridFragment) {
                    leftBtn.setImageResource(R.drawable.ic_list)
                } else {
                    leftBtn.setImageResource(R.drawable.ic_back)
                }
                rightBtn.show()
                rightBtn.setImageResource(R.drawable.ic_add_header)
            }

            1 -> {
                // Outside UTC+8 the switch is only shown for Chinese languages
                if (ZoneId.systemDefault().rules.getOffset(Instant.now()).totalSeconds != 28800) {
                    val context = baseContext
                    if (context.languageTag != "zh_hans" && context.languageTag != "zh_hant") {
                        testSwitch.hide()
                        testItem.show()
                    } else {
                        testSwitch.show()
                        testItem.hide()
                    }
                } else {
                    testSwitch.show()
                    testItem.hide()
                }
                classTableItem.root.hide()
                todayItem.hide()
                textView.hide()
                noteItem.hide()
                leftBtn.hide()
                rightBtn.show()
                rightBtn.setImageResource(R.drawable.ic_add_header)
            }

            // On the today tab the left button becomes refresh and the right button becomes share.
            2 -> {
                todayItem.show()
                classTableItem.root.hide()
                testSwitch.hide()
                testItem.hide()
                textView.hide()
                noteItem.hide()
                leftBtn.show()
                leftBtn.setImageResource(R.drawable.ic_refresh)
                rightBtn.show()
                rightBtn.setImageResource(R.drawable.ic_share)
            }

            // Tab 3 shows the "more" title item, hides the left button and uses the share header
            // icon on the right.
            3 -> {
                textView.show()
                classTableItem.root.hide()
                testSwitch.hide()
                testItem.hide()
                todayItem.hide()
                noteItem.hide()
                leftBtn.hide()
                rightBtn.show()
                rightBtn.setImageResource(R.drawable.ic_share_header)
            }
        }
    }

    companion object {
        @JvmStatic
        fun setTabState(activity: MainActivity, disable: Boolean) {
            if (disable) {
                activity.binding.viewPager.setCurrentItem(0, false)
                activity.binding.bottomNavigation.hide()
                activity.binding.toolbar.toolbar.hide()
            } else {
                activity.binding.viewPager.setCurrentItem(activity.currentTab, false)
                activity.binding.bottomNavigation.show()
                activity.binding.toolbar.toolbar.show()
            }
        }
    }

    /**
     * On the class table tab, when the host shows ClassListFragment or has no child yet, back
     * calls switchFragment(true) on the host and refreshes the toolbar instead of leaving. In
     * every other case the normal back handling runs.
     */
    override fun onBackPressed() {
        if (currentTab == 0) {
            val currentFragment = classTableFragment?.currentFragment
            if (currentFragment == null || currentFragment is ClassListFragment) {
                classTableFragment?.switchFragment(true)
                updateToolbar(0)
                return
            }
        }
        super.onBackPressed()
    }

}
