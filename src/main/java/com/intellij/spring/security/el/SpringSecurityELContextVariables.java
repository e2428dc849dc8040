/*
 * Decides whether a PSI element's context is a Spring Security expression and, if so, supplies the
 * root methods and variables that the Spring EL support resolves against. A context qualifies if
 * it sits inside one of the listed annotations, or in the initializer of a field that an
 * annotation in the same file references. It also qualifies as an XML access attribute, or as a
 * string literal that matches one of the Java-config call patterns. getRootMethods and
 * getContextVariables both test the element's context rather than the element itself, and both
 * return an empty list when acceptContext rejects it. Variables come from the enclosing method's
 * parameters, plus this, returnObject or filterObject depending on which annotation holds the
 * expression.
 */
package com.intellij.spring.security.el;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.patterns.uast.UExpressionPattern;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiArrayType;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiVariable;
import com.intellij.psi.impl.light.DefiniteLightVariable;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.PsiSearchHelper;
import com.intellij.psi.search.UsageSearchContext;
import com.intellij.psi.util.InheritanceUtil;
import com.intellij.psi.util.PsiUtil;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.spring.el.contextProviders.SpringElContextsExtension;
import com.intellij.spring.security.model.xml.converters.SecurityExpressionRootMethodsUtil;
import com.intellij.util.Plow;
import com.intellij.util.SmartList;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.uast.UAnnotation;
import org.jetbrains.uast.UElement;
import org.jetbrains.uast.UExpression;
import org.jetbrains.uast.UField;
import org.jetbrains.uast.UMethod;
import org.jetbrains.uast.UParameter;
import org.jetbrains.uast.UTypeReferenceExpression;

import static com.intellij.openapi.util.text.StringUtil.isEmptyOrSpaces;
import static com.intellij.openapi.util.text.StringUtil.isNotEmpty;
import static com.intellij.patterns.PsiJavaPatterns.psiClass;
import static com.intellij.patterns.StandardPatterns.string;
import static com.intellij.patterns.uast.UastPatterns.callExpression;
import static com.intellij.patterns.uast.UastPatterns.literalExpression;
import static com.intellij.psi.CommonClassNames.JAVA_UTIL_STREAM_STREAM;
import static com.intellij.psi.util.PsiTypesUtil.getClassType;
import static com.intellij.psi.util.PsiUtil.extractIterableTypeParameter;
import static com.intellij.util.containers.ContainerUtil.exists;
import static org.jetbrains.uast.UAnnotationUtils.getContainingUAnnotationEntry;
import static org.jetbrains.uast.UastContextKt.toUElement;
import static org.jetbrains.uast.UastUtils.evaluateString;
import static org.jetbrains.uast.UastUtils.findContaining;

final class SpringSecurityELContextVariables extends SpringElContextsExtension {
  /**
   * Besides the four pre/post annotations this also holds the Spring Data JPA query annotation, so
   * query expressions are accepted and get the method root. METHOD_SECURITY_ANNOTATIONS below
   * gates only the this variable, so those query expressions get parameters but no this.
   */
  private static final List<String> ANNOTATIONS = List.of("org.springframework.security.access.prepost.PreAuthorize",
                                                          "org.springframework.security.access.prepost.PreFilter",
                                                          "org.springframework.security.access.prepost.PostAuthorize",
                                                          "org.springframework.security.access.prepost.PostFilter",
                                                          "org.springframework.data.jpa.repository.Query");
  private static final List<String> METHOD_SECURITY_ANNOTATIONS =
    List.of("org.springframework.security.access.prepost.PreAuthorize",
            "org.springframework.security.access.prepost.PostAuthorize",
            "org.springframework.security.access.prepost.PreFilter",
            "org.springframework.security.access.prepost.PostFilter");
  /**
   * The first pattern matches a string literal anywhere inside an access(...) call whose receiver
   * is either of the two AuthorizedUrl classes. The second matches a literal passed as argument 0
   * to the WebExpressionAuthorizationManager constructor.
   */
  private static final UExpressionPattern[] UAST_PATTERNS = {
    literalExpression().inCall(callExpression().withMethodName("access").withReceiver(psiClass().withQualifiedName(string().oneOf(
      "org.springframework.security.config.annotation.web.configurers.ExpressionUrlAuthorizationConfigurer.AuthorizedUrl",
      "org.springframework.security.config.annotation.web.configurers.ExpressionUrlAuthorizationConfigurer.MvcMatchersAuthorizedUrl")))),
    literalExpression().callParameter(0, callExpression().constructor(
      "org.springframework.security.web.access.expression.WebExpressionAuthorizationManager"))
  };

