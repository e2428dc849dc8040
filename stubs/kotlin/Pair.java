// Stand-in.
package kotlin;

public class Pair<A, B> {
  private final A first;

  /**
   * The second value is dropped and there is no getSecond, unlike Kotlin's Pair.
   */
  public Pair(A first, B second) { this.first = first; }
  public A getFirst() { return first; }
}
