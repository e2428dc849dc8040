// Stand-in.
package org.jetbrains.uast;

import com.intellij.psi.*;

// A reference by name to a field.
public class UReferenceExpression extends PsiElement implements UExpression {
  private final PsiVariable field;

  public UReferenceExpression(PsiElement parent, PsiVariable field) {
    super(parent, field.getName());
    this.field = field;
  }

  @Override public PsiReference[] getReferences() { return new PsiReference[]{e -> e == field}; }
}
