/*
 * Makes three of lottie's value parsers in AnimatableValueParser callable from outside lottie's
 * parser package. The class is declared in that package so it can reach them. Each static method
 * passes its arguments straight to the matching parser and returns the result unchanged, including
 * any IOException.
 */
package com.airbnb.lottie.parser;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.model.animatable.AnimatableGradientColorValue;
import com.airbnb.lottie.model.animatable.AnimatableIntegerValue;
import com.airbnb.lottie.model.animatable.AnimatablePointValue;
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

/**
 * Opens to the app's own parser copy (unnamed.GradientStrokeParser) the lottie 3.4.0 value
 * parsers that lottie keeps package-private; each call goes straight to lottie's own.
 */
public final class AppParserAccess {
    /**
     * Private constructor, since only the static forwarding methods are used.
     */
    private AppParserAccess() {
    }

    public static AnimatableIntegerValue parseInteger(JsonReader reader, LottieComposition composition) throws IOException {
        return AnimatableValueParser.parseInteger(reader, composition);
    }

    public static AnimatablePointValue parsePoint(JsonReader reader, LottieComposition composition) throws IOException {
        return AnimatableValueParser.parsePoint(reader, composition);
    }

    /**
     * points is passed unchanged to lottie's gradient parser.
     */
    public static AnimatableGradientColorValue parseGradientColor(JsonReader reader, LottieComposition composition, int points) throws IOException {
        return AnimatableValueParser.parseGradientColor(reader, composition, points);
    }
}
