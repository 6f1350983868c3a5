package com.calvotro.classtable

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvotro.classtable.data.entity.ClassTable

/**
 * The choose-table list: one row per table, the shown one marked, then a row to add a table (row
 * clicks go to the presenter through ViewUtils.bindItemActions). In edit mode each row other than
 * "default" offers its delete button.
 */
class ClassTableAdapter : RecyclerView.Adapter<ClassTableAdapter.Holder>() {
    lateinit var presenter: ChooseClassTablePresenter
    @JvmField
    var tables: MutableList<ClassTable> = ArrayList()

    /** Told the first table's display order (ViewActionHandler type 3). */
    fun interface OrderListener {
        fun onOrderChanged(order: Int)
    }

    @JvmField
    var orderListener: OrderListener? = null
    var selectedTableId = "default"
    var editing = false
    /**
     * -1 until the tables are loaded, and also when no loaded table has the shown id.
     */
    var selectedPosition = -1

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.textName)
        val delete: ImageButton = view.findViewById(R.id.buttonDelete)
    }

    /**
     * One row more than there are tables: the add-table row, bound where position == tables.size.
     */
    override fun getItemCount() = tables.size + 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_class_table, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Rows are recycled, so the add row must reset selection and the delete button, or a
        // former table row's state would show.
        if (position == tables.size) {
            holder.name.setText(R.string.choose_class_table_add)
            holder.itemView.isSelected = false
            holder.delete.visibility = View.GONE
            return
        }
        val table = tables[position]
        holder.name.text = table.name
        holder.itemView.isSelected = table.tableId == selectedTableId
        // The "default" table never gets a delete button, even while editing.
        holder.delete.visibility = if (editing && table.tableId != "default") View.VISIBLE else View.GONE
        holder.delete.setOnClickListener {
            // The position is read at click time, since earlier removals shift the rows after
            // binding.
            val at = holder.bindingAdapterPosition
            NotifyConsumer(18).invoke(table)
            // As choosing does, so the main screen reloads the table it now shows.
            presenter.activity.setResult(Activity.RESULT_OK)
            tables.removeAt(at)
            notifyItemRemoved(at)
        }
    }
}
