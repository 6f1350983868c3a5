package com.calvotro.classtable

/**
 * The "more" tab. Its class-hours summary (presenter DurationHolder.reload, shown through
 * hoursText/decimalText) and its menu (MoreMenuClick: share, settings, feedback) come with their
 * own jobs; until then the page shows its layout only.
 */
class DurationPresenter : BaseBindingFragment<DurationBinding>() {

    override fun createBinding(): DurationBinding = DurationBinding.inflate(layoutInflater)

    override fun setupViews() {}
}
