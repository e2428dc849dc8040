// Stand-in.
package org.jetbrains.uast;

import com.intellij.psi.PsiElement;

// The UAST elements are the PSI elements themselves.
public interface UElement {
  default UElement getUastParent() { return UastUtils.findContaining(getSourcePsi().getParent(), UElement.class); }
  default PsiElement getSourcePsi() { return (PsiElement)this; }
}
