/*
 * Binds one pager page per list item and picks the fields by the item's runtime type. An Exam
 * shows its name, date and time, place and days left; a Test shows its title, date, category and
 * days left. An item of any other type changes nothing, so the recycled page keeps the text it was
 * last bound with.
 */
package com.calvotro.classtable

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvotro.classtable.data.entity.Exam
import com.calvotro.classtable.data.entity.Test
import java.time.LocalDate
import java.time.temporal.ChronoUnit

/** The detail pager's pages: one exam card (viewCard) per [Exam] or public [Test]. */
class TestDetailPageAdapter(private val items: List<Any>) :
    RecyclerView.Adapter<TestDetailPageAdapter.PageHolder>() {

    class PageHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleText: TextView = view.findViewById(R.id.textTitle)
        val timeText: TextView = view.findViewById(R.id.textTime)
        val locationText: TextView = view.findViewById(R.id.textLocation)
        val countText: TextView = view.findViewById(R.id.textCount)
    }

    /**
     * Every page inflates the same layout, so viewType is ignored.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = PageHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_test_detail_page, parent, false)
    )

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        val context = holder.itemView.context
        when (val item = items[position]) {
            is Exam -> {
                holder.titleText.text = item.name
                holder.timeText.text = formatDateTime(item.localDateTime)
                // A null or blank place shows the unknown-location string instead.
                holder.locationText.text =
                    if (item.place.isNullOrBlank()) context.getString(R.string.text_unknow_location) else item.place
                // Days are counted from today's date to the exam's date, with no time of day, so
                // an exam tomorrow shows 1, one today shows 0 and one three days past shows -3.
                holder.countText.text = ChronoUnit.DAYS.between(LocalDate.now(), item.localDate).toString()
            }
            is Test -> {
                holder.titleText.text = item.getTitle()
                // A Test carries only a date, so it is formatted without a time and counted from
                // that date.
                holder.timeText.text = formatDate(item.getDate())
                holder.locationText.text = item.getCat()
                holder.countText.text =
                    ChronoUnit.DAYS.between(LocalDate.now(), item.getDate().toLocalDate()).toString()
            }
        }
    }
}
