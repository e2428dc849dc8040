// Stand-in.
package com.intellij.spring.el.contextProviders;

import com.intellij.psi.*;
import java.util.Collection;

public abstract class SpringElContextsExtension {
  public abstract Collection<PsiMethod> getRootMethods(PsiElement element);
  public abstract Collection<? extends PsiVariable> getContextVariables(PsiElement element);
}
