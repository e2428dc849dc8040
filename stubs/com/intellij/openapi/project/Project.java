// Stand-in.
package com.intellij.openapi.project;

import com.intellij.psi.PsiFile;
import java.util.*;

public class Project {
  public final List<PsiFile> files = new ArrayList<>();
}
