// Stand-in.
package org.jetbrains.uast;

import com.intellij.psi.*;

public class UTypeReferenceExpression extends PsiElement implements UExpression {
  public UTypeReferenceExpression(PsiElement parent, PsiType type) { super(parent, type.getCanonicalText()); }
}
