// Stand-in.
package com.intellij.psi.util;

import com.intellij.psi.*;
import java.util.Arrays;

public class InheritanceUtil {
  public static boolean isInheritor(PsiType type, String qualifiedName) {
    if (!(type instanceof PsiClassType)) return false;
    final PsiClass psiClass = ((PsiClassType)type).resolve();
    return qualifiedName.equals(psiClass.getQualifiedName())
           || Arrays.stream(psiClass.getSupers()).anyMatch(s -> isInheritor(new PsiClassType(s), qualifiedName));
  }
}
