// Stand-in.
package com.intellij.patterns;

import java.util.List;

public class StandardPatterns {
  public static StringPattern string() { return o -> o instanceof String; }

  public interface StringPattern extends ElementPattern<String> {
    default StringPattern oneOf(String... values) { return o -> accepts(o) && List.of(values).contains(o); }
  }
}
