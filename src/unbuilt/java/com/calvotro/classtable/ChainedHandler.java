/*
 * Collects insets values keyed by type bits and, on dispatch, hands them to subclass hooks.
 * register fills a ten-entry slot array created on first use. dispatch does nothing until
 * something is registered; it then combines the first two slots, falling back to the context's
 * insets, and passes single slots to the optional hooks.
 */
package com.calvotro.classtable;

public abstract class ChainedHandler {
  public InsetsValue[] slots;
  public final InsetsHolder context;

  public ChainedHandler() {
    this(new InsetsHolder());
  }

  public ChainedHandler(InsetsHolder context) {
    this.context = context;
  }

  public abstract InsetsHolder getContext();

  public abstract void handleCore(InsetsValue insets);
  public abstract void handleMain(InsetsValue insets);

  public void handleSecondary(InsetsValue insets) {}

  public void handleTertiary(InsetsValue insets) {}

  public void handleQuaternary(InsetsValue insets) {}

  // Applies the registered insets; the first two slots fall back to the context's insets.
  public final void dispatch() {
    if(slots != null) {
      InsetsValue core = slots[0];
      InsetsValue rootWindow = slots[1];
      // Slot 1 falls back to context inset 2 and slot 0 to inset 1; combine gets the slot-0 value
      // first.
      InsetsValue hMain = rootWindow != null ? rootWindow : context.insets.getInset(2);
      InsetsValue vMain = core != null ? core : context.insets.getInset(1);
      handleCore(InsetsValue.combine(vMain, hMain));

      // Bit 16 goes to handleQuaternary and bit 32 to handleSecondary, not in hook-name order;
      // slots with no registration are skipped.
      InsetsValue systemGestures = slots[BundleUtils.bitToIndex(16)];
      if(systemGestures != null) {
        handleQuaternary(systemGestures);
      }
      InsetsValue mandatorySystemGestures = slots[BundleUtils.bitToIndex(32)];
      if(mandatorySystemGestures != null) {
        handleSecondary(mandatorySystemGestures);
      }
      InsetsValue tappableElement = slots[BundleUtils.bitToIndex(64)];
      if(tappableElement != null) {
        handleTertiary(tappableElement);
      }
      
    }
  }

  // Stores the insets for every type bit set in the mask.
  public void register(int bit, InsetsValue insets) {
    if(slots == null) {
      slots = new InsetsValue[10];
    }
    // Tests the ten bits 1 through 512. A mask of 48 (16|32) stores the same object in both slots,
    // higher bits are ignored, and a later register overwrites earlier values.
    for (int i = 1; i <= 512; i <<= 1) {
        if((bit & i) != 0) {
          slots[BundleUtils.bitToIndex(i)] = insets;
        }
      }
  }
}
