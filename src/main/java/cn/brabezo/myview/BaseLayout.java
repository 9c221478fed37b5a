/*
 * Stacks an optional title bar above a page layout inflated from resId, inside a vertical
 * LinearLayout. The constructor's type decides whether the bar is built, which is skipped for
 * MyContants.UNUSE_LAYOUT, and setBar uses type to choose which of the right image, right text and
 * left text are visible. The setters then change the bar's title, image, text and backgrounds.
 * They work on views found in setBar, which exist only when a bar was built.
 */
package cn.brabezo.myview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brabezo.base.MyContants;
import cn.cylavel.R;

/**
 * 手机软件页面基础布局
 */
public class BaseLayout extends LinearLayout {
	private LinearLayout.LayoutParams mLayoutParams1;
	private LinearLayout.LayoutParams mLayoutParams;
	private LayoutInflater mInflater;
	private ImageView right_image;
	private TextView right_text;
	private TextView left_text;
	public LinearLayout back_line;
	public RelativeLayout right_line;
	private LinearLayout title_bar_line;
	private TextView title;
	private int type;
	
	/**
	 * setBar runs before the content view is added, so the bar sits on top.
	 */
	public BaseLayout(Context context,int resId,int type) {
		super(context);
		this.type = type;
		setOrientation(LinearLayout.VERTICAL);
		// The bar gets wrap-content height, while the content gets match-parent so it fills the
		// rest.
		mLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mLayoutParams1 =  new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if(type !=MyContants.UNUSE_LAYOUT){
			setBar();
		}
		View  view = mInflater.inflate(resId, null);
		addView(view , mLayoutParams1);
	}

	
	protected void setBar(){
		View  view = mInflater.inflate(R.layout.base_title, null);
		title_bar_line = (LinearLayout) view.findViewById(R.id.title_bar_line);
		right_image = (ImageView) view.findViewById(R.id.right_image);
		right_text = (TextView) view.findViewById(R.id.right_text);
		left_text = (TextView) view.findViewById(R.id.left_text);
		title = (TextView) view.findViewById(R.id.title);
		back_line = (LinearLayout) view.findViewById(R.id.back_line);
		right_line = (RelativeLayout) view.findViewById(R.id.right_line);
		// Types not listed here keep the visibilities set in base_title.
		if(type == MyContants.TITLE_ALL_IMAGE){
			right_image.setVisibility(View.VISIBLE);
			right_text.setVisibility(View.GONE);
		}else if(type == MyContants.TITLE_ALL_TEXT){
			right_image.setVisibility(View.GONE);
			right_text.setVisibility(View.VISIBLE);
		}else if(type == MyContants.TITLE_ONLE_LEFT){
			right_image.setVisibility(View.GONE);
			right_text.setVisibility(View.INVISIBLE);
		}else if(type == MyContants.TITLE_LEFT_TEXT){
			right_image.setVisibility(View.VISIBLE);
			left_text.setVisibility(View.VISIBLE);
			right_text.setVisibility(View.GONE);
		}else if(type == MyContants.TITLE_TEXT_ALL){
			left_text.setVisibility(View.VISIBLE);
			right_image.setVisibility(View.GONE);
			right_text.setVisibility(View.VISIBLE);
		}
		addView(view,mLayoutParams);
		
	}
	
	public void setTitle(String text){
		title.setText(text);
	} 
	
	/**
	 * Takes a color resource id, not a color value, and resolves it through the resources.
	 */
	public void setTitle(int color){
		title.setTextColor(getResources().getColor(color));
	} 
	
	/**
	 * Replaces the right image's layout params and sets resId as its background rather than its
	 * image source.
	 */
	public void setImage(int resId,RelativeLayout.LayoutParams param){
		right_image.setLayoutParams(param);
		right_image.setBackgroundResource(resId);
	}
	
	public void setRightText(String text){
		right_text.setText(text);
	}
	
	public void setBackImage(int resId){
		back_line.setBackgroundResource(resId);
	}
	
	public void setBarBackground(int resId){
		title_bar_line.setBackgroundResource(resId);
	}
	
}
