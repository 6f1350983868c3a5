/*
 * Runs the screen for adding a note. onCreate creates the AddNotePresenter; setupViews styles the
 * toolbar and attaches a four-column photo grid whose adapter is built from that presenter and the
 * photos list; bindListeners wires the back button, both submit buttons, the class and major-note
 * rows and photo item clicks. createBinding checks that every required view of activity_add_note
 * exists before building the binding. When the activity started with request code 1002 returns
 * RESULT_OK, the returned class name is shown in textClassName.
 */
package com.calvotro.classtable.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calvotro.classtable.AddNoteBinding
import com.calvotro.classtable.AddNoteClickListener
import com.calvotro.classtable.AddNotePresenter
import com.calvotro.classtable.BaseActivity
import com.calvotro.classtable.ItemClickHandler
import com.calvotro.classtable.NoteImageAdapter
import com.calvotro.classtable.R
import com.calvotro.classtable.SubmitClickListener
import com.calvotro.classtable.ToolbarBinding
import com.calvotro.classtable.setOnItemClickListener
import androidx.viewbinding.ViewBindings
import com.calvotro.classtable.ui.view.DrawableCenterButton

class AddNoteActivity : BaseActivity<AddNoteBinding>() {

    /**
     * Assigned in onCreate before super.onCreate; setupViews needs it to build the photo adapter.
     */
    lateinit var presenter: AddNotePresenter

    /**
     * Given to the photo adapter in setupViews; it starts empty.
     */
    val photos = mutableListOf<Any>()
    lateinit var adapter: NoteImageAdapter

    /**
     * Requires presenter to be set, since the adapter is built from it here; the grid shows four
     * items per row.
     */
    override fun setupViews() {
        binding.toolbar.backButton.setImageResource(R.drawable.ic_back)
        binding.toolbar.actionButton.setImageResource(R.drawable.ic_done)
        binding.toolbar.titleImage.setImageResource(R.drawable.ic_toolbar_title_addnewtest)

        binding.rvPic.layoutManager = GridLayoutManager(this, 4)
        adapter = NoteImageAdapter(presenter, photos)
        (binding as AddNoteBinding).rvPic.adapter = adapter
    }

    override fun bindListeners() {
        binding.toolbar.backButton.setOnClickListener(AddNoteClickListener(this, 0))
        // The toolbar action button and buttonFinish share one SubmitClickListener instance, so a
        // click on either is handled identically.
        val buttons = listOf<View>(binding.toolbar.actionButton,
                (binding as AddNoteBinding).buttonFinish)
        val submitListener = SubmitClickListener(0)
        for (view in buttons) {
            view.setOnClickListener(submitListener)
        }

        (binding as AddNoteBinding).viewClass.setOnClickListener(AddNoteClickListener(this, 1))
        (binding as AddNoteBinding).viewMajorNote.setOnClickListener(AddNoteClickListener(this, 2))
        // Item clicks on the photo grid go through the setOnItemClickListener extension with
        // ItemClickHandler(this, 5).
        binding.rvPic.setOnItemClickListener(ItemClickHandler(this, 5))
    }

    /**
     * Nothing is loaded here; textClassName is only filled from onActivityResult.
     */
    override fun loadData() {
    }

    /**
     * Created before super.onCreate, so it is already set for anything that call runs; setupViews
     * reads it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        presenter = AddNotePresenter()
        super.onCreate(savedInstanceState)
    }

    /**
     * Inflates activity_add_note and looks up each required view in a fixed order, setting
     * missingId just before each lookup. The single throw at the end therefore names the first
     * missing view: a layout without textTime fails with textTime, even if later views are also
     * absent. Several views, such as divider, imageTime and textContent, are only checked for
     * presence and are not passed to AddNoteBinding.
     */
    override fun createBinding(): AddNoteBinding {
        val view = layoutInflater.inflate(R.layout.activity_add_note, null, false)
        var missingId = R.id.buttonFinish
        val buttonFinish = ViewBindings.findChildViewById<View>(view, R.id.buttonFinish) as DrawableCenterButton?
        if (buttonFinish != null) {
            missingId = R.id.constraintLayout3
            if ((ViewBindings.findChildViewById<View>(view, R.id.constraintLayout3) as ConstraintLayout?) != null) {
                missingId = R.id.divider
                if (ViewBindings.findChildViewById<View>(view, R.id.divider) != null) {
                    missingId = R.id.imageTime
                    if ((ViewBindings.findChildViewById<View>(view, R.id.imageTime) as ImageView?) != null) {
                        missingId = R.id.imageView12
                        if ((ViewBindings.findChildViewById<View>(view, R.id.imageView12) as ImageView?) != null) {
                            missingId = R.id.imageView14
                            if ((ViewBindings.findChildViewById<View>(view, R.id.imageView14) as ImageView?) != null) {
                                missingId = R.id.rvPic
                                val rvPic = ViewBindings.findChildViewById<View>(view, R.id.rvPic) as RecyclerView?
                                if (rvPic != null) {
                                    missingId = R.id.switchMajorNote
                                    val switchMajorNote = ViewBindings.findChildViewById<View>(view, R.id.switchMajorNote) as Switch?
                                    if (switchMajorNote != null) {
                                        missingId = R.id.textClassName
                                        val textClassName = ViewBindings.findChildViewById<View>(view, R.id.textClassName) as TextView?
                                        if (textClassName != null) {
                                            missingId = R.id.textContent
                                            if ((ViewBindings.findChildViewById<View>(view, R.id.textContent) as EditText?) != null) {
                                                missingId = R.id.textTime
                                                if ((ViewBindings.findChildViewById<View>(view, R.id.textTime) as TextView?) != null) {
                                                    missingId = R.id.toolbar
                                                    val toolbarView = ViewBindings.findChildViewById<View>(view, R.id.toolbar)
                                                    if (toolbarView != null) {
                                                        // The toolbar is bound as its own ToolbarBinding
                                                        // before the remaining rows are checked.
                                                        val toolbar = ToolbarBinding.bind(toolbarView)
                                                        missingId = R.id.viewClass
                                                        val viewClass = ViewBindings.findChildViewById<View>(view, R.id.viewClass) as LinearLayout?
                                                        if (viewClass != null) {
                                                            missingId = R.id.viewMajorNote
                                                            val viewMajorNote = ViewBindings.findChildViewById<View>(view,
                                                                    R.id.viewMajorNote) as LinearLayout?
                                                            if (viewMajorNote != null) {
                                                                return AddNoteBinding(view as ConstraintLayout, buttonFinish, rvPic,
                                                                        switchMajorNote, textClassName, toolbar, viewClass, viewMajorNote)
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
                    }
                }
            }
        }
        // Reached on any failed lookup; getResourceName turns the ID into its resource name for
        // the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * super is called first for every result; only request code 1002 with RESULT_OK updates the
     * screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            data?.getStringExtra("CLASS_ID")
            // If data is null, name is null, and setting the text to null leaves textClassName
            // empty.
            val name = data?.getStringExtra("CLASS_NAME")
            (binding as AddNoteBinding).textClassName.text = name
        }
    }

    companion object {
        const val DEFAULT_MODE = 0
    }
}
