/*
 * Mutable, serializable holder for a single float; its string form is that float's own.
 */
package com.calvotro.classtable;

import java.io.Serializable;

public final class FloatRef implements Serializable {
  public float element;
  
  @Override
  public final String toString() {
    return String.valueOf(this.element);
  }
}
