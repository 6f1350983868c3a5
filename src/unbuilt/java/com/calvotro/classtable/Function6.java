/*
 * Function type taking six arbitrary objects and returning one result.
 */
package com.calvotro.classtable;

public interface Function6 extends FunctionBase {
   Object invoke(Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6);
}
