// Stand-in.
package com.intellij.psi;

public interface CommonClassNames {
  String JAVA_UTIL_STREAM_STREAM = "java.util.stream.Stream";
}
