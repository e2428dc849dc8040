// Stand-in.
package com.intellij.psi;

import java.util.Arrays;
import java.util.stream.Collectors;

public class PsiClassType extends PsiType {
  private final PsiClass psiClass;
  private final PsiType[] parameters;

  public PsiClassType(PsiClass psiClass, PsiType... parameters) {
    super(psiClass.getQualifiedName() + (parameters.length == 0 ? "" : Arrays.stream(parameters)
      .map(PsiType::getCanonicalText).collect(Collectors.joining(", ", "<", ">"))));
    this.psiClass = psiClass;
    this.parameters = parameters;
  }

  public PsiClass resolve() { return psiClass; }
  public PsiType[] getParameters() { return parameters; }
}
