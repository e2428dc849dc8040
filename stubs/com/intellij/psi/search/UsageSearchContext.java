// Stand-in.
package com.intellij.psi.search;

public interface UsageSearchContext {
  short IN_CODE = 1;
}
