/*
 * Picks an animation implementation by API level: from API 30 it wraps a platform animation built
 * by ApiHelpers, below that a compat implementation given the same type, interpolator and
 * duration.
 */
package com.calvotro.classtable;

import android.os.Build;
import android.view.animation.Interpolator;

public final class AnimationCompatHolder {
   public AnimationImpl impl;

   public AnimationCompatHolder(int type, Interpolator interpolator, long durationMillis) {
      if(Build.VERSION.SDK_INT >= 30) {
         this.impl = new PlatformAnimationImpl(ApiHelpers.createAnimation(type, interpolator, durationMillis));
      } else {
         this.impl = new CompatAnimationImpl(type, interpolator, durationMillis);
      }
   }
}
