/*
 * Appends int keys with int, float, String or boolean values, each type into its own key array and
 * value array with its own count of used slots. The four add methods work the same way and grow
 * both arrays of a group together when full, so key i of a group always pairs with value i.
 */
package com.calvotro.classtable;

import java.util.Arrays;

/**
 * 按值类型分组存储键值对，每组使用可自动扩容的并行数组
 */

public final class TypedArrayBuilder {
  /**
   * Slots at or past each count are unused capacity, so readers must stop at the count.
   */
  public int[] intKeys;
  public int[] intValues;
  public int intCount;
  public int[] floatKeys;
  public float[] floatValues;
  public int floatCount;
  public int[] stringKeys;
  public String[] stringValues;
  public int stringCount;
  public int[] boolKeys;
  public boolean[] boolValues;
  public int boolCount;

  public final void addFloat(int key, float value) {
    // The group is full when the count reaches the array length, and then both arrays double. For
    // example, length 4 with count 4 becomes length 8, and the new entry goes to index 4. A
    // zero-length array stays at zero after doubling, so each array must start with at least one
    // slot.
    if (this.floatCount >= this.floatKeys.length) {
      this.floatKeys = Arrays.copyOf(this.floatKeys, this.floatKeys.length * 2);
      float[] values = this.floatValues;
      this.floatValues = Arrays.copyOf(values, values.length * 2);
    }

    int index = this.floatCount;
    // Duplicate keys are appended rather than replaced, so one key can appear more than once in a
    // group.
    this.floatKeys[index] = key;
    this.floatCount = index + 1;
    this.floatValues[index] = value;
  }

  public final void addInt(int key, int value) {
    if (this.intCount >= this.intKeys.length) {
      this.intKeys = Arrays.copyOf(this.intKeys, this.intKeys.length * 2);
      int[] values = this.intValues;
      this.intValues = Arrays.copyOf(values, values.length * 2);
    }

    int index = this.intCount;
    this.intKeys[index] = key;
    this.intCount = index + 1;
    this.intValues[index] = value;
  }

  public final void addString(int key, String value) {
    if (this.stringCount >= this.stringKeys.length) {
      this.stringKeys = Arrays.copyOf(this.stringKeys, this.stringKeys.length * 2);
      String[] values = this.stringValues;
      this.stringValues = Arrays.copyOf(values, values.length * 2);
    }

    int index = this.stringCount;
    this.stringKeys[index] = key;
    this.stringCount = index + 1;
    // A null value is stored as given.
    this.stringValues[index] = value;
  }

  public final void addBoolean(int key, boolean value) {
    if (this.boolCount >= this.boolKeys.length) {
      this.boolKeys = Arrays.copyOf(this.boolKeys, this.boolKeys.length * 2);
      boolean[] values = this.boolValues;
      this.boolValues = Arrays.copyOf(values, values.length * 2);
    }

    int index = this.boolCount;
    this.boolKeys[index] = key;
    this.boolCount = index + 1;
    this.boolValues[index] = value;
  }
}
