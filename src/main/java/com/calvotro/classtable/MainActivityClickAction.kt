/*
 * Turns clicks on the main screen's action buttons into work for the visible tab: mode picks the
 * action family and activity.currentTab picks the target. Mode 0 switches the class-table view or
 * refreshes the today page. Mode 1 opens the class or test editor, or shares an image. Any other
 * mode opens the class-table chooser. Editors are started through the fragment, so their results
 * return to that fragment's onActivityResult, and TestTabFragment handles code 3001. Each handled
 * case logs an event.
 */
package com.calvotro.classtable

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.calvotro.classtable.ui.activity.AddClassActivity
import com.calvotro.classtable.ui.activity.AddTestActivity
import com.calvotro.classtable.ui.activity.ChooseClassTableActivity
import com.calvotro.classtable.ui.activity.MainActivity
import com.calvotro.clover_common.CSShareHelper
import com.squareup.picasso.Picasso

/**
 * Click handler for the actions of [MainActivity], chosen by [mode] and the current tab.
 */
class MainActivityClickAction(
    val activity: MainActivity,
    val mode: Int
) : (View) -> Unit {

    override fun invoke(view: View) {
        val mActivity = activity
        // Tab and mode pairs that are not listed do nothing and log nothing, for example mode 0 on
        // tab 1 or 3.
        when (mode) {
            0 -> { // refresh or class list
                when (activity.currentTab) {
                    0 -> {
                        // This is skipped when the class-table fragment is null, but the toolbar
                        // is still updated for the same tab afterwards.
                        activity.classTableFragment?.run {
                            switchFragment(false)
                        }
                        activity.updateToolbar(activity.currentTab)
                        mActivity.logEvent("action.classlist")
                    }
                    2 -> {
                        activity.todayFragment?.run {
                            // The refresh needs the fragment to be attached, while the event is
                            // logged either way.
                            if (isAdded) presenter.refresh()
                        }
                        mActivity.logEvent("action.refresh")
                    }
                }
            }
            1 -> { // add or share
                when (activity.currentTab) {
                    0 -> {
                        mActivity.logEvent("action.add_class")
                        activity.classTableFragment?.run {
                            // SP_CLASSTABLE_ID is read from the default preferences, falling back
                            // to "default" when it is unset.
                            val extras = arrayOf<Pair<String, Any?>>(
                                "MODE" to 0,
                                "CLASSTABLE_ID" to mActivity.baseContext.getDefaultPreferences().getString(
                                    "SP_CLASSTABLE_ID",
                                    "default"
                                )
                            )
                            if (isAdded) {
                                // The bundle loop uses putInt for Int values and putString for
                                // everything else, so a value that is neither Int, String nor null
                                // would throw at the cast. Code 4001 returns to the class-table
                                // fragment.
                                startActivityForResult(
                                    Intent(context, AddClassActivity::class.java).putExtras(
                                        Bundle().apply { for ((key, value) in extras) if (value is Int) putInt(key, value) else putString(key, value as String?) }
                                    ), 4001
                                )
                            }
                        }
                    }
                    1 -> {
                        mActivity.logEvent("action.add_test")
                        activity.testTabFragment?.run {
                            val extras = arrayOf<Pair<String, Any?>>(
                                "MODE" to 0
                            )
                            if (isAdded) {
                                // Code 3001 brings the result to TestTabFragment, which reloads
                                // both test pages on RESULT_OK.
                                startActivityForResult(
                                    Intent(context, AddTestActivity::class.java).putExtras(
                                        Bundle().apply { for ((key, value) in extras) if (value is Int) putInt(key, value) else putString(key, value as String?) }
                                    ), 3001
                                )
                            }
                        }
                    }
                    2 -> {
                        mActivity.logEvent("action.share_today")
                        val fragment = activity.todayFragment
                        // These checks keep requireContext from throwing for a detached fragment.
                        if (fragment != null && fragment.context != null && fragment.isAdded) {
                            val context: Context = fragment.requireContext()
                            val header = fragment.binding.viewDate.root
                            val list: RecyclerView = fragment.binding.rvHistory
                            val headerBitmap = ViewCapture.capture(header)
                            // A null from either capture skips sharing, yet shareRequested is
                            // still set below.
                            if (headerBitmap != null) {
                                // measure the whole list so that all of its rows are drawn
                                list.measure(
                                    View.MeasureSpec.makeMeasureSpec(list.width, View.MeasureSpec.EXACTLY),
                                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                                )
                                // The list is captured at its measured height rather than its
                                // visible height.
                                val listBitmap = ViewCapture.captureScrollable(list, list.width, list.measuredHeight)
                                if (listBitmap != null) {
                                    val backgroundBitmap = BitmapFactory.decodeResource(
                                        context.resources,
                                        R.drawable.pic_background
                                    )
                                    val footerBitmap = BitmapFactory.decodeResource(
                                        context.resources,
                                        R.drawable.pic_share_footer
                                    )
                                    val qrCodeBitmap = BitmapFactory.decodeResource(
                                        context.resources,
                                        R.drawable.pic_share_qr_code
                                    )
                                    // The image is laid out from the top as the header, then the
                                    // list, then a band holding the footer with padding above and
                                    // below.
                                    val contentHeight = listBitmap.height + headerBitmap.height
                                    val padding = ShareImageHelper.verticalPadding
                                    // The header width fixes the image width, and anything wider
                                    // drawn onto it is clipped at the right.
                                    val width = headerBitmap.width
                                    val background =
                                        ContextCompat.getDrawable(context, R.drawable.background) as Drawable
                                    // For example, with header 200, list 1500, footer 300 and
                                    // padding 40, contentHeight is 1700 and totalHeight is
                                    // 2*40+300+1700 = 2080. The toInt drops any fraction of the
                                    // padding sum.
                                    val totalHeight = (2 * padding + (footerBitmap.height + contentHeight)).toInt()
                                    // The background drawable covers only the band below the
                                    // content, since the header and list bitmaps paint everything
                                    // above contentHeight.
                                    background.bounds = Rect(0, contentHeight, width, totalHeight)
                                    val shareBitmap =
                                        Bitmap.createBitmap(width, totalHeight, Bitmap.Config.ARGB_8888)
                                    val canvas = Canvas(shareBitmap)
                                    background.draw(canvas)
                                    canvas.drawBitmap(headerBitmap, 0f, 0f, null)
                                    canvas.drawBitmap(listBitmap, 0f, headerBitmap.height.toFloat(), null)
                                    val margin = ShareImageHelper.horizontalPadding
                                    // The footer sits at the left margin, one padding below the
                                    // content. The QR code is right-aligned at the same margin and
                                    // starts half a padding lower, at y 1760 with the numbers
                                    // above.
                                    canvas.drawBitmap(footerBitmap, margin, contentHeight + padding, null)
                                    canvas.drawBitmap(
                                        qrCodeBitmap,
                                        width - margin - qrCodeBitmap.width,
                                        padding * 1.5f + contentHeight,
                                        null
                                    )
                                    canvas.save()
                                    canvas.restore()
                                    // The source bitmaps are recycled after drawing, but
                                    // shareBitmap is not, because it is handed to the share call.
                                    headerBitmap.recycle()
                                    listBitmap.recycle()
                                    backgroundBitmap.recycle()
                                    qrCodeBitmap.recycle()
                                    footerBitmap.recycle()
                                    CSShareHelper.shareTextImage(
                                        context,
                                        context.getString(R.string.share),
                                        context.getString(R.string.share_from_text) + " https://share.example/android",
                                        context.getString(R.string.app_name),
                                        shareBitmap,
                                        "com.calvotro.classtable.fileProvider"
                                    )
                                }
                            }
                            // This is set whenever the fragment is attached, even when capture
                            // failed and nothing was shared.
                            fragment.shareRequested = true
                        }
                    }
                    3 -> {
                        mActivity.logEvent("action.share_more")
                        // Picasso loads asynchronously, so the share happens later in
                        // ShareCallback, after this method returns.
                        Picasso.get().load(R.drawable.share_app).into(ShareCallback(mActivity, 1))
                    }
                }
            }
            else -> { // select class table
                // Any mode other than 0 or 1 lands here. The chooser opens only on tab 0 and uses
                // 4001 like the class editor, so the class-table fragment receives both results.
                activity.logEvent("action.select_classtable")
                if (activity.currentTab == 0) {
                    activity.classTableFragment?.run {
                        if (isAdded) {
                            startActivityForResult(
                                Intent(context, ChooseClassTableActivity::class.java), 4001
                            )
                        }
                    }
                }
            }
        }
    }
}
