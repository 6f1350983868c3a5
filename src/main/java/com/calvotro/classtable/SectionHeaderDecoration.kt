/*
 * Draws a list grouped by weekday, using day values and day names from the adapter to find where
 * each section starts and ends. getItemOffsets reserves a header gap above each section's first
 * row, a 1 dp gap between rows and a 16 dp gap after the section's last row. onDraw fills the 1 dp
 * gaps with a white band and an inset divider. onDrawOver then paints the header text and
 * background into the reserved top gaps and a footer under each section's last row. It also pins
 * the first visible row's header to the top of the list, and that header is pushed up as its
 * section scrolls away. Rows whose day name is empty are left out of all of this.
 */
package com.calvotro.classtable

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

class SectionHeaderDecoration(context: Context, private val sectionAdapter: ClassFragmentHolder) : RecyclerView.ItemDecoration() {
    private val headerHeight = dp(30)
    private val footerHeight = dp(8)
    private val headerBackground: Drawable = ContextCompat.getDrawable(context, R.drawable.bg_class_list_section_header) as Drawable
    private val footerBackground: Drawable = ContextCompat.getDrawable(context, R.drawable.bg_class_list_section_footer) as Drawable
    private val headerTextPaint: TextPaint = TextPaint()
    private val backgroundPaint: Paint = Paint()
    private val dividerPaint: Paint = Paint()
    private val textBaseline: Int

