/*
 * Checks, spot by spot, which root methods and context variables the extension registered in
 * plugin.xml offers, using the same hand-built trees as ExampleHost. Every test method works on a
 * fresh project, library, module and Service class held in instance fields, since JUnit creates a
 * new instance per test. Each spot is asked through ExampleHost.ask and the answer compared as a
 * "[roots] [variables]" string. Two checks call isSecuritySpElPatternAccepted directly to test the
 * web-config pattern on its own.
 */
package com.intellij.spring.security.el;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.psi.*;
import com.intellij.psi.xml.*;
import com.intellij.spring.el.contextProviders.SpringElContextsExtension;
import example.ExampleHost;
import org.jetbrains.uast.*;
import org.junit.Test;

import static com.intellij.spring.security.el.SpringSecurityELContextVariables.isSecuritySpElPatternAccepted;
import static example.ExampleHost.*;
import static org.junit.Assert.*;

public class SpringSecurityELContextVariablesTest {
  /**
   * Own methods of the method root, then the two inherited from SecurityExpressionRoot.
   */
  private static final String METHOD_ROOT = "[getReturnObject, hasRole, isAuthenticated] ";
  private static final String WEB_ROOT = "[hasIpAddress, hasRole, isAuthenticated] ";
  /**
   * Neither root methods nor variables: the spot is not recognised.
   */
  private static final String NOTHING = "[] []";
  private static final PsiType USER = new PsiType("User");
  private final Project project = new Project();
  private final Library library = new Library(project);
  private final Module module = new Module(project);
  private final PsiClass service = new PsiClass(new PsiFile(project, module), "Service");
  /**
   * createExtension throws a checked exception, so the constructor must declare it.
   */
  private final SpringElContextsExtension extension = createExtension();

  public SpringSecurityELContextVariablesTest() throws Exception {
  }

  private String ask(PsiElement spot) { return ExampleHost.ask(extension, spot); }

  // The value of the annotation on a new method whose parameters p0, p1... have the types.
  private ULiteralExpression annotated(String annotation, PsiType returnType, PsiType... parameterTypes) {
    // Every method is named m; its parameters are p0, p1 and so on, in order.
    final UMethod method = new UMethod(service, "m", returnType);
    for (int i = 0; i < parameterTypes.length; i++) {
      new UParameter(method, "p" + i, parameterTypes[i]);
    }
    // The value's text is never checked, only its place under the annotation.
    return annotate(method, annotation, "true");
  }

  /**
   * A PostFilter on a method without parameters, so only this and filterObject can appear as
   * variables.
   */
  private String postFilter(PsiType returnType) { return ask(annotated(PREPOST + "PostFilter", returnType)); }

  private PsiClassType list(PsiType element) { return new PsiClassType(library.list, element); }

  @Test
  public void hostCreatesTheRegisteredExtension() {
    assertEquals(SpringSecurityELContextVariables.class, extension.getClass());
  }

  @Test
  public void methodSecurityAnnotationGetsMethodSecurityRoot() {
    // A PreAuthorize on m with no parameters offers this, typed as the declaring class.
    assertEquals(METHOD_ROOT + "[this: Service]", ask(annotated(PREPOST + "PreAuthorize", USER)));
  }

  /**
   * The constant sits in Service and the annotation that refers to it in the given class; the
   * returned literal is the constant's initializer.
   */
  private ULiteralExpression constantUsedIn(PsiClass user) {
    final UField admin = new UField(service, "ADMIN", STRING);
    final UAnnotation annotation = new UAnnotation(new UMethod(user, "m", USER), PREPOST + "PreAuthorize");
    annotation.setAttribute("value", new UReferenceExpression(annotation, admin));
    return new ULiteralExpression(admin, "hasRole('ADMIN')");
  }

  @Test
  public void constantUsedByAnnotationInItsFileGetsRootMethodsOnly() {
    assertEquals(METHOD_ROOT + "[]", ask(constantUsedIn(service)));
    // The referring annotation lies in another file, so the constant gets nothing at all.
    assertEquals(NOTHING, ask(constantUsedIn(new PsiClass(new PsiFile(project, module), "Other"))));
  }

  private XmlAttributeValue xml(String namespace, String attribute) {
    // Tag, attribute and value, with the value two levels below the tag.
    return new XmlAttributeValue(new XmlAttribute(new XmlTag(new PsiFile(project, module), namespace), attribute), "permitAll");
  }

  @Test
  public void xmlAccessAttributeOfSecurityNamespaceGetsWebRootOnly() {
    assertEquals(WEB_ROOT + "[]", ask(xml(SECURITY_NS, "access")));
    // Only the access attribute counts, and only in the security namespace.
    assertEquals(NOTHING, ask(xml(SECURITY_NS, "pattern")));
    assertEquals(NOTHING, ask(xml("http://www.springframework.org/schema/beans", "access")));
  }

