/*
 * Single-method callback that receives an ActionTarget and an int position.
 */
package com.calvotro.classtable;

public interface PositionActionListener {
    void cb(ActionTarget target, int position);
}
