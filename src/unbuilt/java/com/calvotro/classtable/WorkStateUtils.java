/*
 * Static helpers that create a model from a ModelStore keyed by the model class's canonical name,
 * name and classify integer work states, and build short strings.
 */
package com.calvotro.classtable;

public abstract class WorkStateUtils {
  public static ClearableBase createViewModel(ModelStore store,
      ModelType modelClass,
      ModelExtras extras) {
    AppUtils.checkNotNullParameter(modelClass, "modelClass");

    return store.create(ClassNames.canonicalName(modelClass), extras);
  }

  public static String stateName(int wsn) {
    // Codes 1 to 6 map to names; any other code gives the text null, not a null reference.
    return (wsn==1)?"ENQUEUED":(wsn==2)?"RUNNING":(wsn==3)?"SUCCEEDED":(wsn==4)?"FAILED":(wsn==5)?"BLOCKED":(wsn==6)?"CANCELLED":"null";
  }

  // 6 = CANCELLED, 4 = FAILED, 3 = SUCCEEDED
  public static boolean isFinished(int wsn) {
    return wsn==6 || wsn==4 || wsn==3;
  }

  public static String joinIntsAndStrings(int i, int section, String a, String b) {
    // The order is a, i, b, section, so a=x, i=2, b=- and section=5 give x2-5.
    return new StringBuilder(a).append(i).append(b).append(section).toString();
  }

  public static String joinLongAndString(long l, String s) {
    // The string comes first, so s=id and l=7 give id7.
    return new StringBuilder(s).append(l).toString();
  }
}
