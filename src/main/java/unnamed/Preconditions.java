/*
 * Static argument helpers. checkPositive returns the value or throws when it is zero or below.
 * checkNotNull delegates to Objects.requireNonNull. The compare methods return -1, 0 or 1.
 */
package unnamed;

import java.util.Objects;

public final class Preconditions {

  public static int checkPositive(int value, String name) {
    // Zero fails: checkPositive(0, "size") throws "size > 0 required but it was 0".
    if (value <= 0) {
      throw new IllegalArgumentException(name + " > 0 required but it was " + value);
    }
    return value;
  }
  
 
  public static <T> T checkNotNull(T reference, String message) {
    return Objects.requireNonNull(reference, message);
  }

  public static int compareLong(long a, long b) {
    return (a < b) ? -1 : ((a == b) ? 0 : 1);
  }

  public static int compareInt(int a, int b) {
    return (a < b) ? -1 : ((a == b) ? 0 : 1);
  }
}
