// Stand-in.
package com.intellij.psi;

public class PsiArrayType extends PsiType {
  private final PsiType componentType;

  public PsiArrayType(PsiType componentType) {
    super(componentType.getCanonicalText() + "[]");
    this.componentType = componentType;
  }

  public PsiType getComponentType() { return componentType; }
}
