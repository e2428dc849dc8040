// Stand-in.
package org.jetbrains.uast;

import com.intellij.psi.*;

public class UParameter extends PsiParameter implements UElement {
  public UParameter(UMethod method, String name, PsiType type) { super(method, name, type); }
  public PsiParameter getJavaPsi() { return this; }

  public UAnnotation findAnnotation(String qualifiedName) {
    // Compares against the child's text, not a resolved qualified name.
    return (UAnnotation)getChildren().stream().filter(c -> c instanceof UAnnotation && qualifiedName.equals(c.getText())).findFirst().orElse(null);
  }
}
