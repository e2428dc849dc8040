// Stand-in.
package com.intellij.patterns.uast;

import com.intellij.patterns.ElementPattern;
import com.intellij.psi.PsiClass;
import java.util.function.Predicate;
import org.jetbrains.uast.*;

public class UastPatterns {
  public static UExpressionPattern literalExpression() { return o -> o instanceof ULiteralExpression; }
  public static UCallExpressionPattern callExpression() { return o -> o instanceof UCallExpression; }

  public interface UCallExpressionPattern extends ElementPattern<UCallExpression> {
    private UCallExpressionPattern and(Predicate<UCallExpression> condition) { return o -> accepts(o) && condition.test((UCallExpression)o); }
    default UCallExpressionPattern withMethodName(String name) { return and(call -> name.equals(call.getMethodName())); }

    default UCallExpressionPattern withReceiver(ElementPattern<? extends PsiClass> receiver) {
      return and(call -> call.getMethodName() != null && receiver.accepts(call.getType().resolve()));
    }

    default UCallExpressionPattern constructor(String className) {
      return and(call -> call.getMethodName() == null && className.equals(call.getType().getCanonicalText()));
    }
  }
}
