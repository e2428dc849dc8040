package com.intellij.spring.security.el;

import com.intellij.patterns.ElementPattern;
import com.intellij.psi.xml.XmlAttributeValue;

import static com.intellij.patterns.XmlPatterns.xmlAttributeValue;
import static com.intellij.patterns.XmlPatterns.xmlTag;

final class SpringSecuritySpElAccessInjector {
  // access="hasRole('ADMIN')" on a tag of the Spring Security namespace; the tag is two levels up the value.
  static final ElementPattern<XmlAttributeValue> ACCESS_ATTR_PATTERN = xmlAttributeValue("access")
    .withSuperParent(2, xmlTag().withNamespace("http://www.springframework.org/schema/security"));
}
