/*
 * Custom View subclass that only forwards the three standard constructors to View, adding no
 * drawing or state of its own.
 */
package com.vellevio.SecondUi.draw;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TrapezoidView extends View {  

	public TrapezoidView(Context context) {
		super(context);
	}
	 
    public TrapezoidView(Context context, AttributeSet attrs) {  
        super(context, attrs);  
    }  
  
    public TrapezoidView(Context context, AttributeSet attrs, int defStyle) {  
        super(context, attrs, defStyle);  
    }  
}
