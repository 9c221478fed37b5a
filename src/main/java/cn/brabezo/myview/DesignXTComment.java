/*
 * Lists every entry, with no cap on the count, as a one-line text row: the commenter's name in a
 * colored span, then " ：" and the comment text. setAdapter drops the earlier rows and inflates one
 * layout per entry in list order.
 */
package cn.brabezo.myview;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brabezo.acivity.ResponceActivity;
import cn.brabezo.base.BaseActivity;
import cn.brabezo.model.CommentResult;
import cn.brabezo.model.DesignXTComResult;
import cn.cylavel.R;

import java.util.List;

public class DesignXTComment extends LinearLayout {
	private Context mContext;

	public DesignXTComment(Context context) {
		super(context);
		this.mContext = context;
		// Vertical orientation stacks the rows that setAdapter adds.
		setOrientation(VERTICAL);
	}

	public DesignXTComment(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		setOrientation(VERTICAL);

	}

	public DesignXTComment(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		setOrientation(VERTICAL);

	}

	private void showPhotoDialog(final CommentResult.Comment comment, final String designId){
		SelectDialog dialog = new SelectDialog(mContext, 0);
		dialog.setDialogData("回复","举报");
		dialog.setOnDialogClickListener(new SelectDialog.OnDialogClickListener() {

			@Override
			public void onFirstSel() {
				Bundle bd = new Bundle();
				if(!TextUtils.isEmpty(comment.userid )){
					bd.putString("toUserId", comment.userid);
				}else {
					bd.putString("toUserId","-1");
				}

				if(!TextUtils.isEmpty(designId)){
					bd.putString("designId", designId);
				}else {
					bd.putString("designId", "-1");
				}
				bd.putString("parentId", comment.parent_id);

				((BaseActivity) mContext).jumpActivity(((BaseActivity) mContext),
						ResponceActivity.class,bd);
			}

			@Override
			public void onSecondSel() {
				((BaseActivity)mContext).toast("举报成功");
			}

			@Override
			public void onDismiss() {

			}
		});
		dialog.show();
	}

	/**
	 * A null list only clears the view; any other list gives exactly one row per entry.
	 */
	public void setAdapter(List<DesignXTComResult.DesignXTCom> data,final String designId) {
		removeAllViews();
		if (data != null) {
			for (int i = 0; i < data.size(); i++) {
				View root = LayoutInflater.from(mContext).inflate(R.layout.design_xt_com, null);
				TextView name = (TextView) root.findViewById(R.id.design_pl_name);


				DesignXTComResult.DesignXTCom m = data.get(i);

				name.setText("");
				// An empty or null username leaves sp as "", so the span covers zero characters
				// and the line starts directly with " ：".
				String sp = "";
				if (!TextUtils.isEmpty(m.username)) {
					sp = m.username;
				}
				SpannableString builder = new SpannableString(sp);
				ShuoMClickableSpan clickableSpan = new ShuoMClickableSpan(sp,
						m.userid);
				builder.setSpan(clickableSpan, 0, sp.length(),
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				name.append(builder);
				name.append(" ：");
				name.append(m.comment_content);

				// The entry is kept as a tag on the name view itself, since each row is that
				// single TextView.
				name.setTag(m);
				name.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

					}
				});
				addView(root);
			}

		}
	}

	/**
	 * Holds the displayed name and the user id passed in for each row.
	 */
	class ShuoMClickableSpan extends ClickableSpan {

		String string;
		String id;

		public ShuoMClickableSpan(String s, String id) {
			string = s;
			this.id = id;
		}

		@Override
		public void onClick(View widget) {
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// Sets only the color and skips ClickableSpan's default underline.
			ds.setColor(Color.parseColor("#435b8a"));
		}
	}
	
}