  @Override
  public @NotNull Collection<PsiMethod> getRootMethods(@NotNull PsiElement element) {
    final PsiElement context = element.getContext();
    if (context != null && acceptContext(context)) {
      final Module module = ModuleUtilCore.findModuleForPsiElement(context);
      // Annotation contexts, including constants referenced from an annotation, use the
      // method-security root class. XML access attributes and the Java-config call patterns fall
      // to the web root class. The module is passed as found and may be null.
      return SecurityExpressionRootMethodsUtil.getExpressionRootMethods(
        module, isUsedInSecurityAnnotation(context)
                ? "org.springframework.security.access.expression.method.MethodSecurityExpressionRoot"
                : "org.springframework.security.web.access.expression.WebSecurityExpressionRoot");
    }

    return Collections.emptyList();
  }

  @Override
  public @NotNull Collection<? extends PsiVariable> getContextVariables(@NotNull PsiElement psiElement) {
    final PsiElement context = psiElement.getContext();
    if (context != null && acceptContext(context)) {
      final Collection<PsiVariable> variables = new SmartList<>();

      // When no UAST method encloses the context, nothing is added and the empty SmartList is
      // returned. For the access(...) patterns inside a configuration method, that method's own
      // parameters become variables.
      final UMethod uMethod = findContaining(context, UMethod.class);
      final PsiMethod method = uMethod != null ? uMethod.getJavaPsi() : null;
      if (method != null) {
        // Each parameter yields at most one variable. If it carries one of the name annotations,
        // it is exposed under the annotation's value and navigates to the annotation. For example,
        // @P("u") User user yields u of type User and no variable named user. Otherwise the
        // parameter itself is exposed under its own name.
        for (UParameter parameter : uMethod.getUastParameters()) {
          final UAnnotation annotation = findAnnotation(parameter,
                                                        "org.springframework.security.core.parameters.P",
                                                        "org.springframework.security.access.method.P",
                                                        "org.springframework.data.repository.query.Param");
          if (annotation != null) {
            PsiElement navigationElement = annotation.getSourcePsi();
            // A named parameter without source PSI or a value attribute is skipped entirely; the
            // continue means it is not added under its own name either.
            if (navigationElement == null) {
              continue;
            }
            final UExpression expression = annotation.findAttributeValue("value");
            if (expression == null) {
              continue;
            }

            String value = evaluateString(expression);
            // An empty or null evaluated value also drops the parameter, again without falling
            // back to its declared name.
            if (isNotEmpty(value)) {
              variables.add(new DefiniteLightVariable(value, parameter.getType(), navigationElement));
            }
            continue;
          }

          // The UParameter itself is added as the PsiVariable, but only when its Java PSI is a
          // PsiParameter.
          if (parameter.getJavaPsi() instanceof PsiParameter) {
            variables.add(parameter);
          }
        }

        // Annotation-specific variables are added only when the context lies inside an annotation
        // entry. Each add method checks the annotation's qualified name itself, so calling all
        // four in a row adds only the ones that apply.
        final UElement element = toUElement(context);
        if (element != null) {
          final Pair<UAnnotation, String> annotationEntry = getContainingUAnnotationEntry(element);
          if (annotationEntry != null) {
            final UAnnotation uAnnotation = annotationEntry.getFirst();
            addThisVariable(uAnnotation, variables, uMethod);
            addPostAuthorizeVariables(uAnnotation, variables, uMethod);
            addPreFilterAnnotationVariables(uAnnotation, variables, uMethod);
            addPostFilterAnnotationVariables(uAnnotation, variables, uMethod);
          }
        }
      }

      return variables;
    }

    return Collections.emptyList();
  }

