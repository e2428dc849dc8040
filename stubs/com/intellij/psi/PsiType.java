// Stand-in.
package com.intellij.psi;

public class PsiType {
  private final String text;

  public PsiType(String text) { this.text = text; }
  public String getCanonicalText() { return text; }
}
