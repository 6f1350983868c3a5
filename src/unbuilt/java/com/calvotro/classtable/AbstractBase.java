/*
 * Abstract subclass of JB that declares no members of its own.
 */
package com.calvotro.classtable;

public abstract class AbstractBase extends JB {
}
