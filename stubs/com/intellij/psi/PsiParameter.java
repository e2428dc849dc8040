// Stand-in.
package com.intellij.psi;

public class PsiParameter extends PsiVariable {
  public PsiParameter(PsiElement parent, String name, PsiType type) { super(parent, name, type); }
}
