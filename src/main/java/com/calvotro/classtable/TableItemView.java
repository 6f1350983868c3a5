/*
 * Draws one timetable entry as a custom View. The constructor builds a bold text paint, a rounded
 * stroke paint, padding and a background from a lazily resolved color triple. onMeasure turns the
 * entry's start and end into a height from minutes times scale. onDraw wraps the title, plus the
 * location for long entries, into lines and draws them centered through a StaticLayout. onMeasure
 * stores durationMinutes and onDraw reads it to decide whether the location is shown, so the text
 * choice depends on measuring having run first.
 */
package com.calvotro.classtable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.LruCache;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.calvotro.classtable.data.entity.TableItem;

import kotlin.jvm.internal.Intrinsics;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.LocalTime;

import java.util.Iterator;
import java.util.Vector;

public final class TableItemView extends View {
    public final TableItem item;
    public final TextPaint textPaint;
    public Rect bounds;
    public long durationMinutes;
    public float scale;

    public final int inset;
    public final Paint strokePaint;

    public TableItemView(Context context, TableItem tableItem, float scale) {
        super(context);
        this.item = tableItem;
        this.scale = scale;
        // The triple is read three times below: first as the background drawable resource, second
        // as the text color, third as the text shadow color. Kotlin's lazy computes it once, on
        // the first read.
        kotlin.Lazy colors = kotlin.LazyKt.lazy(new IndexedProvider(this, 1));
        TextPaint paint = new TextPaint();
        paint.setAntiAlias(true);
        // Scaled pixels, so the 12 sp text follows the user's font scale setting.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12.0f, AppContext.get().getResources().getDisplayMetrics()));
        paint.setFakeBoldText(true);
        paint.setColor(((Number) ((kotlin.Triple) colors.getValue()).getSecond()).intValue());
        // The text shadow has a 0.5 dp radius and is shifted 0.5 dp upward (negative dy), with no
        // horizontal shift.
        paint.setShadowLayer(ViewUtils.dp(0.5f), 0.0f, ViewUtils.dp(-0.5f), ((Number) ((kotlin.Triple) colors.getValue()).getThird()).intValue());
        this.textPaint = paint;
        Paint stroke = new Paint();
        stroke.setStyle(Paint.Style.STROKE);
        stroke.setAntiAlias(true);
        stroke.setStrokeWidth(ViewUtils.dp(2.0f));
        stroke.setColor(ContextCompat.getColor(context, R.color.timetable_stroke));
        // The outline's shadow has a 2 dp blur and is offset 1 dp right and 1 dp down.
        stroke.setShadowLayer(ViewUtils.dp(2.0f), ViewUtils.dp(1.0f), ViewUtils.dp(1.0f), ContextCompat.getColor(context, R.color.timetable_shadow));
        this.strokePaint = stroke;
        this.bounds = new Rect();
        // Padding is 4 dp on every side. inset is 1 dp in pixels and is subtracted twice from the
        // height in onMeasure.
        int padding = ViewUtils.dpToPx(4f);
        this.inset = ViewUtils.dpToPx(1f);
        // Software rendering, used for this view's paints and their shadow layers.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setPadding(padding, padding, padding, padding);
        setBackground(ContextCompat.getDrawable(context, ((Number) ((kotlin.Triple) colors.getValue()).getFirst()).intValue()));
        // setForeground and the theme's borderless selectable background are applied only on API
        // 23 and above, so older devices get no foreground drawable.
        if (Build.VERSION.SDK_INT >= 23) {
            TypedValue typedValue = new TypedValue();
            getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, typedValue, true);
            setForeground(getContext().getDrawable(typedValue.resourceId));
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        TableItem tableItem = this.item;
        String courseId = tableItem.getCourseId();
        // Only entries with a null or empty course id get the elevated rounded outline, inset 1 dp
        // from each edge with a 4 dp corner radius.
        if (courseId == null || courseId.length() == 0) {
            RectF rectF = new RectF(ViewUtils.dp(1.0f), ViewUtils.dp(1.0f), ((float) getWidth()) - ViewUtils.dp(1.0f), ((float) getHeight()) - ViewUtils.dp(1.0f));
            setElevation(ViewUtils.dp(4.0f));
            canvas.drawRoundRect(rectF, ViewUtils.dp(4.0f), ViewUtils.dp(4.0f), this.strokePaint);
        }
        // bounds is rebuilt on each draw from the full view size, so the text area ignores the
        // padding set in the constructor.
        this.bounds = new Rect(0, 0, getWidth(), getHeight());
        String location = tableItem.getLocation();
        // The location goes on a second line only when it is non-empty and the entry lasts at
        // least 60 minutes. For example, a 50-minute entry shows the title alone.
        String text = location != null && (location.length() != 0 && this.durationMinutes >= 60L ? 1 : 0) != 0 ? tableItem.getTitle() + "\n" + tableItem.getLocation() : tableItem.getTitle();
        TextPaint paint = this.textPaint;
        float boundsHeight = (float) this.bounds.height();
        float boundsWidth = (float) this.bounds.width();
        Vector lines = new Vector();
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // maxLines is how many whole line heights fit. For example, a 100 px height with 16 px
        // lines gives 6.
        int maxLines = (int) (boundsHeight / (fontMetrics.bottom - fontMetrics.top));
        int length = text.length();
        int lineWidth = 0;
        int lineCount = 0;
        int lineStart = 0;
        int index = 0;
        // Break the text into lines that fit the width, stopping once the height is filled.
        while (index < length) {
            char c = text.charAt(index);
            float[] widths = new float[1];
            paint.getTextWidths(String.valueOf(c), widths);
            // A newline (char 10) ends the current line without adding its own width, and the
            // newline itself is left out of the substring.
            if (c == 10) {
                lineCount++;
                String line = text.substring(lineStart, index);
                Intrinsics.checkNotNullExpressionValue(line, "substring(...)");
                lines.addElement(line);
                lineStart = index + 1;
                lineWidth = 0;
            } else {
                // Each character's width is rounded up, so a line can break a little earlier than
                // its exact width would need.
                lineWidth += (int) Math.ceil(widths[0]);
                if (lineWidth > boundsWidth) {
                    lineCount++;
                    String line = text.substring(lineStart, index);
                    Intrinsics.checkNotNullExpressionValue(line, "substring(...)");
                    lines.addElement(line);
                    lineStart = index;
                    lineWidth = 0;
                    // Stepping back one makes the index++ below revisit the character that
                    // overflowed, so that character starts the next line.
                    index--;
                } else if (index == (length - 1)) {
                    lineCount++;
                    String line = text.substring(lineStart, length);
                    Intrinsics.checkNotNullExpressionValue(line, "substring(...)");
                    lines.addElement(line);
                }
            }
            // Once maxLines lines are collected, the rest of the text is dropped.
            if (lineCount == maxLines) break;
            index++;
        }
        StringBuffer stringBuffer = new StringBuffer();
        Iterator iterator = lines.iterator();
        Intrinsics.checkNotNullExpressionValue(iterator, "iterator(...)");
        while (iterator.hasNext()) {
            // Each kept line gets a trailing newline, so the layout follows the breaks chosen
            // above.
            stringBuffer.append((String) iterator.next() + "\n");
        }
        String string = stringBuffer.toString();
        Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
        int layoutWidth = this.bounds.width();
        Rect rect = this.bounds;
        float top = (float) rect.top;
        float rectHeight = (float) rect.height();
        Paint.FontMetrics lineMetrics = paint.getFontMetrics();
        // offsetY centers the block vertically. For example, a 100 px height, 16 px lines and 3
        // lines give (100 - 48) / 2 = 26 px below the top.
        float offsetY = (rectHeight - (lineMetrics.bottom - lineMetrics.top) * lines.size()) / 2 + top;
        Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
        TextUtils.TruncateAt truncateAt = TextUtils.TruncateAt.END;
        int textLength = string.length();
        Intrinsics.checkNotNullParameter(alignment, "alignment");
        // The key joins the text, range, paint, width, alignment, spacing, padding flag and
        // ellipsis settings. A cached layout is reused only when all of these match, and the paint
        // part is the paint's toString.
        String key = string + "-0-" + textLength + "-" + paint + "-" + layoutWidth + "-" + alignment + "-1.0-0.0-true-" + layoutWidth + "-" + truncateAt;
        Intrinsics.checkNotNullParameter(key, "key");

        LruCache cache = LayoutCache.cache;
        Layout layout = (StaticLayout) cache.get(key);
        if (layout == null) {
            // Only the pre-23 branch below stores its layout in LayoutCache. A layout built here
            // is used for this draw only.
            if (Build.VERSION.SDK_INT >= 23) {
                layout = StaticLayout.Builder.obtain(string, 0, textLength, paint, layoutWidth).setAlignment(alignment).setLineSpacing(0.0f, 1.0f).setIncludePad(true).setEllipsizedWidth(layoutWidth).setEllipsize(truncateAt).build();
            } else {
                layout = new StaticLayout(string, 0, textLength, paint, layoutWidth, alignment, 1.0f, 0.0f, true, truncateAt, layoutWidth);
                cache.put(key, layout);
            }
            Intrinsics.checkNotNull(layout);
        }
        // Saving and restoring around the translate keeps the vertical offset out of later drawing
        // on the same canvas, even if draw throws.
        int saveCount = canvas.save();
        canvas.translate(0.0f, offsetY);
        try {
            layout.draw(canvas);
        } finally {
            canvas.restoreToCount(saveCount);
        }
    }

