// Stand-in.
package org.jetbrains.uast;

import com.intellij.psi.PsiElement;
import java.util.*;

public class UAnnotation extends PsiElement implements UElement {
  final Map<String, UExpression> attributes = new HashMap<>();

  public UAnnotation(PsiElement parent, String qualifiedName) { super(parent, qualifiedName); }
  public String getQualifiedName() { return getText(); }
  /**
   * An unset attribute gives null, where UAST falls back to the annotation's default value.
   */
  public UExpression findAttributeValue(String name) { return attributes.get(name); }
  public void setAttribute(String name, UExpression value) { attributes.put(name, value); }
}
