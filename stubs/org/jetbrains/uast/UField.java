// Stand-in.
package org.jetbrains.uast;

import com.intellij.psi.*;

public class UField extends PsiVariable implements UElement {
  public UField(PsiElement parent, String name, PsiType type) { super(parent, name, type); }
}
