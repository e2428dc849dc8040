// Stand-in.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;

public interface JavaPsiFacade {
  PsiClass findClass(String qualifiedName, GlobalSearchScope scope);

  static JavaPsiFacade getInstance(Project project) {
    return (name, scope) -> (PsiClass)scope.elements(project).filter(e -> e instanceof PsiClass && name.equals(e.getText())).findFirst().orElse(null);
  }

  // It is its own element factory.
  static JavaPsiFacade getElementFactory(Project project) { return getInstance(project); }
  default PsiClassType createType(PsiClass psiClass, PsiType... parameters) { return new PsiClassType(psiClass, parameters); }
}
