/*
 * Shows a note detail screen whose toolbar back button gets ClickListenerAdapter code 5 and whose
 * action button gets NoteClickAction 1.
 */
package com.calvotro.classtable.ui.activity

import com.calvotro.classtable.ActivityNoteDetailBinding
import com.calvotro.classtable.BaseActivity
import com.calvotro.classtable.ClickListenerAdapter
import com.calvotro.classtable.NoteClickAction
import com.calvotro.classtable.R

class NoteDetailActivity : BaseActivity<ActivityNoteDetailBinding>() {

    override fun createBinding(): ActivityNoteDetailBinding {
        val binding = ActivityNoteDetailBinding.inflate(layoutInflater)
        return binding
    }

    override fun bindListeners() {
        binding.toolbar.backButton.setOnClickListener(
            ClickListenerAdapter(this, 5)
        )
        binding.toolbar.actionButton.setOnClickListener(NoteClickAction(1))
    }

    override fun loadData() {

    }

    /**
     * Sets the back and share icons and a fixed title; loadData is empty, so no note content is
     * loaded here.
     */
    override fun setupViews() {
        binding.toolbar.backButton.setImageResource(R.drawable.ic_back)
        binding.toolbar.actionButton.setImageResource(R.drawable.ic_share)
        binding.toolbar.titleText.text = "笔记"
    }
}
