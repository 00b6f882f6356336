package com.rennelor.colorcode;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView qui réduit la taille de son texte pour qu'il tienne sur une ligne dans sa largeur.
 */
public class FontFitTextView extends TextView {

	public FontFitTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		String text = getText().toString();
		Paint paint = new Paint(getPaint());
		float size = getTextSize();
		// Réduire la taille jusqu'à ce que le texte tienne dans la largeur
		while (width > 0 && size > 1 && paint.measureText(text) > width) {
			size--;
			paint.setTextSize(size);
		}
		if (size != getTextSize())
			setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