    init {
        this.headerTextPaint.setAntiAlias(true)
        this.headerTextPaint.setTextSize(dp(14).toFloat())
        this.headerTextPaint.setColor(ContextCompat.getColor(context, R.color.text_class_list_header))
        this.headerTextPaint.setTextAlign(Paint.Align.LEFT)
        this.backgroundPaint.isAntiAlias = true
        this.backgroundPaint.color = ContextCompat.getColor(context, R.color.white)
        this.backgroundPaint.style = Paint.Style.FILL_AND_STROKE
        this.backgroundPaint.strokeWidth = dp(2.0f)
        this.dividerPaint.isAntiAlias = true
        this.dividerPaint.color =
            ContextCompat.getColor(context, R.color.divider_list)
        this.dividerPaint.style = Paint.Style.FILL_AND_STROKE
        this.dividerPaint.strokeWidth = dp(0.5f)
        // Places the text baseline this far above the header's bottom edge. For example, with a 30
        // px header and 14 px text, (30 - 14) * 0.6 = 9.6, which truncates to 9.
        this.textBaseline = ((this.headerHeight.toFloat() - this.headerTextPaint.textSize) * 0.6f).toInt()
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        // The empty and footer rows have no weekday and get no section spacing.
        if (TextUtils.isEmpty(this.sectionAdapter.getDayName(position))) return
        // A section with one row needs both the header gap and the closing gap.
        if (isSectionStart(position) && isSectionEnd(position)) {
            outRect.top = this.headerHeight
            outRect.bottom = dp(16)
            return
        }
        if (isSectionStart(position)) {
            outRect.top = this.headerHeight
            // This 1 dp gap is where onDraw paints the white band and the divider.
            outRect.bottom = dp(1)
        } else if (isSectionEnd(position)) {
            outRect.bottom = dp(16)
        } else {
            outRect.bottom = dp(1)
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (!TextUtils.isEmpty(this.sectionAdapter.getDayName(position))) {
                val left = dp(16.0f)
                val right = parent.width.toFloat() - dp(16.0f)
                val bottom = child.getBottom()
                // A section's last row gets no divider, because its 16 dp gap holds the footer
                // instead.
                if (!isSectionEnd(position)) {
                    // The white band is drawn across the full width first, so the divider, inset
                    // by 16 dp on each side, sits on a white background.
                    canvas.drawLine(0.0f, bottom.toFloat(), parent.width.toFloat(), bottom.toFloat(), this.backgroundPaint)
                    canvas.drawLine(left, bottom.toFloat(), right, bottom.toFloat(), this.dividerPaint)
                }
            }
        }
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            val sectionTitle = this.sectionAdapter.getDayName(position)
            // TextUtils.isEmpty is true for null, so the later sectionTitle!! cannot fail.
            if (!TextUtils.isEmpty(sectionTitle)) {
                val leftPadding = parent.getPaddingLeft()
                val textLeft = leftPadding + dp(16)
                val parentWidth = parent.width - parent.getPaddingRight()
                val headerTextPaint = this.headerTextPaint
                val dividerPaint = this.dividerPaint
                val footerHeight = this.footerHeight
                val baseline = this.textBaseline
                val footerBackground = this.footerBackground
                val headerHeight = this.headerHeight
                val headerBackground = this.headerBackground
                // The first visible row shows the sticky header for its section, even when it is
                // not the section's first row.
                if (i == 0) {
                    val bottom = child.getBottom()
                    // When the section's last row has scrolled so that its bottom is above the
                    // header's height, the header follows that bottom edge upward. For example,
                    // with a 30 px header and a bottom at 20, the header spans -10 to 20.
                    if (isSectionEnd(position) && bottom < headerHeight) {
                        headerBackground.setBounds(0, bottom - headerHeight, parentWidth, bottom)
                        headerBackground.draw(canvas)
                        val end = parentWidth.toFloat()
                        val height = bottom.toFloat()
                        canvas.drawLine(0.0f, height, end, height, dividerPaint)
                        val y = (bottom - baseline).toFloat()
                        canvas.drawText(sectionTitle!!, textLeft.toFloat(), y, headerTextPaint)
                    } else {
                        // Otherwise the header stays pinned to the top of the list.
                        headerBackground.setBounds(0, 0, parentWidth, headerHeight)
                        headerBackground.draw(canvas)
                        val end2 = parentWidth.toFloat()
                        val height2 = headerHeight.toFloat()
                        canvas.drawLine(0.0f, height2, end2, height2, dividerPaint)
                        val y2 = (headerHeight - baseline).toFloat()
                        canvas.drawText(sectionTitle!!, textLeft.toFloat(), y2, headerTextPaint)
                    }
                    if (isSectionEnd(position)) {
                        val footerTop = child.getBottom()
                        footerBackground.setBounds(0, footerTop, parentWidth, footerTop + footerHeight)
                        footerBackground.draw(canvas)
                    }
                } else {
                    val top = child.getTop()
                    val bottom2 = child.getBottom()
                    // Headers of other rows are painted into the top gap that getItemOffsets
                    // reserved, which ends at the row's top.
                    if (isSectionStart(position)) {
                        headerBackground.setBounds(0, top - headerHeight, parentWidth, top)
                        headerBackground.draw(canvas)
                        val end3 = parentWidth.toFloat()
                        val height3 = top.toFloat()
                        canvas.drawLine(0.0f, height3, end3, height3, dividerPaint)
                        val y3 = (top - baseline).toFloat()
                        canvas.drawText(sectionTitle!!, textLeft.toFloat(), y3, headerTextPaint)
                    }
                    if (isSectionEnd(position)) {
                        // The 8 dp footer fits inside the 16 dp gap below the section's last row.
                        footerBackground.setBounds(0, bottom2, parentWidth, bottom2 + footerHeight)
                        footerBackground.draw(canvas)
                    }
                }
            }
        }
    }

    /**
     * A row starts a section when its day differs from the row before it.
     */
    fun isSectionStart(index: Int): Boolean {
        return index == 0 || this.sectionAdapter.getDay(index) != this.sectionAdapter.getDay(index - 1)
    }

    fun isSectionEnd(index: Int): Boolean {
        val day = this.sectionAdapter.getDay(index)
        try {
            // Reading index + 1 past the end throws, and the catch below turns that into true.
            if (day != this.sectionAdapter.getDay(index + 1)) {
                return true
            }
            return false
        } catch (e: IndexOutOfBoundsException) {
            // The last item always closes its section.
            return true
        }
    }
}
