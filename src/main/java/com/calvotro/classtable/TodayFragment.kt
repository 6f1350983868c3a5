package com.calvotro.classtable

import android.annotation.SuppressLint
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import java.time.LocalDate

/**
 * 今日界面
 *
 * Shows today's date. The "on this day" list (its TaskController presenter, HistoryAdapter, the
 * History query and refresh) comes with the Today job; until then the list stays empty.
 */
class TodayFragment : BaseBindingFragment<TodayBinding>() {
    var needsRefresh: Boolean = false

    override fun createBinding() = TodayBinding.inflate(layoutInflater)

    override fun setupViews() {
        binding.rvHistory.layoutManager = LinearLayoutManager(context)
        showCurDate()
    }

    @SuppressLint("SetTextI18n")
    private fun showCurDate() {
        val today = LocalDate.now()
        val curYear = today.year.toString()
        // Month and day are padded to two digits so each has a first and second character; for
        // example, March gives "03".
        val curMonth = String.format("%02d", today.monthValue)
        val curDayOfMonth = String.format("%02d", today.dayOfMonth)
        (binding.viewDate.todayDateYear1 as TextView).text = curYear[0].toString()
        (binding.viewDate.todayDateYear2 as TextView).text = curYear[1].toString()
        (binding.viewDate.todayDateYear3 as TextView).text = curYear[2].toString()
        (binding.viewDate.todayDateYear4 as TextView).text = curYear[3].toString()
        (binding.viewDate.todayDateMonth1 as TextView).text = curMonth[0].toString()
        (binding.viewDate.todayDateMonth2 as TextView).text = curMonth[1].toString()
        (binding.viewDate.todayDateDay1 as TextView).text = curDayOfMonth[0].toString()
        (binding.viewDate.todayDateDay2 as TextView).text = curDayOfMonth[1].toString()
    }
}
