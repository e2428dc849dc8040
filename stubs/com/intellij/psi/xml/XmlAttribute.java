// Stand-in.
package com.intellij.psi.xml;

import com.intellij.psi.PsiElement;

public class XmlAttribute extends PsiElement {
  public XmlAttribute(XmlTag tag, String localName) { super(tag, localName); }
  public String getLocalName() { return getText(); }
}
