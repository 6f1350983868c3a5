/*
 * Holds one ViewPager reference, set once at construction.
 */
package com.calvotro.classtable;

import androidx.viewpager.widget.ViewPager;

public final class ViewPagerHolder {
   public final ViewPager pager;

   public ViewPagerHolder(ViewPager pager) {
      this.pager = pager;
   }
}
