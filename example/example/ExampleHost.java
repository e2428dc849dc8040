/*
 * Builds a small project by hand and prints, for each SpEL spot in it, what the registered
 * contexts extension answers. The spots are annotated service methods, a constant named by an
 * annotation, a Java web-config call and an XML attribute. createExtension loads the
 * implementation class that plugin.xml names. annotate hangs a literal under a new annotation, ask
 * puts an empty child under the spot and queries both extension methods, and print writes the
 * spot's text with that answer. The Library must exist before any query, since the expression root
 * classes are looked up in its file.
 */
package example;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.psi.*;
import com.intellij.psi.xml.*;
import com.intellij.spring.el.contextProviders.SpringElContextsExtension;
import java.lang.reflect.Constructor;
import javax.xml.parsers.DocumentBuilderFactory;
import org.jetbrains.uast.*;
import org.w3c.dom.Element;

/** Does the host's part: creates the registered extension and asks it about the SpEL spots of a small project. */
public final class ExampleHost {
  /**
   * Joined with a simple name such as PreAuthorize to give the full annotation name the extension
   * checks.
   */
  public static final String PREPOST = "org.springframework.security.access.prepost.";
  public static final String SECURITY_NS = "http://www.springframework.org/schema/security";
  public static final PsiType STRING = new PsiType("String");

  public static void main(String[] args) throws Exception {
    // Created first, so a missing plugin.xml or class fails before any tree is built.
    final SpringElContextsExtension extension = createExtension();
    final Project project = new Project();
    // Its file has no module, so the scope of any module searches it.
    final Library library = new Library(project);
    final Module module = new Module(project);
    final PsiClass service = new PsiClass(new PsiFile(project, module), "OrderService");
    final PsiType order = new PsiType("Order");

    final UMethod findOrder = new UMethod(service, "findOrder", order);
    // The parameter carries @P("name"), so, as the test shows, it is offered as name rather than
    // customer.
    annotate(new UParameter(findOrder, "customer", STRING), "org.springframework.security.core.parameters.P", "name");
    // Expected answer: the method root [getReturnObject, hasRole, isAuthenticated] and the
    // variables [name: String, this: OrderService].
    print(extension, annotate(findOrder, PREPOST + "PreAuthorize", "#name == principal.name"));
    // PostAuthorize also offers returnObject, typed Order from the method's return type.
    print(extension, annotate(findOrder, PREPOST + "PostAuthorize", "returnObject.paid"));
    final UMethod findAll = new UMethod(service, "findAll", new PsiClassType(library.list, order));
    // The method returns List<Order>, so filterObject is offered with the element type Order.
    print(extension, annotate(findAll, PREPOST + "PostFilter", "filterObject.paid"));

    final UField admin = new UField(service, "ADMIN", STRING);
    // The annotation holds a reference to the constant rather than a literal, so the spot asked
    // about is the literal under the field.
    final UAnnotation byConstant = new UAnnotation(new UMethod(service, "deleteAll", order), PREPOST + "PreAuthorize");
    byConstant.setAttribute("value", new UReferenceExpression(byConstant, admin));
    // The annotation sits in the constant's own file, so this gets root methods and no variables.
    print(extension, new ULiteralExpression(admin, "hasRole('ADMIN')"));

    final UMethod configure = new UMethod(service, "configure", order);
    new UParameter(configure, "http", new PsiType("HttpSecurity"));
    // A call named access on an AuthorizedUrl receiver, which the extension treats as web
    // configuration.
    final UCallExpression access = new UCallExpression(configure, "access", new PsiClassType(library.authorizedUrl));
    // Expected: the web root methods and the enclosing method's parameter as http: HttpSecurity.
    print(extension, new ULiteralExpression(access, "isAuthenticated()"));

    // The attribute and its value sit one and two levels below this tag, the depth at which the
    // access pattern looks for the security namespace.
    final XmlTag interceptUrl = new XmlTag(new PsiFile(project, module), SECURITY_NS);
    print(extension, new XmlAttributeValue(new XmlAttribute(interceptUrl, "access"), "hasRole('USER')"));
  }

