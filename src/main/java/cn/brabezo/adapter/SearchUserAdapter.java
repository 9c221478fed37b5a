/*
 * Binds SearchUser results to item_search_user rows showing the login name, brief introduction and
 * a small avatar loaded through the Universal Image Loader singleton. The list field is public, so
 * callers can swap it. Count and item lookups treat a null list as empty, while getView reads the
 * list directly, relying on the list view asking only for positions below getCount.
 */
package cn.brabezo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brabezo.model.SearchUserResult;
import cn.brabezo.utils.ImageViewUtil;
import cn.cylavel.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SearchUserAdapter extends BaseAdapter {

	Context mContext;

	public List<SearchUserResult.SearchUser> mList;


	public SearchUserAdapter(Context mContext,
			List<SearchUserResult.SearchUser> mList) {
		this.mContext = mContext;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// With a null list getCount is 0, so the position fallback is not reached through normal
		// list use.
		return mList != null ? mList.get(position) : position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are recycled: views are looked up once and kept in a ViewHolder on the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_user, null);
			holder.search_user_pic = (ImageView) convertView.findViewById(R.id.search_user_pic);
			holder.search_user_name = (TextView) convertView.findViewById(R.id.search_user_name);
			holder.search_user_content = (TextView) convertView.findViewById(R.id.search_user_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SearchUserResult.SearchUser searchUser = mList.get(position);

		//用户名
		holder.search_user_name.setText("");
		// Each text is cleared before it is set, so a recycled row never keeps the previous user's
		// name or introduction when the new value is null or empty.
		if (!TextUtils.isEmpty(searchUser.loginName)) {
			holder.search_user_name.setText(searchUser.loginName);
		}
		
		holder.search_user_content.setText("");
		if (!TextUtils.isEmpty(searchUser.briefIntroduction)) {
			holder.search_user_content.setText(searchUser.briefIntroduction);
		}
		
		//头像
		holder.search_user_pic.setBackgroundResource(R.drawable.face_n);
		holder.search_user_pic.setImageResource(R.drawable.face_n);
		// face_n is set as the background and the image first, so rows without a picture URL,
		// including reused rows, still show the default face and not the previous user's.
		if (!TextUtils.isEmpty(searchUser.userHeadPicSmall)) {  
			ImageLoader.getInstance().displayImage(
					searchUser.userHeadPicSmall, holder.search_user_pic,
					ImageViewUtil.getRoundOptions(R.drawable.face_n));
		}

		return convertView;
	}

	class ViewHolder {
		 ImageView search_user_pic;		//头像 
		 TextView search_user_name;		//姓名
		 TextView search_user_content;		//内容
		 
	}

	
}
