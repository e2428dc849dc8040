// Stand-in.
package org.jetbrains.uast;

import com.intellij.psi.PsiElement;

public class UastContextKt {
  /**
   * Only casts a PSI element that already is a UElement, whereas the real call converts PSI of any
   * supported language.
   */
  public static UElement toUElement(PsiElement element) { return element instanceof UElement ? (UElement)element : null; }
}
