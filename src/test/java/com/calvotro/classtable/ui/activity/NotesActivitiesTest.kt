package com.calvotro.classtable.ui.activity

import android.view.View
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
        assertEquals(View.VISIBLE, binding.textClassName.visibility)
        assertFalse(binding.switchMajorNote.isChecked)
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
        assertEquals(activity.adapter, activity.binding.rvNoteSectionList.adapter)
        activity.binding.toolbar.backButton.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun noteDetailShowsItsTitleAndGoesBack() {
        val activity = Robolectric.buildActivity(NoteDetailActivity::class.java).setup().get()
        assertEquals("笔记", activity.binding.toolbar.titleText.text.toString())
        activity.binding.toolbar.backButton.performClick()
        assertTrue(activity.isFinishing)
    }
}
