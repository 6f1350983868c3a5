/*
 * Builds a settings-style row by inflating item_list_base into itself and configuring its title
 * field, icon, summary, delete button and switch from the ListItemView styled attributes. The init
 * block reads every attribute once and fixes editable and showDelete for the life of the view. It
 * also attaches helper listeners that each receive this view. Later, setValue applies the same
 * colour and visibility rule as the constructor, so summaryDisabled and showDelete together decide
 * whether the delete button appears. setHighlighted and onFocusChanged share the selected flag, so
 * a highlighted row takes focus back when it loses it.
 */
package com.calvotro.classtable.ui.view

import android.content.Context
import android.graphics.Rect
import android.text.InputType
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.calvotro.classtable.AddClassPresenter
import com.calvotro.classtable.CheckedChangeDispatcher
import com.calvotro.classtable.EditorActionListener
import com.calvotro.classtable.ItemListener
import com.calvotro.classtable.ItemSelectListener
import com.calvotro.classtable.ItemStateListener
import com.calvotro.classtable.R
import com.calvotro.classtable.TextWatcherAdapter
import com.calvotro.classtable.TouchActionListener
import com.calvotro.classtable.ItemListBaseBinding
import com.calvotro.classtable.ViewActionHandler
import com.calvotro.classtable.show
import com.calvotro.classtable.hide
import com.calvotro.classtable.onClick

/**
 * Row view built from item_list_base. Title, hint, icon, summary, delete button and editability
 * all come from the R.styleable.ListItemView attributes.
 */
class ListItemView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {

    /**
     * Written only by setHighlighted; onFocusChanged reads it to decide whether to reclaim focus.
     */
    private var selected = false
    private val editable: Boolean
    /**
     * Mutable because setValue can change it after construction, and it overrides showDelete.
     */
    private var summaryDisabled = false
    private val showDelete: Boolean

    var checkListener: ItemListener? = null
    var editListener: ItemStateListener? = null //custom state listener
    var actionListener: Any? = null
    var focusListener: ItemSelectListener? = null

    val binding: ItemListBaseBinding

