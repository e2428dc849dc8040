// Stand-in.
package com.intellij.psi;

public class PsiClass extends PsiElement {
  private final PsiClass[] supers;

  public PsiClass(PsiElement parent, String qualifiedName, PsiClass... supers) {
    super(parent, qualifiedName);
    this.supers = supers;
    new PsiElement(this, qualifiedName.substring(qualifiedName.lastIndexOf('.') + 1));
  }

  public String getQualifiedName() { return getText(); }
  /**
   * Only the supers given to the constructor; IntelliJ also lists java.lang.Object for a class
   * without a superclass.
   */
  public PsiClass[] getSupers() { return supers; }
  public PsiElement getNameIdentifier() { return getChildren().get(0); }
  public PsiMethod[] getMethods() { return getChildren().stream().filter(PsiMethod.class::isInstance).toArray(PsiMethod[]::new); }
}
