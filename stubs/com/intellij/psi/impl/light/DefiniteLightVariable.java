// Stand-in.
package com.intellij.psi.impl.light;

import com.intellij.psi.*;

// The navigation element is not kept.
public class DefiniteLightVariable extends PsiVariable {
  public DefiniteLightVariable(String name, PsiType type, PsiElement navigationElement) { super(null, name, type); }
}