  /**
   * Names are tried in argument order and the first hit wins, so the security P annotations take
   * precedence over the Spring Data Param annotation when a parameter carries several.
   */
  private static @Nullable UAnnotation findAnnotation(UParameter parameter, String... annotations) {
    for (String annotation : annotations) {
      UAnnotation uAnnotation = parameter.findAnnotation(annotation);
      if (uAnnotation != null) return uAnnotation;
    }
    return null;
  }

  private static boolean acceptContext(@NotNull PsiElement context) {
    return isUsedInSecurityAnnotation(context)
           || isXmlAccess(context)
           || isSecuritySpElPatternAccepted(context);
  }

  /**
   * First checks whether the context is directly inside an accepted annotation. Failing that, it
   * checks only the immediate UAST parent: if that is a UField, the context is that field's
   * initializer, and the field counts if the same file references it from such an annotation.
   */
  private static boolean isUsedInSecurityAnnotation(@NotNull PsiElement context) {
    final UElement element = toUElement(context);
    if (element == null) {
      return false;
    }

    final Pair<UAnnotation, String> annotationEntry = getContainingUAnnotationEntry(element);
    if (annotationEntry != null && ANNOTATIONS.contains(annotationEntry.getFirst().getQualifiedName())) {
      return true;
    }

    final UElement parent = element.getUastParent();
    if (parent instanceof UField && isUsedInSecurityAnnotation((UField)parent)) {
      return true;
    }

    return false;
  }

  /**
   * The Plow is lazy, so the word search runs only when a terminal operation consumes it. The
   * callback skips hits whose word does not start at offset 0 but keeps the search going by
   * returning true. For offset-0 hits it returns the consumer's answer, so a stopping consumer
   * such as find ends the search early. The scope is the declaring file only, and the search is
   * case-sensitive and limited to code.
   */
  private static Plow<PsiElement> findLocalUsages(UField constantDeclaration) {
    final String declarationName = constantDeclaration.getName();
    if (declarationName == null) return Plow.empty();

    final PsiElement psi = constantDeclaration.getSourcePsi();
    if (psi == null) return Plow.empty();

    final PsiFile containingFile = psi.getContainingFile();
    if (containingFile == null) return Plow.empty();

    return Plow.<PsiElement>of(
              consumer -> PsiSearchHelper.getInstance(psi.getProject()).processElementsWithWord(
                (element, offsetInElement) -> offsetInElement != 0 || consumer.process(element),
                GlobalSearchScope.fileScope(containingFile),
                declarationName,
                UsageSearchContext.IN_CODE,
                true,
                false))
            // keep only occurrences that actually reference the declaration
            .filter(element -> exists(element.getReferences(), reference -> reference.isReferenceTo(psi)));
  }

  /**
   * find yields the first matching usage or null, so this is true as soon as any in-file reference
   * to the field sits inside an annotation from ANNOTATIONS.
   */
  private static boolean isUsedInSecurityAnnotation(UField constantDeclaration) {
    return findLocalUsages(constantDeclaration).find(usage -> {
      final UElement usageUElement = toUElement(usage);
      if (usageUElement == null) {
        return false;
      }

      final Pair<UAnnotation, String> annotationEntry = getContainingUAnnotationEntry(usageUElement);
      if (annotationEntry != null && ANNOTATIONS.contains(annotationEntry.getFirst().getQualifiedName())) {
        return true;
      }

      return false;
    }) != null;
  }

