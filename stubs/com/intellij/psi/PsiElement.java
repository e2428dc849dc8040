// Stand-in.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;
import java.util.*;
import java.util.stream.Stream;

// A node of a tree built by hand; its text is a name where it has one.
public class PsiElement {
  private final PsiElement parent;
  private final String text;
  private final List<PsiElement> children = new ArrayList<>();

  public PsiElement(PsiElement parent, String text) {
    this.parent = parent;
    this.text = text;
    if (parent != null) parent.children.add(this);
  }

  public PsiElement getParent() { return parent; }
  public PsiElement getContext() { return parent; }
  public String getText() { return text; }
  /**
   * A live mutable list, where IntelliJ returns an array.
   */
  public List<PsiElement> getChildren() { return children; }
  public PsiFile getContainingFile() { return parent.getContainingFile(); }
  public Project getProject() { return getContainingFile().getProject(); }
  public PsiReference[] getReferences() { return new PsiReference[0]; }
  public GlobalSearchScope getResolveScope() { return GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(getContainingFile().getModule()); }

  public Stream<PsiElement> descendants() {
    return Stream.concat(Stream.of(this), children.stream().flatMap(PsiElement::descendants));
  }
}
