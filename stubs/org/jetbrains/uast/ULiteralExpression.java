// Stand-in.
package org.jetbrains.uast;

import com.intellij.psi.PsiElement;

public class ULiteralExpression extends PsiElement implements UExpression {
  public ULiteralExpression(PsiElement parent, String value) { super(parent, value); }
  public String getValue() { return getText(); }
}
