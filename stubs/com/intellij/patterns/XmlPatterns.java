// Stand-in.
package com.intellij.patterns;

import com.intellij.psi.PsiElement;
import com.intellij.psi.xml.*;
import java.util.stream.Stream;

public class XmlPatterns {
  public static XmlAttributeValuePattern xmlAttributeValue(String localName) {
    return o -> o instanceof XmlAttributeValue && localName.equals(((XmlAttribute)((PsiElement)o).getParent()).getLocalName());
  }

  public static XmlTagPattern xmlTag() { return o -> o instanceof XmlTag; }

  public interface XmlAttributeValuePattern extends ElementPattern<XmlAttributeValue> {
    default XmlAttributeValuePattern withSuperParent(int level, ElementPattern<?> pattern) {
      // Fewer ancestors than the level throw a NullPointerException here, where the IntelliJ
      // pattern just does not match.
      return o -> accepts(o) && pattern.accepts(Stream.iterate((PsiElement)o, PsiElement::getParent).skip(level).findFirst().get());
    }
  }

  public interface XmlTagPattern extends ElementPattern<XmlTag> {
    default XmlTagPattern withNamespace(String namespace) { return o -> accepts(o) && namespace.equals(((XmlTag)o).getNamespace()); }
  }
}
