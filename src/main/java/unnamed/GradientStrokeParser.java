/*
 * Reads one gradient-stroke object from a Lottie JSON stream into a GradientStroke. Each key is
 * matched by index against PROPERTY_NAMES, parsed with Lottie's value parsers or AppParserAccess,
 * and stored in a local; unknown keys are skipped. Keys that never appear leave their value null,
 * miterLimit 0, hidden false and the dash list empty, and the constructor receives them as they
 * are.
 */
package unnamed;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;
import com.airbnb.lottie.model.animatable.AnimatableGradientColorValue;
import com.airbnb.lottie.model.animatable.AnimatableIntegerValue;
import com.airbnb.lottie.model.animatable.AnimatablePointValue;
import com.airbnb.lottie.model.content.GradientStroke;
import com.airbnb.lottie.model.content.GradientType;
import com.airbnb.lottie.model.content.ShapeStroke;
import com.airbnb.lottie.parser.AnimatableValueParser;
import com.airbnb.lottie.parser.AppParserAccess;
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class GradientStrokeParser {

  /**
   * selectName returns the position in this list, so switch cases 0 to 11 follow this order;
   * reordering the strings changes which case handles each key.
   */
  private static JsonReader.Options PROPERTY_NAMES = JsonReader.Options.of(
      "nm",
      "g",
      "o",
      "t",
      "s",
      "e",
      "w",
      "lc",
      "lj",
      "ml",
      "hd",
      "d"
  );
  private static final JsonReader.Options POINTS_NAMES = JsonReader.Options.of("p", "k");
  private static final JsonReader.Options ENTRY_NAMES = JsonReader.Options.of("n", "v");

  static GradientStroke parse(JsonReader reader, LottieComposition composition)
      throws IOException {
    String name = null;
    GradientType gradientType = null;
    AnimatableGradientColorValue color = null;
    AnimatableIntegerValue opacity = null;
    AnimatablePointValue startPoint = null;
    AnimatablePointValue endPoint = null;
    AnimatableFloatValue width = null;
    ShapeStroke.LineCapType capType = null;
    ShapeStroke.LineJoinType joinType = null;

    float miterLimit = 0;
    AnimatableFloatValue offset = null;

    boolean hidden = false;

    // Stays empty unless a dash array is read; it is passed to GradientStroke even when empty.
    List<AnimatableFloatValue> lineDashPattern = new ArrayList<>();

    while (reader.hasNext()) {
      switch (reader.selectName(PROPERTY_NAMES)) {
        case 0:
          name = reader.nextString();
          break;
        case 1:
          // -1 marks that no count has been read yet; if the color key comes before the count in
          // the object, parseGradientColor receives -1.
          int numPoints = -1;
          reader.beginObject();
          while (reader.hasNext()) {
            switch (reader.selectName(POINTS_NAMES)) {
              case 0:
                numPoints = reader.nextInt();
                break;
              case 1:
                color = AppParserAccess.parseGradientColor(reader, composition, numPoints);
                break;
              default:
                reader.skipName();
                reader.skipValue();
            }
          }
          reader.endObject();
          break;
        case 2:
          opacity = AppParserAccess.parseInteger(reader, composition);
          break;
        case 3:
          // Only 1 gives LINEAR; any other integer gives RADIAL.
          gradientType = reader.nextInt() == 1 ? GradientType.LINEAR : GradientType.RADIAL;
          break;
        case 4:
          startPoint = AppParserAccess.parsePoint(reader, composition);
          break;
        case 5:
          endPoint = AppParserAccess.parsePoint(reader, composition);
          break;
        case 6:
          width = AnimatableValueParser.parseFloat(reader, composition);
          break;
        case 7:
          // The JSON value is one-based: 1 selects the first enum constant and 2 the second, while
          // 0 or a value past the last constant throws ArrayIndexOutOfBoundsException.
          capType = ShapeStroke.LineCapType.values()[reader.nextInt() - 1];
          break;
        case 8:
          joinType = ShapeStroke.LineJoinType.values()[reader.nextInt() - 1];
          break;
        case 9:
          miterLimit = (float) reader.nextDouble();
          break;
        case 10:
          hidden = reader.nextBoolean();
          break;
        case 11:
          // Each array element is an object whose n and v fields are both collected first; only
          // after the object ends does n decide where v goes.
          reader.beginArray();
          while (reader.hasNext()) {
            String n = null;
            AnimatableFloatValue val = null;
            reader.beginObject();
            while (reader.hasNext()) {
              switch (reader.selectName(ENTRY_NAMES)) {
                case 0:
                  n = reader.nextString();
                  break;
                case 1:
                  val = AnimatableValueParser.parseFloat(reader, composition);
                  break;
                default:
                  reader.skipName();
                  reader.skipValue();
              }
            }
            reader.endObject();
            // Name o sets the dash offset, while d and g append to the dash pattern and mark the
            // composition as having dashes; other names drop the value.
            switch (n) {
              case "o":
                offset = val;
                break;
              case "d":
              case "g":
                composition.setHasDashPattern(true);
                lineDashPattern.add(val);
                break;
            }
          }
          reader.endArray();

          // For example, an array with a single dash value of 5 yields [5, 5]; two or more entries
          // stay as read.
          if (lineDashPattern.size() == 1) {
            // A single value is repeated so that the pattern has a pair of entries.
            lineDashPattern.add(lineDashPattern.get(0));
          }

          break;
        default:
          reader.skipName();
          reader.skipValue();
      }
    }

    return new GradientStroke(
        name,
        gradientType,
        color,
        opacity,
        startPoint, endPoint,
        width,
        capType,
        joinType,
        miterLimit,
        lineDashPattern,
        offset,
        hidden);
  }

}
