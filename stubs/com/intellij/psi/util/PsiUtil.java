// Stand-in.
package com.intellij.psi.util;

import com.intellij.psi.*;

// Type arguments are taken to pass to the superclass in the same order.
public class PsiUtil {
  public static PsiType extractIterableTypeParameter(PsiType type, boolean erase) {
    return substituteTypeParameter(type, "java.lang.Iterable", 0, erase);
  }

  public static PsiType substituteTypeParameter(PsiType type, String superClassName, int index, boolean erase) {
    if (!InheritanceUtil.isInheritor(type, superClassName)) return null;
    final PsiType[] parameters = ((PsiClassType)type).getParameters();
    return index < parameters.length ? parameters[index] : null;
  }
}
