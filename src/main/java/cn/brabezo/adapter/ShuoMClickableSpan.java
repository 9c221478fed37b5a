/*
 * Clickable text span holding a string and an id, drawn in one fixed colour.
 */
package cn.brabezo.adapter;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class ShuoMClickableSpan extends ClickableSpan{

	String string;
	String id;
	public ShuoMClickableSpan(String string,String id) {
		super();
		this.string = string;
		this.id = id;
	}

	@Override
	public void onClick(View widget) {
	}

	@Override  
	public void updateDrawState(TextPaint ds) {
		    // Overriding without calling super drops ClickableSpan's default underline and link
		    // colour.
		    ds.setColor(Color.parseColor("#435b8a"));
	}

}
