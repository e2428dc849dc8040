// Stand-in.
package com.intellij.util.containers;

import java.util.Arrays;
import java.util.function.Predicate;

public class ContainerUtil {
  public static <T> boolean exists(T[] array, Predicate<? super T> condition) { return Arrays.stream(array).anyMatch(condition); }
}
