// Stand-in.
package com.intellij.openapi.module;

import com.intellij.openapi.project.Project;

public class Module {
  private final Project project;

  public Module(Project project) { this.project = project; }
  public Project getProject() { return project; }
}
