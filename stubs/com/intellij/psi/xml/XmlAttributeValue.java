// Stand-in.
package com.intellij.psi.xml;

import com.intellij.psi.PsiElement;

public class XmlAttributeValue extends PsiElement {
  public XmlAttributeValue(XmlAttribute attribute, String value) { super(attribute, value); }
}
