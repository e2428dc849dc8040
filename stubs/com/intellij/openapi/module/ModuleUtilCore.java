// Stand-in.
package com.intellij.openapi.module;

import com.intellij.psi.PsiElement;

public class ModuleUtilCore {
  public static Module findModuleForPsiElement(PsiElement element) { return element.getContainingFile().getModule(); }
}
