// Stand-in.
package org.jetbrains.uast;

import kotlin.Pair;

public class UAnnotationUtils {
  public static Pair<UAnnotation, String> getContainingUAnnotationEntry(UElement element) {
    UElement value = element;
    while (value.getUastParent() instanceof UExpression) value = value.getUastParent();
    if (!(value.getUastParent() instanceof UAnnotation annotation)) return null;
    for (var attribute : annotation.attributes.entrySet()) {
      if (attribute.getValue() == value) return new Pair<>(annotation, attribute.getKey());
    }
    return null;
  }
}
