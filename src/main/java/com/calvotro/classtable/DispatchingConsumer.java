package com.calvotro.classtable;

import io.reactivex.functions.Consumer;
import kotlin.jvm.functions.Function1;

/**
 * Routes each value to the target according to kind, casting target to the type that kind expects.
 */
public final class DispatchingConsumer implements Consumer {
  public final int kind;
  public final Function1 target;

  public DispatchingConsumer(int kind, Function1 target) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public void accept(Object o) {
    // Kinds 1 and 2 share a cast, as do 0 and 5, and any unlisted kind calls its target as it is.
    switch(kind){
      case 1:
      ((TestListSubscriber)target).invoke(o);
      break;
      case 2:
      ((TestListSubscriber)target).invoke(o);
      break;
      case 3:
      ((SortKeySelector)target).invoke(o);
      break;
      case 4:
      ((ResultHandler)target).invoke(o);
      break;
      case 5:
      ((TableMapper)target).invoke(o);
      break;
      case 0:
      ((TableMapper)target).invoke(o);
      break;
      default:
      target.invoke(o);
    }
  }
}
