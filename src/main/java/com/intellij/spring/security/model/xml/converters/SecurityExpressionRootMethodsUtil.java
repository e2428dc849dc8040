package com.intellij.spring.security.model.xml.converters;

import com.intellij.openapi.module.Module;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.search.GlobalSearchScope;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SecurityExpressionRootMethodsUtil {
  /**
   * The methods of the root class, inherited ones included, as the module finds it with its
   * dependencies and libraries; none without a module or a class.
   */
  public static @NotNull List<PsiMethod> getExpressionRootMethods(@Nullable Module module, @NotNull String rootClassName) {
    final List<PsiMethod> methods = new ArrayList<>();
    if (module != null) {
      collectMethods(JavaPsiFacade.getInstance(module.getProject())
                       .findClass(rootClassName, GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module)), methods);
    }
    return methods;
  }

  private static void collectMethods(@Nullable PsiClass psiClass, @NotNull List<PsiMethod> methods) {
    if (psiClass == null) return;
    Collections.addAll(methods, psiClass.getMethods());
    for (PsiClass superClass : psiClass.getSupers()) {
      collectMethods(superClass, methods);
    }
  }
}