    @Override
    public final void onMeasure(int widthSpec, int heightSpec) {
        LocalDateTime localDateTime2;
        LocalDateTime localDateTime;
        TableItem tableItem = this.item;
        // Hours can run past 23 or below 0 and roll onto the next or previous day. For example,
        // hour 25 becomes 01:00 on the following date. Only one day of rollover is handled, so
        // LocalTime.of throws for hours of 48 and above or below -24.
        if (tableItem.getBeginAtHour() >= 24) {
            localDateTime2 = LocalDateTime.of(tableItem.getDate().plusDays(1L), LocalTime.of(tableItem.getBeginAtHour() - 24, tableItem.getBeginAtMinute()));
        } else if (tableItem.getBeginAtHour() < 0) {
            localDateTime2 = LocalDateTime.of(tableItem.getDate().minusDays(1L), LocalTime.of(tableItem.getBeginAtHour() + 24, tableItem.getBeginAtMinute()));
        } else {
            localDateTime2 = LocalDateTime.of(tableItem.getDate(), LocalTime.of(tableItem.getBeginAtHour(), tableItem.getBeginAtMinute()));
        }
        if (tableItem.getEndAtHour() >= 24) {
            localDateTime = LocalDateTime.of(tableItem.getDate().plusDays(1L), LocalTime.of(tableItem.getEndAtHour() - 24, tableItem.getEndAtMinute()));
        } else if (tableItem.getEndAtHour() < 0) {
            localDateTime = LocalDateTime.of(tableItem.getDate().minusDays(1L), LocalTime.of(tableItem.getEndAtHour() + 24, tableItem.getEndAtMinute()));
        } else {
            localDateTime = LocalDateTime.of(tableItem.getDate(), LocalTime.of(tableItem.getEndAtHour(), tableItem.getEndAtMinute()));
        }
        // If end comes before start the duration is negative, so it also falls under 45 and is
        // raised to 45.
        Duration duration = Duration.between(localDateTime2, localDateTime);
        this.durationMinutes = duration.toMinutes();
        // 45 minutes is the floor, so short entries still get a usable height.
        if (this.durationMinutes < 45L) {
            this.durationMinutes = 45L;
        }
        // The height is durationMinutes times scale in dp, minus the 1 dp inset at top and bottom.
        // For example, 90 minutes at scale 1.0 gives 90 dp minus 2 dp. resolveSize then fits this
        // to the height spec. The width is the current getWidth(), which is 0 before the first
        // layout.
        int measuredHeight = View.resolveSize((int) ViewUtils.dp(((float) this.durationMinutes) * this.scale) - this.inset * 2, heightSpec);
        setMeasuredDimension(getWidth(), measuredHeight);
    }
}
