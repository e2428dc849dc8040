// Stand-in.
package org.jetbrains.uast;

import com.intellij.psi.*;

// A call on a receiver of the type or, with a null method name, a constructor call of the type.
public class UCallExpression extends PsiElement implements UExpression {
  private final PsiClassType type;

  public UCallExpression(PsiElement parent, String methodName, PsiClassType type) {
    super(parent, methodName);
    this.type = type;
  }

  public String getMethodName() { return getText(); }
  public PsiClassType getType() { return type; }
}
