package com.calvotro.classtable

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/**
 * Base fragment with the same setup order as [BaseActivity]: binding, views, data, then listeners.
 */
abstract class BaseBindingFragment<VB : ViewBinding> : Fragment() {
    lateinit var binding: VB

    /**
     * Returns ViewBinding, not VB, so onCreateView casts unchecked. The wrong binding type fails
     * only where [binding] is used as VB.
     */
    abstract fun createBinding(): ViewBinding

    abstract fun setupViews()

    open fun loadData() {}

    open fun bindListeners() {}

    /** The page became visible: reloads its data. */
    open fun onPageShown() {
        // loadData also runs on every page show, so it must be safe to call repeatedly.
        loadData()
    }

    open fun onPageHidden() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        @Suppress("UNCHECKED_CAST")
        binding = createBinding() as VB
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views are set up before loadData, so adapters and layout managers exist before data
        // arrives.
        setupViews()
        loadData()
        bindListeners()
    }
}