  private static boolean isXmlAccess(@NotNull PsiElement context) {
    // Only XML attribute values are considered, and the injector's access-attribute pattern must
    // also accept them.
    return context instanceof XmlAttributeValue && SpringSecuritySpElAccessInjector.ACCESS_ATTR_PATTERN.accepts(context);
  }

  private static void addPostAuthorizeVariables(@NotNull UAnnotation annotation,
                                                @NotNull Collection<PsiVariable> variables,
                                                @NotNull UMethod method) {
    // returnObject takes the method's declared return type. getReturnType is null for
    // constructors, which ends the method here. The variable is also skipped when the return type
    // reference has no source PSI to navigate to.
    if ("org.springframework.security.access.prepost.PostAuthorize".equals(annotation.getQualifiedName())) {
      // it's defined only for @PostAuthorize
      // @PostAuthorize("returnObject.owner == authentication.name")
      final PsiType returnType = method.getReturnType();
      if (returnType == null) {
        return;
      }
      final PsiElement navigationElement = getReturnTypeNavigationElement(method);
      if (navigationElement != null) {
        variables.add(new DefiniteLightVariable("returnObject", returnType, navigationElement));
      }
    }
  }

  //@PreAuthorize
  //@PostAuthorize
  //@PreFilter
  //@PostFilter
  private static void addThisVariable(@NotNull UAnnotation annotation,
                                      @NotNull Collection<PsiVariable> variables,
                                      @NotNull UMethod method) {
    // The this variable is typed as the containing class. It navigates to the class name
    // identifier, or to the class itself when there is no identifier, as with anonymous classes.
    if (!METHOD_SECURITY_ANNOTATIONS.contains(annotation.getQualifiedName())) {
      return;
    }
    final PsiClass containingClass = method.getJavaPsi().getContainingClass();
    if (containingClass == null) {
      return;
    }
    variables.add(
      new DefiniteLightVariable(
        "this",
        getClassType(containingClass),
        containingClass.getNameIdentifier() != null ? containingClass.getNameIdentifier() : containingClass
      ));
  }

  /**
   * Returns null when the method has no return type reference or that reference has no source PSI;
   * callers then add no variable.
   */
  private static @Nullable PsiElement getReturnTypeNavigationElement(@NotNull UMethod method) {
    final UTypeReferenceExpression uElement = method.getReturnTypeReference();
    return uElement == null ? null : uElement.getSourcePsi();
  }

  private static void addPostFilterAnnotationVariables(@NotNull UAnnotation annotation,
                                                       @NotNull Collection<PsiVariable> variables,
                                                       @NotNull UMethod method) {
    if ("org.springframework.security.access.prepost.PostFilter".equals(annotation.getQualifiedName())) {
      // it's defined only for @PostFilter, returns the type of the element of a collection/array
      final PsiType returnType = method.getReturnType();
      if (returnType == null) {
        return;
      }
      // filterObject is the element type of the returned container. For example, List<Order> and
      // Order[] both give Order, and Map<K,V> gives Map.Entry<K,V>. A return type that matches
      // none of these adds no variable.
      final PsiType iterableType = getIterableType(returnType, method);
      if (iterableType != null) {
        final @Nullable PsiElement navigationElement = getReturnTypeNavigationElement(method);
        if (navigationElement != null) {
          variables.add(new DefiniteLightVariable("filterObject", iterableType, navigationElement));
        }
      }
    }
  }

  private static @Nullable PsiType getIterableType(@NotNull PsiType type, @NotNull UElement element) {
    // The order matters. Iterable element types are tried first, then arrays, then Stream's type
    // argument, then maps. A Map is neither Iterable nor a Stream, so it reaches the last step.
    final PsiType classItemType = extractIterableTypeParameter(type, true);
    if (classItemType != null) {
      return classItemType;
    }

    if (type instanceof PsiArrayType) {
      return ((PsiArrayType)type).getComponentType();
    }

    final PsiType streamParameter = PsiUtil.substituteTypeParameter(type, JAVA_UTIL_STREAM_STREAM, 0, true);
    if (streamParameter != null) {
      return streamParameter;
    }

    return getMapEntryType(type, element);
  }

