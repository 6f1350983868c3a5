/*
 * RecyclerView holder wrapping one item view, with a button field the constructor leaves null.
 */
package com.calvotro.classtable;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.Button;

public final class ButtonViewHolder extends RecyclerView.ViewHolder {
   public Button button;

   public ButtonViewHolder(View view) {
      super(view);
   }
}
