// Stand-in.
package com.intellij.psi;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;

// A null module makes it a library file.
public class PsiFile extends PsiElement {
  private final Project project;
  private final Module module;

  public PsiFile(Project project, Module module) {
    super(null, null);
    this.project = project;
    this.module = module;
    project.files.add(this);
  }

  @Override public PsiFile getContainingFile() { return this; }
  @Override public Project getProject() { return project; }
  public Module getModule() { return module; }
}
