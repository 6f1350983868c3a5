/*
 * Lists note sections in a vertical RecyclerView backed by a NoteSectionAdapter, which is given
 * the ArrayPool presenter and noteList. The toolbar is set up like the note detail screen, with
 * ClickListenerAdapter code 6 on back and NoteClickAction 2 on the action button.
 */
package com.calvotro.classtable.ui.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.calvotro.classtable.ActivityNoteSectionBinding
import com.calvotro.classtable.ArrayPool
import com.calvotro.classtable.BaseActivity
import com.calvotro.classtable.ClickListenerAdapter
import com.calvotro.classtable.NoteClickAction
import com.calvotro.classtable.NoteSectionAdapter
import com.calvotro.classtable.R

class NoteSectionActivity : BaseActivity<ActivityNoteSectionBinding>() {

    lateinit var presenter: ArrayPool
    /**
     * Starts empty and nothing in this file fills it; it is the list handed to the adapter in
     * setupViews.
     */
    val noteList = mutableListOf<Any>()
    lateinit var adapter: NoteSectionAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, ahead of any setup the base class runs, because setupViews
        // passes it to the adapter.
        presenter = ArrayPool(13)
        super.onCreate(savedInstanceState)
    }

    override fun createBinding(): ActivityNoteSectionBinding {
        val binding = ActivityNoteSectionBinding.inflate(layoutInflater)
        return binding
    }

    override fun bindListeners() {
        binding.toolbar.backButton.setOnClickListener(
            ClickListenerAdapter(this, 6)
        )
        binding.toolbar.actionButton.setOnClickListener(NoteClickAction(2))
    }

    override fun loadData() {

    }

    override fun setupViews() {
        binding.toolbar.backButton.setImageResource(R.drawable.ic_back)
        binding.toolbar.actionButton.setImageResource(R.drawable.ic_share)
        binding.toolbar.titleText.text = "笔记"
        binding.rvNoteSectionList.layoutManager = LinearLayoutManager(this)
        adapter = NoteSectionAdapter(presenter, noteList)
        binding.rvNoteSectionList.adapter = adapter
    }
}
