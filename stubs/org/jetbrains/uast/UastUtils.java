// Stand-in.
package org.jetbrains.uast;

import com.intellij.psi.PsiElement;

public class UastUtils {
  public static <T> T findContaining(PsiElement element, Class<T> type) {
    while (element != null && !type.isInstance(element)) element = element.getParent();
    return type.cast(element);
  }

  public static String evaluateString(UExpression expression) {
    // Only literals evaluate here, while UAST also folds constants.
    return expression instanceof ULiteralExpression ? ((ULiteralExpression)expression).getValue() : null;
  }
}
