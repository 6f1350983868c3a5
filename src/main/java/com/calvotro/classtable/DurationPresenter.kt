package com.calvotro.classtable

/**
 * The "more" tab: the current class table's weekly class hours (its [presenter] reloads them) and
 * the menu rows handled by [MoreMenuClick]: 0 share the app, 1 settings, 2 feedback.
 */
class DurationPresenter : BaseBindingFragment<DurationBinding>() {
    /**
     * lateinit: must not be read before setupViews assigns it.
     */
    lateinit var presenter: DurationHolder
    @JvmField var shareTarget: ShareCallback? = null

    override fun createBinding(): DurationBinding = DurationBinding.inflate(layoutInflater)

    override fun setupViews() {
        presenter = DurationHolder(this)
    }

    override fun loadData() {
        presenter.reload()
    }

    override fun bindListeners() {
        binding.menuShare.onClick(MoreMenuClick(this, 0))
        binding.menuSetting.onClick(MoreMenuClick(this, 1))
        binding.menuFeedback.onClick(MoreMenuClick(this, 2))
    }
}
