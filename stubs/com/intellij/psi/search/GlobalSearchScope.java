// Stand-in.
package com.intellij.psi.search;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.psi.*;
import java.util.function.Predicate;
import java.util.stream.Stream;

public interface GlobalSearchScope extends Predicate<PsiFile> {
  static GlobalSearchScope fileScope(PsiFile file) { return file::equals; }

  // The module's files and all library files.
  static GlobalSearchScope moduleWithDependenciesAndLibrariesScope(Module module) {
    // Only the module's own files and library files match here, whereas the real scope also takes
    // in the files of modules this one depends on.
    return file -> file.getModule() == null || file.getModule() == module;
  }

  default Stream<PsiElement> elements(Project project) { return project.files.stream().filter(this).flatMap(PsiElement::descendants); }
}
