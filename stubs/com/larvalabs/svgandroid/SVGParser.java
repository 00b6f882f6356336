/*
 * Records only circle elements, each with its fill colour, into a Picture sized by the svg
 * element; svg-android also draws paths, rectangles and other shapes.
 */
package com.larvalabs.svgandroid;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Picture;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

/**
 * Small replacement for svg-android's SVGParser (stubs/): reads the size of the svg element and
 * draws its circle elements with their fill colour, which is all that ColorCode's raw art uses.
 */
public class SVGParser {

	public static SVG getSVGFromResource(Resources resources, int resId) {
		Picture picture = new Picture();
		Canvas canvas = null;
		try (InputStream in = resources.openRawResource(resId)) {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, null);
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event != XmlPullParser.START_TAG)
					continue;
				if (parser.getName().equals("svg")) {
					canvas = picture.beginRecording(number(parser, "width"), number(parser, "height"));
				} else if (parser.getName().equals("circle") && canvas != null) {
					Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
					paint.setColor(Color.parseColor(parser.getAttributeValue(null, "fill")));
					canvas.drawCircle(number(parser, "cx"), number(parser, "cy"), number(parser, "r"), paint);
				}
			}
		} catch (Exception e) {
			throw new RuntimeException("SVG resource " + resId + " can't be read", e);
		}
		if (canvas != null)
			picture.endRecording();
		return new SVG(picture);
	}

	private static int number(XmlPullParser parser, String name) {
		return (int) Float.parseFloat(parser.getAttributeValue(null, name));
	}
}
