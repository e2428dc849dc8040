// Stand-in.
package com.intellij.patterns.uast;

import com.intellij.patterns.ElementPattern;
import org.jetbrains.uast.*;

// Every child of a call is one of its arguments.
public interface UExpressionPattern extends ElementPattern<UExpression> {
  default UExpressionPattern inCall(ElementPattern<UCallExpression> call) {
    return o -> accepts(o) && call.accepts(((UElement)o).getUastParent());
  }

  default UExpressionPattern callParameter(int index, ElementPattern<UCallExpression> call) {
    return o -> inCall(call).accepts(o) && ((UCallExpression)((UElement)o).getUastParent()).getChildren().indexOf(o) == index;
  }
}
