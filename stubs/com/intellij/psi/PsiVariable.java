// Stand-in.
package com.intellij.psi;

public class PsiVariable extends PsiElement {
  private final PsiType type;

  public PsiVariable(PsiElement parent, String name, PsiType type) {
    super(parent, name);
    this.type = type;
  }

  public String getName() { return getText(); }
  public PsiType getType() { return type; }
}
