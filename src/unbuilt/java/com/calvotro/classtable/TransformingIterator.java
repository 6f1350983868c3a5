/*
 * An iterator with two modes chosen by the constructor. Mode 0 walks a TransformingSequence and
 * returns each element passed through its transformer. Mode 1 walks a tree depth-first in
 * pre-order: it asks FlattenFunctions.children for each item's child iterator and keeps parent
 * iterators on an ArrayList stack. remove always throws.
 */
package com.calvotro.classtable;

import java.util.ArrayList;
import java.util.Iterator;

public final class TransformingIterator implements Iterator, ReadOnlyMarker {
  public final int mode;
  public final Object source;
  public Iterator current;

  public TransformingIterator(TransformingSequence seq) {
    mode = 0;
    source = seq;
    current = seq.sequence.iterator();
  }

  public TransformingIterator(PrimitiveArrayIterator rootIterator) {
    mode = 1;
    source = new ArrayList();
    current = rootIterator;
  }

  @Override
  public boolean hasNext() {
    switch (mode) {
      case 1:
      return current.hasNext();
      default:
      return current.hasNext();
    }
  }

  @Override
  public Object next() {
    switch (mode) {
      case 1:
      {
        ArrayList stack = (ArrayList) source;
        Object item = current.next();
        Iterator childIterator = (Iterator) FlattenFunctions.children.invoke(item);
        if (childIterator != null && childIterator.hasNext()) {

          // Descends into the children. The parent iterator is saved even when it has nothing
          // left, and it is discarded later when popped.
          stack.add(current); current = childIterator;
        } else {

          // Leaf case: pop until an iterator with more items is found or the stack is empty, so
          // hasNext can simply ask current. For example, with roots A and B where A has the child
          // a1, the order is A, then a1, after which the root iterator is restored and B follows.
          while (!current.hasNext() && !stack.isEmpty()) {

            Object poppedIterator = CollectionUtils.last(stack);
            MutableLists.removeLast (stack); Iterator topIterator = (Iterator) poppedIterator;
            current = topIterator;
          }
        }
        return item;
      }
      default:
      {
        TransformingSequence seq = (TransformingSequence) source;
        return seq.transformer.invoke(current.next());
      }
    }
  }

  @Override
  public void remove() {
    switch (mode) {
      case 1:
      throw new UnsupportedOperationException("Operation is not supported for read-only collection");
      default:
      throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
  }
}
