// Stand-in.
package com.intellij.patterns;

import com.intellij.psi.PsiClass;

public class PsiJavaPatterns {
  public static PsiClassPattern psiClass() { return o -> o instanceof PsiClass; }

  public interface PsiClassPattern extends ElementPattern<PsiClass> {
    default PsiClassPattern withQualifiedName(ElementPattern<String> name) {
      return o -> accepts(o) && name.accepts(((PsiClass)o).getQualifiedName());
    }
  }
}
