/*
 * A Switch subclass that only forwards the two constructors used from code and from layout
 * inflation.
 */
package cn.brabezo.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * 开关按钮，可在布局中使用；选中状态变化通过CompoundButton.OnCheckedChangeListener回调
 */
public class SwitchButton extends Switch {

	public SwitchButton(Context context) {
		super(context);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
