/*
 * Abstract subclass of BaseModel that declares no members of its own.
 */
package com.calvotro.classtable;

public abstract class ListBaseHolder extends BaseModel {}
