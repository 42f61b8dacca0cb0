/*
 * Throws IllegalArgumentException with the message "<name> must be specified" when the argument is
 * null, a blank string, a zero-length array, or an empty collection or map. Any other non-null
 * object passes.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * 参数校验工具类。
 */
public class ArgumentChecks {

  /**
   * 判断指定对象参数是否为空。
   * 兼容 String，Array，Collection，Map。
   *
   * @param obj 输入参数。
   * @param name 输入参数名称。
   */
  @SuppressWarnings("rawtypes")
  public static void requireNotEmpty(Object obj, String name) {
    if (obj == null) {
      throw new IllegalArgumentException(name + " must be specified");
    }

    // The string is trimmed first, so "  " fails the same way as "".
    if (obj instanceof String && obj.toString().trim().length() == 0) {
      throw new IllegalArgumentException(name + " must be specified");
    }

    // Reflection reads the length of any array type, so an empty int[] fails here too.
    if (obj.getClass().isArray() && Array.getLength(obj) == 0) {
      throw new IllegalArgumentException(name + " must be specified");
    }

    if (obj instanceof Collection && ((Collection) obj).isEmpty()) {
      throw new IllegalArgumentException(name + " must be specified");
    }

    if (obj instanceof Map && ((Map) obj).isEmpty()) {
      throw new IllegalArgumentException(name + " must be specified");
    }
  }
}
