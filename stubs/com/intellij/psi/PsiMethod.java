// Stand-in.
package com.intellij.psi;

// A null return type makes it a constructor.
public class PsiMethod extends PsiElement {
  private final PsiType returnType;

  public PsiMethod(PsiElement parent, String name, PsiType returnType) {
    super(parent, name);
    this.returnType = returnType;
  }

  public String getName() { return getText(); }
  public PsiType getReturnType() { return returnType; }
  public PsiClass getContainingClass() { return (PsiClass)getParent(); }
}
