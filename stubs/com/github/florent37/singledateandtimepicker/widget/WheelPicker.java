// Stand-in for com.github.florent37:singledateandtimepicker's widget.WheelPicker (2.2.7), which no
// registry here serves. Only the members the app's wheels use; small and plain, not the library's code.
package com.github.florent37.singledateandtimepicker.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A vertical wheel of values: holds them and a selection, scrolls by drag or call, draws them. A drag
 * by the user that ends on a value reports it; a position set by code does not.
 */
public abstract class WheelPicker<V> extends View {

    /** Told of each selection a user's scroll settles on. */
    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<V> values = new ArrayList<>();
    private int selectedItemPosition;
    private boolean cyclic;
    private boolean curved;
    private int visibleItemCount = 5;
    private int itemTextSize;
    private int itemTextColor = Color.GRAY;
    private int selectedItemTextColor = Color.BLACK;
    private float dragOffset;
    private float lastY;
    private OnItemSelectedListener onItemSelectedListener;

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemTextSize = (int) (16 * context.getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        // As in the library: init() first, then the default value and the values.
        init();
        V defaultValue = initDefault();
        values = generateAdapterValues(false);
        int index = values.indexOf(defaultValue);
        selectedItemPosition = Math.max(index, 0);
    }

    protected abstract void init();

    protected abstract V initDefault();

    protected abstract List<V> generateAdapterValues(boolean showOnlyFutureDates);

    protected String getFormattedValue(Object value) {
        return String.valueOf(value);
    }

    protected void onItemSelected(int position, V item) {
    }

    protected void onItemCurrentScroll(int position, V item) {
    }

    /** Position of the value whose text (as the library's adapter gives it) is the date's text, else 0. */
    public int findIndexOfDate(Date date) {
        String text = getFormattedValue(date);
        for (int i = 0; i < values.size(); i++) {
            if (String.valueOf(values.get(i)).equals(text)) return i;
        }
        return 0;
    }

    public void setDefaultDate(Date date) {
        setSelectedItemPosition(findIndexOfDate(date));
    }

    /** Reloads the values, keeping the position when it still fits. */
    public void updateAdapter() {
        values = generateAdapterValues(false);
        if (selectedItemPosition >= values.size()) selectedItemPosition = Math.max(values.size() - 1, 0);
        requestLayout();
        invalidate();
    }

    public List<V> getValues() {
        return values;
    }

    public int getCurrentItemPosition() {
        return selectedItemPosition;
    }

    /** Moves the selection there, silently: only the user's own scrolling is reported. */
    public void setSelectedItemPosition(int position) {
        if (values.isEmpty() || position < 0 || position >= values.size()) return;
        selectedItemPosition = position;
        dragOffset = 0;
        invalidate();
    }

    /** A scroll by the user ended on this position: tells the subclass and the listener. */
    private void scrolledTo(int position) {
        setSelectedItemPosition(position);
        V item = values.get(position);
        onItemCurrentScroll(position, item);
        onItemSelected(position, item);
        if (onItemSelectedListener != null) onItemSelectedListener.onItemSelected(this, item, position);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public void setCyclic(boolean isCyclic) {
        cyclic = isCyclic;
        invalidate();
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public void setCurved(boolean isCurved) {
        curved = isCurved;
        invalidate();
    }

    public void setVisibleItemCount(int count) {
        visibleItemCount = Math.max(count, 1);
        requestLayout();
    }

    public void setItemTextSize(int size) {
        itemTextSize = size;
        requestLayout();
    }

    public void setItemTextColor(int color) {
        itemTextColor = color;
        invalidate();
    }

    public void setSelectedItemTextColor(int color) {
        selectedItemTextColor = color;
        invalidate();
    }

    private int itemHeight() {
        return (int) (itemTextSize * 2f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        paint.setTextSize(itemTextSize);
        float widest = 0;
        for (V value : values) widest = Math.max(widest, paint.measureText(getFormattedValue(value)));
        setMeasuredDimension(resolveSize((int) widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(itemHeight() * visibleItemCount, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (values.isEmpty()) return;
        paint.setTextSize(itemTextSize);
        int size = values.size();
        float centerY = getHeight() / 2f;
        float baseline = -(paint.ascent() + paint.descent()) / 2f;
        for (int i = -visibleItemCount / 2 - 1; i <= visibleItemCount / 2 + 1; i++) {
            int index = selectedItemPosition + i;
            if (cyclic) index = ((index % size) + size) % size;
            else if (index < 0 || index >= size) continue;
            boolean selected = i == 0;
            paint.setColor(selected ? selectedItemTextColor : itemTextColor);
            paint.setFakeBoldText(selected);
            float y = centerY + i * itemHeight() + dragOffset;
            if (curved) paint.setAlpha(Math.max(60, 255 - Math.abs(i) * 60));
            canvas.drawText(getFormattedValue(values.get(index)), getWidth() / 2f, y + baseline, paint);
        }
    }

    /** A drag moves the wheel; on release it settles on the nearest value. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || values.isEmpty()) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset += event.getY() - lastY;
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int position = selectedItemPosition - Math.round(dragOffset / itemHeight());
                int size = values.size();
                position = cyclic ? ((position % size) + size) % size : Math.min(Math.max(position, 0), size - 1);
                scrolledTo(position);
                return true;
            default:
                return false;
        }
    }
}