  @Test
  public void javaWebConfigLiteralsGetWebRootAndParameters() {
    final UMethod configure = new UMethod(service, "configure", USER);
    // Typed User here, so the expected answer shows http: User.
    new UParameter(configure, "http", USER);
    final UCallExpression access = new UCallExpression(configure, "access", new PsiClassType(library.authorizedUrl));
    // With no parent the class is in no file; only the call's type text, its qualified name, is
    // used.
    final PsiClass manager = new PsiClass(null, "org.springframework.security.web.access.expression.WebExpressionAuthorizationManager");
    // A null method name makes this a constructor call; the literal becomes its first child, index
    // 0.
    final ULiteralExpression first = new ULiteralExpression(new UCallExpression(configure, null, new PsiClassType(manager)), "permitAll");
    assertEquals(WEB_ROOT + "[http: User]", ask(new ULiteralExpression(access, "permitAll")));
    assertTrue(isSecuritySpElPatternAccepted(first));
    // Added after first, this literal is the second argument and is not accepted.
    assertFalse(isSecuritySpElPatternAccepted(new ULiteralExpression(first.getParent(), "second")));
    // A receiver of List instead of AuthorizedUrl gives nothing.
    assertEquals(NOTHING, ask(new ULiteralExpression(new UCallExpression(configure, "access", list(USER)), "permitAll")));
  }

  @Test
  public void parametersAreOfferedUnderTheirAnnotatedNames() {
    final UMethod method = new UMethod(service, "m", USER);
    new UParameter(method, "id", USER);
    annotate(new UParameter(method, "customer", STRING), "org.springframework.security.core.parameters.P", "name");
    annotate(new UParameter(method, "query", STRING), "org.springframework.data.repository.query.Param", "q");
    // An empty name keeps this parameter out of the answer altogether, while unannotated id keeps
    // its own name.
    annotate(new UParameter(method, "hidden", STRING), "org.springframework.security.access.method.P", "");
    assertEquals(METHOD_ROOT + "[id: User, name: String, q: String, this: Service]",
                 ask(annotate(method, PREPOST + "PreAuthorize", "true")));
  }

  @Test
  public void thisIsOfferedForPrepostAnnotationsOnly() {
    assertEquals(METHOD_ROOT + "[this: Service]", postFilter(USER));
    // A Query annotation still gets the method root but not this.
    assertEquals(METHOD_ROOT + "[]", ask(annotated("org.springframework.data.jpa.repository.Query", USER)));
  }

  @Test
  public void returnObjectIsTheReturnTypeOfAMethodOnly() {
    assertEquals(METHOD_ROOT + "[this: Service, returnObject: User]", ask(annotated(PREPOST + "PostAuthorize", USER)));
    // A null return type makes m a constructor, so no returnObject is offered.
    assertEquals(METHOD_ROOT + "[this: Service]", ask(annotated(PREPOST + "PostAuthorize", null)));
  }

  @Test
  public void filterObjectIsTheElementOfTheFilteredCollection() {
    // The only collection parameter p0 is filtered, so filterObject is its element User.
    assertEquals(METHOD_ROOT + "[p0: java.util.List<User>, this: Service, filterObject: User]",
                 ask(annotated(PREPOST + "PreFilter", USER, list(USER))));
    assertEquals(METHOD_ROOT + "[this: Service, filterObject: User]", postFilter(list(USER)));
  }

  @Test
  public void filterObjectFollowsFilterTargetAndReturnedArrayStreamOrMap() {
    // Two list parameters: without filterTarget no filterObject is offered.
    final ULiteralExpression spot = annotated(PREPOST + "PreFilter", USER, list(STRING), list(USER));
    assertFalse(ask(spot).contains("filterObject"));
    final UAnnotation preFilter = (UAnnotation)spot.getParent();
    // filterTarget "p1" picks the second parameter, List<User>.
    preFilter.setAttribute("filterTarget", new ULiteralExpression(preFilter, "p1"));
    assertTrue(ask(spot).endsWith("filterObject: User]"));
    assertTrue(postFilter(new PsiArrayType(USER)).endsWith("filterObject: User]"));
    assertTrue(postFilter(new PsiClassType(library.stream, USER)).endsWith("filterObject: User]"));
    // An array gives its component type, a Stream its element, and a Map gives Map.Entry of its
    // key and value types.
    assertTrue(postFilter(new PsiClassType(library.map, STRING, USER)).endsWith("filterObject: java.util.Map.Entry<String, User>]"));
  }

  @Test
  public void otherSpotsGetNothing() {
    // Value is not a security annotation, so nothing is offered.
    assertEquals(NOTHING, ask(annotated("org.springframework.beans.factory.annotation.Value", USER)));
  }
}
