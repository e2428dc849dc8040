// Stand-in.
package com.intellij.psi.search;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import java.util.function.BiPredicate;

public interface PsiSearchHelper {
  boolean processElementsWithWord(BiPredicate<PsiElement, Integer> processor, GlobalSearchScope scope, String word,
                                  short searchContext, boolean caseSensitive, boolean processInjectedPsi);

  // Compares the word with the text of each element; no index.
  static PsiSearchHelper getInstance(Project project) {
    // The search context and injected flag are ignored and the offset is always 0, unlike
    // IntelliJ.
    return (processor, scope, word, searchContext, caseSensitive, injected) -> scope.elements(project)
      .filter(e -> caseSensitive ? word.equals(e.getText()) : word.equalsIgnoreCase(e.getText())).allMatch(e -> processor.test(e, 0));
  }
}
