// Stand-in.
package com.intellij.psi;

public interface PsiReference {
  boolean isReferenceTo(PsiElement element);
}
