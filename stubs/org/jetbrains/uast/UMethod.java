// Stand-in.
package org.jetbrains.uast;

import com.intellij.psi.*;
import java.util.List;

public class UMethod extends PsiMethod implements UElement {
  public UMethod(PsiElement parent, String name, PsiType returnType) { super(parent, name, returnType); }
  public PsiMethod getJavaPsi() { return this; }

  // The reference is made anew outside the tree.
  public UTypeReferenceExpression getReturnTypeReference() {
    // With a null parent, getUastParent on this reference gives null, whereas in UAST its parent
    // is the method.
    return getReturnType() == null ? null : new UTypeReferenceExpression(null, getReturnType());
  }

  public List<UParameter> getUastParameters() {
    return getChildren().stream().filter(UParameter.class::isInstance).map(UParameter.class::cast).toList();
  }
}