    init {
        val root = LayoutInflater.from(context)
            .inflate(R.layout.item_list_base, this, false)
        addView(root)

        binding = ItemListBaseBinding.bind(root)
        isClickable = true
        isFocusable = true

        val attributes =
            context.obtainStyledAttributes(attrs, R.styleable.ListItemView)

        // Without the attribute the icon view is hidden rather than left empty.
        if (attributes.hasValue(R.styleable.ListItemView_item_icon)) {
            val value = attributes.getResourceId(
                R.styleable.ListItemView_item_icon,
                DEFAULT_VALUE
            )
            binding.icon.setImageResource(value)
        } else /* icon resource not exists, hide icon */
            binding.icon.hide()

        //titles
        var string =
            attributes.getString(R.styleable.ListItemView_item_title)
        // Null checks keep whatever title and hint the layout defines when the attributes are
        // absent.
        if (string != null) {
            binding.title.setText(string)
        }
        string =
            attributes.getString(R.styleable.ListItemView_item_hint)
        if (string != null) {
            binding.title.hint = string
        }

        editable = attributes.getBoolean(
            R.styleable.ListItemView_item_editable,
            false
        )
        // A read-only row disables the title field so it cannot take input.
        binding.title.isEnabled = editable

        //allow multiple lines content input
        val allowMultipleLines =
            attributes.getBoolean(
                R.styleable.ListItemView_item_multiLine,
                false
            )

        //title color
        val titleColor = attributes.getColor(
            R.styleable.ListItemView_item_titleColor,
            ContextCompat.getColor(context, R.color.text_black_normal)
        )
        // Editable rows ignore item_titleColor and use text_black_pure; titleColor, defaulting to
        // text_black_normal, applies only to read-only rows.
        if (editable) {
            binding.title.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.text_black_pure
                )
            )
        } else {
            binding.title.setTextColor(titleColor)
        }

        val watcherAdapter = TextWatcherAdapter(this)
        binding.title.addTextChangedListener(watcherAdapter)
        binding.title.setOnEditorActionListener(EditorActionListener(this))

        // Switches the title to unlimited, top-aligned, multi-line input; without the attribute
        // the layout's own line settings stay.
        if (allowMultipleLines) {
            binding.title.maxLines = Int.MAX_VALUE
            binding.title.inputType =
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
            binding.title.gravity = Gravity.TOP
            binding.title.setSingleLine(false)
        }

        //actions
        val summary =
            attributes.getString(R.styleable.ListItemView_item_summary)

        summaryDisabled = attributes.getBoolean(
            R.styleable.ListItemView_item_summaryDisabled,
            false
        )
        showDelete = attributes.getBoolean(
            R.styleable.ListItemView_item_showDelete, false
        )

        // A missing summary attribute gives null, which leaves the summary view without text.
        binding.summary.text = summary
        if (summaryDisabled) {
            binding.summary.setTextColor(
                ContextCompat.getColor(
                    context,
                    android.R.color.darker_gray
                )
            )
        } else {
            binding.summary.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.colorAccent
                )
            )
        }
        // Both conditions must hold; with showDelete true but summaryDisabled true, the button
        // keeps its layout visibility.
        if (showDelete && !summaryDisabled) {
            binding.buttonDel.show()
        }

        // Click, checked-change and touch helpers each receive this view.
        binding.buttonDel.onClick(ViewActionHandler(this, 13))
        binding.switcher.setOnCheckedChangeListener(
            CheckedChangeDispatcher(this, 2)
        )
        // Recycled after the last attribute read; the array must not be read after this.
        attributes.recycle()

        binding.title.setOnTouchListener(TouchActionListener(this, 1))
    }

    val isSwitchChecked: Boolean
        get() = binding.switcher.isChecked

    fun getTitle(): String {
        return binding.title.text.toString()
    }

    /**
     * Showing the switch is a side effect, so calling this is what makes a row display a switch at
     * all.
     */
    fun setSwitchChecked(checked: Boolean) {
        binding.switcher.show()
        binding.switcher.isChecked = checked
    }

    /**
     * Unlike the constructor, this hides the delete button explicitly whenever it should not show.
     * For example, disabled=false with showDelete=true shows it, while disabled=true hides it
     * regardless of showDelete.
     */
    fun setValue(summary: String, disabled: Boolean) {
        binding.summary.show()
        summaryDisabled = disabled
        val button = binding.buttonDel
        val view = binding.summary
        if (summaryDisabled) {
            view.setTextColor(
                ContextCompat.getColor(
                    context,
                    android.R.color.darker_gray
                )
            )
            button.hide()
        } else {
            view.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.colorAccent
                )
            )
            if (showDelete) {
                button.show()
            } else {
                button.hide()
            }
        }
        view.text = summary
    }

    fun setTitle(title: String) {
        binding.title.setText(title)
    }

    /**
     * Unhighlighting also clears title focus and removes the background entirely, not just the
     * highlight colour.
     */
    fun setHighlighted(highlight: Boolean) {
        selected = highlight
        if (highlight) {
            setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.selected_high_light
                )
            )
        } else {
            binding.title.clearFocus()
            background = null
        }
    }

    /**
     * Does nothing for read-only rows; focus is requested first so the input method has a focused
     * target.
     */
    fun showKeyboard() {
        if (editable) {
            val editText = binding.title
            editText.requestFocus()
            val imm =
                editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(editText, 0)
        }
    }

    public override fun onFocusChanged(
        gainFocus: Boolean,
        direction: Int,
        previouslyFocusedRect: Rect?
    ) {
        // Losing row focus drops title focus too, but a highlighted row immediately asks for focus
        // again through requestFocusFromTouch.
        if (!gainFocus) {
            binding.title.clearFocus()
        }
        if (selected && !gainFocus) {
            requestFocusFromTouch()
        }
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
    }

    companion object {
        //value not set
        private const val DEFAULT_VALUE = 0
    }
}
