// Stand-in.
package com.intellij.util;

import java.util.List;
import java.util.function.Predicate;

// A producer that feeds a processor until it answers false.
public interface Plow<T> {
  boolean feed(Processor<T> processor);

  static <T> Plow<T> of(Plow<T> producer) { return producer; }
  static <T> Plow<T> empty() { return processor -> true; }

  default Plow<T> filter(Predicate<T> condition) { return processor -> feed(t -> !condition.test(t) || processor.process(t)); }

  default T find(Predicate<T> condition) {
    final List<T> found = new SmartList<>();
    feed(t -> !condition.test(t) || !found.add(t));
    return found.isEmpty() ? null : found.get(0);
  }
}
