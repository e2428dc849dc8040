// Stand-in.
package com.intellij.psi.util;

import com.intellij.psi.*;

public class PsiTypesUtil {
  public static PsiClassType getClassType(PsiClass psiClass) { return new PsiClassType(psiClass); }
}
