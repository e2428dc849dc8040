// Stand-in.
package com.intellij.psi.xml;

import com.intellij.psi.PsiElement;

public class XmlTag extends PsiElement {
  public XmlTag(PsiElement parent, String namespace) { super(parent, namespace); }
  public String getNamespace() { return getText(); }
}