  private static @Nullable PsiClassType getMapEntryType(@NotNull PsiType type, @NotNull UElement element) {
    // The Entry type reuses the declared type's own type arguments directly, without substituting
    // them into Map. Map.Entry is looked up in the element's resolve scope, and the method returns
    // null when it cannot be found or the element has no source PSI.
    if (type instanceof PsiClassType && InheritanceUtil.isInheritor(type, "java.util.Map")) {
      final PsiElement sourcePsi = element.getSourcePsi();
      if (sourcePsi == null) return null;
      final PsiType[] typeParams = ((PsiClassType)type).getParameters();
      final PsiClass entryClass = JavaPsiFacade.getInstance(sourcePsi.getProject())
        .findClass("java.util.Map.Entry", sourcePsi.getResolveScope());

      if (entryClass != null) {
        return JavaPsiFacade.getElementFactory(sourcePsi.getProject()).createType(entryClass, typeParams);
      }
    }
    return null;
  }

  private static void addPreFilterAnnotationVariables(@NotNull UAnnotation uAnnotation,
                                                      @NotNull Collection<PsiVariable> variables,
                                                      @NotNull UMethod uMethod) {
    // The target parameter is chosen by the filterTarget attribute. If the attribute is blank or
    // missing, filterObject is added only when the method has exactly one parameter. Otherwise the
    // first parameter whose declared name equals filterTarget is used. For example,
    // filterTarget="ids" on m(List<Long> ids, String s) gives filterObject of type Long, while the
    // same method without filterTarget gives nothing.
    if ("org.springframework.security.access.prepost.PreFilter".equals(uAnnotation.getQualifiedName())) {
      // it's defined only for @PreFilter, returns the type of the element of a collection/array
      final UExpression expression = uAnnotation.findAttributeValue("filterTarget");
      String filterTarget = expression != null ? evaluateString(expression) : null;
      final List<UParameter> parameters = uMethod.getUastParameters();
      if (isEmptyOrSpaces(filterTarget)) {
        if (parameters.size() == 1) {
          addFilterObjectParameter(variables, parameters.get(0));
        }
      }
      else {
        for (UParameter parameter : parameters) {
          // filterTarget cannot be null here because isEmptyOrSpaces returned false. Matching uses
          // the Java parameter name, not any @P alias.
          if (filterTarget.equals(parameter.getName())) {
            addFilterObjectParameter(variables, parameter);
            return;
          }
        }
      }
    }
  }

  private static void addFilterObjectParameter(@NotNull Collection<PsiVariable> variables,
                                               @NotNull UParameter parameter) {
    // Navigation goes to the parameter's Java PSI, and the element type comes from
    // getIterableType. A parameter that is not a collection, array, stream or map adds no
    // filterObject.
    final PsiElement navigationElement = parameter.getJavaPsi();
    if (navigationElement == null) {
      return;
    }
    final PsiType iterableType = getIterableType(parameter.getType(), parameter);
    if (iterableType != null) {
      variables.add(new DefiniteLightVariable("filterObject", iterableType, navigationElement));
    }
  }

  /**
   * Converts the context to UAST and returns true as soon as either pattern in UAST_PATTERNS
   * accepts it. It returns false when there is no UAST form.
   */
  public static boolean isSecuritySpElPatternAccepted(PsiElement context) {
    final UElement uElement = toUElement(context);
    if (uElement == null) {
      return false;
    }

    for (UExpressionPattern pattern : UAST_PATTERNS) {
      if (pattern.accepts(uElement)) {
        return true;
      }
    }

    return false;
  }
}
