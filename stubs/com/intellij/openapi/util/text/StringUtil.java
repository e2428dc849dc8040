// Stand-in.
package com.intellij.openapi.util.text;

public class StringUtil {
  public static boolean isEmptyOrSpaces(String s) { return s == null || s.isBlank(); }
  public static boolean isNotEmpty(String s) { return s != null && !s.isEmpty(); }
}
