// Stand-in.
package org.jetbrains.uast;

public interface UExpression extends UElement {
}
