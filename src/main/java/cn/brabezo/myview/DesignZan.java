/*
 * Shows up to four users who liked a design, each as a row with an avatar and login name, and
 * opens that user's home page when a row is tapped. setAdapter builds the rows and stores each
 * entry as its row's tag. The click listener reads that tag and starts HisHomePageActivity,
 * passing the entry's userId in a Bundle.
 */
package cn.brabezo.myview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brabezo.acivity.HisHomePageActivity;
import cn.brabezo.model.DesignZanResult;
import cn.brabezo.utils.ImageViewUtil;
import cn.cylavel.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DesignZan extends LinearLayout {
	private Context mContext;

	public DesignZan(Context context) {
		super(context);
		this.mContext = context;
		setOrientation(VERTICAL);
	}

	public DesignZan(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		setOrientation(VERTICAL);

	}

	public DesignZan(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		setOrientation(VERTICAL);

	}

	/**
	 * A null list returns before removeAllViews runs, so rows from an earlier call stay visible.
	 * Otherwise the rows are rebuilt and capped at four: 6 entries give 4 rows and 3 give 3.
	 */
	public void setAdapter(List<DesignZanResult.DesignZan> data) {
        if (data == null)
            return;
        int l = 4;
        if(data.size() > 4){
            l = 4;
        }else{
            l = data.size();
        }
        removeAllViews();

        for (int i = 0; i < l; i++) {
            View root = LayoutInflater.from(mContext).inflate(R.layout.item_info_news1, null);
            ImageView pic = (ImageView) root.findViewById(R.id.info_news_pic);
            TextView name = (TextView) root.findViewById(R.id.info_news_name);
            LinearLayout item = (LinearLayout)root.findViewById(R.id.item_info_all);

            final DesignZanResult.DesignZan m = data.get(i);

            // Background and image both start as the default face, and the loader overwrites the
            // image only when a small head picture URL exists.
            pic.setBackgroundResource(R.drawable.face_n);
            pic.setImageResource(R.drawable.face_n);
            if(!TextUtils.isEmpty(m.userHeadPicSmall)){
                ImageLoader.getInstance().displayImage( m.userHeadPicSmall, pic, ImageViewUtil.getRoundOptions(R.drawable.face_n));
            }

            name.setText("");
            if(!TextUtils.isEmpty(m.loginName)){
                name.setText(m.loginName);
            }


            item.setTag(m);
            item.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Reading the tag rather than the loop variable ties the click to the row's
                    // own entry. A missing userId is still put into the Bundle, as null.
                    final DesignZanResult.DesignZan m = (DesignZanResult.DesignZan)v.getTag();
                    Bundle bd = new Bundle();
                    bd.putString("userId",m.userId);
                    Intent inte = new Intent(mContext,HisHomePageActivity.class);
                    inte.putExtras(bd);
                    mContext.startActivity(inte);
                }
            });
            addView(root);
        }


	}


}
