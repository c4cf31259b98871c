/*
 * Button that, when inflated from XML, reads a font asset path from a custom attribute and applies
 * it as its typeface.
 */
package com.obvotix.nets.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.obvotix.nets.reader.ReaderAttrs;

public class CustomButton extends Button {

	public CustomButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initTypeface(context, attrs);
	}

	private void initTypeface(Context context, AttributeSet attr) {
		TypedArray array = context.obtainStyledAttributes(attr, ReaderAttrs.ViewStyleables.MyCustomView);
		// Index 0 is the first attribute in the styleable array.
		String fontName = array.getString(0);
		try {
			Typeface tf = Typeface.createFromAsset(context.getAssets(), fontName);
			setTypeface(tf);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached on both paths, since the catch does not rethrow.
		array.recycle();
	}

}