  /** Creates the extension that plugin.xml names, as the host does. */
  public static SpringElContextsExtension createExtension() throws Exception {
    // Takes the first contexts element of plugin.xml from the classpath; when there is none,
    // item(0) is null and getAttribute throws a NullPointerException.
    final Element extension = (Element)DocumentBuilderFactory.newInstance().newDocumentBuilder()
      .parse(ExampleHost.class.getResourceAsStream("/META-INF/plugin.xml")).getElementsByTagName("contexts").item(0);
    // Needs a constructor with no arguments.
    final Constructor<?> constructor = Class.forName(extension.getAttribute("implementation")).getDeclaredConstructor();
    // the class is package-private, made to be created by the host alone
    constructor.setAccessible(true);
    // A class that does not extend SpringElContextsExtension fails here with a ClassCastException.
    return (SpringElContextsExtension)constructor.newInstance();
  }

  /** Returns the annotation's value. */
  public static ULiteralExpression annotate(PsiElement owner, String annotationName, String value) {
    final UAnnotation annotation = new UAnnotation(owner, annotationName);
    final ULiteralExpression literal = new ULiteralExpression(annotation, value);
    // Registering the literal as the value attribute lets the annotation entry be found by
    // identity from the literal.
    annotation.setAttribute("value", literal);
    return literal;
  }

  /** The root methods' names and the variables of a SpEL expression in the spot. */
  public static String ask(SpringElContextsExtension extension, PsiElement spot) {
    // The new child has no text; the extension receives it with the spot as its parent.
    final PsiElement expression = new PsiElement(spot, null);
    // Gives two bracketed lists, e.g. "[getReturnObject, hasRole, isAuthenticated] [this:
    // Service]", names in the order the extension returns them.
    return extension.getRootMethods(expression).stream().map(PsiMethod::getName).toList() + " "
           + extension.getContextVariables(expression).stream()
             .map(variable -> variable.getName() + ": " + variable.getType().getCanonicalText()).toList();
  }

  private static void print(SpringElContextsExtension extension, PsiElement spot) {
    // E.g. "returnObject.paid: [getReturnObject, hasRole, isAuthenticated] [this: OrderService,
    // returnObject: Order]".
    System.out.println(spot.getText() + ": " + ask(extension, spot));
  }

  /** The library classes that a project sees. */
  public static final class Library {
    /**
     * Only the classes the example builds types from are kept; the others are reachable by name
     * lookup alone.
     */
    public final PsiClass list, map, stream, authorizedUrl;

    public Library(Project project) {
      final PsiFile jars = new PsiFile(project, null);
      // List is given Iterable as its super, so its type argument can be read as the element type.
      list = new PsiClass(jars, "java.util.List", new PsiClass(jars, "java.lang.Iterable"));
      map = new PsiClass(jars, "java.util.Map");
      // Not kept in a field, but found by name when a Map's filterObject is typed as Map.Entry.
      new PsiClass(jars, "java.util.Map.Entry");
      stream = new PsiClass(jars, "java.util.stream.Stream");
      authorizedUrl = new PsiClass(
        jars, "org.springframework.security.config.annotation.web.configurers.ExpressionUrlAuthorizationConfigurer.AuthorizedUrl");
      final String expression = "org.springframework.security.access.expression.";
      // The two web and method roots below inherit these, so each root lists its own methods first
      // and then hasRole and isAuthenticated.
      final PsiClass root = withMethods(new PsiClass(jars, expression + "SecurityExpressionRoot"), "hasRole", "isAuthenticated");
      withMethods(new PsiClass(jars, expression + "method.MethodSecurityExpressionRoot", root), "getReturnObject");
      withMethods(new PsiClass(jars, "org.springframework.security.web.access.expression.WebSecurityExpressionRoot", root), "hasIpAddress");
    }

    /**
     * Adds one boolean method per name as a child of the class and returns the class for chaining.
     */
    private static PsiClass withMethods(PsiClass psiClass, String... names) {
      for (String name : names) {
        new PsiMethod(psiClass, name, new PsiType("boolean"));
      }
      return psiClass;
    }
  }
}
