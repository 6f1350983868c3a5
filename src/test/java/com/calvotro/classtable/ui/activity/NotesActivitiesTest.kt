/*
 * Robolectric tests start each note screen without intent extras and check what it shows and that
 * its back button finishes it. For adding a note, every form field must be shown and the
 * major-note row must flip its switch on each click. The section and detail screens must show the
 * title "笔记". The section screen's list must also be bound to the activity's own adapter.
 */
package com.calvotro.classtable.ui.activity

import android.view.View
import com.calvotro.classtable.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NotesActivitiesTest {

    @Test
    fun addNoteShowsItsFormTogglesTheMajorNoteAndGoesBack() {
        val activity = Robolectric.buildActivity(AddNoteActivity::class.java).setup().get()
        val binding = activity.binding
        // The form mixes binding fields and findViewById lookups. isShown is true only when the
        // view and all its ancestors are visible and attached.
        val form = listOf<View>(binding.textClassName, activity.findViewById(R.id.textTime),
            activity.findViewById(R.id.textContent), binding.switchMajorNote, binding.rvPic, binding.buttonFinish)
        assertTrue(form.all { it.isShown })
        assertFalse(binding.switchMajorNote.isChecked)
        // Clicks go to the surrounding row, not the switch itself, and each one flips the switch:
        // false, then true, then false again.
        binding.viewMajorNote.performClick()
        assertTrue(binding.switchMajorNote.isChecked)
        binding.viewMajorNote.performClick()
        assertFalse(binding.switchMajorNote.isChecked)
        binding.toolbar.backButton.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun noteSectionShowsItsListAndGoesBack() {
        val activity = Robolectric.buildActivity(NoteSectionActivity::class.java).setup().get()
        assertEquals("笔记", activity.binding.toolbar.titleText.text.toString())
        // Comparing by equality ties the list to the exact adapter instance the activity holds.
        assertEquals(activity.adapter, activity.binding.rvNoteSectionList.adapter)
        assertTrue(activity.binding.rvNoteSectionList.isShown)
        activity.binding.toolbar.backButton.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun noteDetailShowsItsTitleAndGoesBack() {
        val activity = Robolectric.buildActivity(NoteDetailActivity::class.java).setup().get()
        assertEquals("笔记", activity.binding.toolbar.titleText.text.toString())
        assertTrue(activity.binding.toolbar.titleText.isShown)
        activity.binding.toolbar.backButton.performClick()
        assertTrue(activity.isFinishing)
    }
}
