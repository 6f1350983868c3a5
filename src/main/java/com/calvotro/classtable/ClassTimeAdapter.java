/*
 * Drives a RecyclerView that lists a course's class times from the times list, followed by one
 * extra row for adding a time. Both row kinds use the item_class_time layout and
 * ClassTimeViewHolder, and onBindViewHolder tells them apart by view type. For data rows it
 * formats each ClassTime as a day label plus an HH:mm range and attaches ClassTimeClickListener
 * instances that are given the row position and holder. selectedPosition and selectionHidden
 * together decide at bind time which row gets the highlight colour.
 */
package com.calvotro.classtable;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvotro.classtable.data.entity.ClassTime;
import com.calvotro.classtable.ui.activity.AddClassActivity;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class ClassTimeAdapter extends ListAdapterBase {
  public final AddClassActivity activity;
  public final AddClassPresenter callback;
  /**
   * Holds ClassTime items: row i shows element i, and the row at index size() is the add row.
   */
  public ArrayList times;
  /**
   * -1 means no row is selected; a row whose position equals this value is highlighted when bound.
   */
  public int selectedPosition;
  public boolean selectionHidden;
  public final TranslateAnimation slideInAnimation;
  public final TranslateAnimation slideOutAnimation;

  /** Redraws that row without its highlight. */
  public final void toggleSelection(int position) {
    // onBindViewHolder skips the highlight while this is true, even for the selected row.
    selectionHidden = true;
    notifyItemChanged(position);
    selectionHidden = false;
  }

  public ClassTimeAdapter(AddClassActivity activity, AddClassPresenter callback, ArrayList data) {
    super();
    Intrinsics.checkNotNullParameter(data, "data");
    this.activity = activity;
    this.callback = callback;
    this.times = data;
    this.selectedPosition = -1;
    // Starts 300 px to the right and slides to its normal place in 200 ms; fillAfter keeps the
    // final position after the animation ends.
    TranslateAnimation animation = new TranslateAnimation(+300f, 0f, 0f, 0f);
    animation.setFillAfter(true);
    animation.setDuration(200L);
    animation.setInterpolator(new AccelerateInterpolator());
    this.slideInAnimation = animation;
    Animation hideAnimation = new TranslateAnimation(0f, +300f, 0f, 0f);
    hideAnimation.setFillAfter(true);
    hideAnimation.setDuration(200L);
    hideAnimation.setInterpolator(new AccelerateInterpolator());
    // Moves the view 200 px to the left over 200 ms, and fillAfter leaves it there.
    TranslateAnimation slide = new TranslateAnimation(0f, -200f, 0f, 0f);
    slide.setFillAfter(true);
    slide.setDuration(200L);
    slide.setInterpolator(new AccelerateInterpolator());
    this.slideOutAnimation = slide;
    Animation anim = new TranslateAnimation(-200f, 0f, 0f, 0f);
    anim.setDuration(200L);
    anim.setInterpolator(new AccelerateInterpolator());
  }

    /**
     * One more than the data: for example, 3 class times give 4 rows, with the add row at position
     * 3.
     */
    @Override
        public int getItemCount() { return times.size() + 1; }

    // the last row is the "add" row
    @Override
        public int getItemViewType(int position) {
      // Data rows are type 1 and the add row is type 0; onBindViewHolder branches on these exact
      // values.
      int viewDeleteDown = 1;
      int viewAdd = 0;
      return position == times.size()?viewAdd:viewDeleteDown;
    }

    @Override

        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      Intrinsics.checkNotNullParameter(parent, "parent");
      // Both types share one layout; attachToRoot is false because RecyclerView attaches the view
      // itself.
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_class_time, parent, false);
      Intrinsics.checkNotNullExpressionValue(view, "inflate(...)");  return new ClassTimeViewHolder(this, view);
    }

    @Override

        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int viewType = this.getItemViewType(position);
      AddClassActivity activity = this.activity;
      if(viewType != 0) {
         if(viewType == 1 && viewHolder instanceof ClassTimeViewHolder) {
            ClassTimeViewHolder holder = (ClassTimeViewHolder)viewHolder;
            View deleteView = holder.deleteView;
            // A recycled holder may still show a delete view opened on an earlier row, so it is
            // hidden before new data is bound.
            if (deleteView.getVisibility() == View.VISIBLE) ViewUtils.hideView(3, deleteView, false);
            ImageView deleteIcon = holder.actionIcon;
            // Set on every bind, since a holder of the same class may earlier have shown the add
            // icon.
            deleteIcon.setImageResource(R.drawable.ic_delete);
            ClassTime timeItem = (ClassTime) this.times.get(position);
            String dayLabel;
            // -1 means every day, 0 means workdays and 1 to 7 mean Monday to Sunday; any other
            // value gives an empty label.
            switch(timeItem.getDayOfWeek()) {
               case -1:
                  dayLabel = AppContext.get().getResources().getString(R.string.picker_everyday);
                  break;
               case 0:
                  dayLabel = AppContext.get().getResources().getString(R.string.picker_workday);
                  break;
               case 1:
                  dayLabel = AppContext.get().getResources().getString(R.string.picker_monday);
                  break;
               case 2:
                  dayLabel = AppContext.get().getResources().getString(R.string.picker_tuesday);
                  break;
               case 3:
                  dayLabel = AppContext.get().getResources().getString(R.string.picker_wednesday);
                  break;
               case 4:
                  dayLabel = AppContext.get().getResources().getString(R.string.picker_thursday);
                  break;
               case 5:
                  dayLabel = AppContext.get().getResources().getString(R.string.picker_friday);
                  break;
               case 6:
                  dayLabel = AppContext.get().getResources().getString(R.string.picker_saturday);
                  break;
               case 7:
                  dayLabel = AppContext.get().getResources().getString(R.string.picker_sunday);
                  break;
               default:
                  dayLabel = "";
            }

            Intrinsics.checkNotNull(dayLabel);
            // HH:mm gives zero-padded 24-hour time, so hour 8 and minute 5 become 08:05;
            // LocalTime.of throws if the hour is outside 0–23 or the minute outside 0–59.
            String beginText = LocalTime.of(timeItem.getBeginAtHour(), timeItem.getBeginAtMinute()).format(DateTimeFormatter.ofPattern("HH:mm"));
            String endText = LocalTime.of(timeItem.getEndAtHour(), timeItem.getEndAtMinute()).format(DateTimeFormatter.ofPattern("HH:mm"));
            // With the label Mon and times 8:05 and 9:40, the text is Mon 08:05 - 09:40.
            String text = dayLabel + " " + beginText + " - " + endText;
            TextView timeView = holder.timeText;
            timeView.setText(text);
            // Listener kinds are 0 for the icon, 1 for the delete view and 2 for the whole row;
            // each is given the position at bind time.
            ViewUtils.setOnClick(deleteIcon, new ClassTimeClickListener(this, position, viewHolder, 0));
            ViewUtils.setOnClick(deleteView, new ClassTimeClickListener(this, position, viewHolder, 1));
            // The background is set in both branches so that a recycled holder does not keep a
            // highlight from another row.
            if(this.selectedPosition == position && !this.selectionHidden) {
               viewHolder.itemView.setBackgroundColor(ContextCompat.getColor(activity, R.color.selected_high_light)); } else{
               viewHolder.itemView.setBackground(null); } View itemView = viewHolder.itemView;
            Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
            ViewUtils.setOnClick(itemView, new ClassTimeClickListener(this, position, viewHolder, 2));
         }
      } else if(viewHolder instanceof ClassTimeViewHolder) {
         ClassTimeViewHolder holder = (ClassTimeViewHolder)viewHolder;
          int i = R.drawable.ic_add;
         holder.actionIcon.setImageResource(i);
         // The add row shows a hint text in the hint colour instead of a time range.
         String hint = AppContext.get().getString(R.string.add_class_add_time_hint); TextView hintView = holder.timeText;
          hintView.setText(hint);
         hintView.setTextColor(ContextCompat.getColor(activity, R.color.text_hint));
         View itemView = viewHolder.itemView;
         Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
         // Clicks on the add row go to ViewActionHandler with code 6 rather than to
         // ClassTimeClickListener.
         ViewActionHandler handler = new ViewActionHandler(this, 6);
         ViewUtils.setOnClick(itemView, handler);
      }

   }
}
