/*
 * Backs a list of teaching-design rows and lets a logged-in user like a row, collect it into a
 * group, cancel the collect or move it to another group. getView binds each row and wires click
 * listeners. Each listener checks for a stored user id and opens the login screen when it is
 * empty; otherwise it calls connectNet, connectNet1 or connectNet2, either directly or through the
 * group-picking EditDialog. Each request posts through HttpNetUtils with its own CommunalParser
 * field and a MyHttpCallBack. The callback's type number routes success to the matching setNetData
 * method, which updates the row object in place and calls notifyDataSetChanged.
 */
package cn.brabezo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brabezo.acivity.CommentActivity;
import cn.brabezo.acivity.LoginActivity;
import cn.brabezo.base.BaseActivity;
import cn.brabezo.base.CommunalParser;
import cn.brabezo.base.MyContants;
import cn.brabezo.model.GroupListResult;
import cn.brabezo.model.NewestTeachResult;
import cn.brabezo.myview.EditDialog;
import cn.brabezo.net.HttpAPI;
import cn.brabezo.net.HttpCallback;
import cn.brabezo.net.HttpNetUtils;
import cn.brabezo.utils.ImageViewUtil;
import cn.brabezo.utils.ScreenInfo;
import cn.brabezo.utils.SharePreferenceUtils;
import cn.cylavel.R;

import com.lidroid.xutils.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomeAdapter extends BaseAdapter {

	/**
	 * Cast to BaseActivity and to Activity throughout, so the adapter needs an activity context of
	 * that kind, not an application context.
	 */
	private Context mContext;
	/**
	 * Public and possibly null; getCount reports 0 in that case, but getView reads it without a
	 * check, so rows are only requested once a list is set.
	 */
	public List<NewestTeachResult.NewestTeach> mList;
	public HomeAdapter(Context context){
		this.mContext = context;
	}
	/**
	 * Keeps the caller's list reference, so edits the adapter makes to row objects are seen by
	 * whoever holds the list.
	 */
	public HomeAdapter(Context context,List<NewestTeachResult.NewestTeach> list){
		this.mContext = context;
		this.mList = list;
	}
	
	/**
	 * Created lazily by connectNet and read back by setNetData after the callback fires, so both
	 * must use this same instance.
	 */
	public CommunalParser<GroupListResult> mparser;
	/**
	 * Opens the group picker for a row; the dialog gets the stored user id and the row's current
	 * groupId, and onSure decides between a new collect and a move.
	 */
	private void showEditNameDialog(final NewestTeachResult.NewestTeach newestTeach) {
		final EditDialog dialog = new EditDialog(mContext,
				R.style.custom_dialog_style, SharePreferenceUtils.getUserId(mContext),
				newestTeach.groupId);
		dialog.setOnDialogClickListener(new EditDialog.OnDialogClickListener() {

			@Override
			public void onSure(String groupID) {
				// This must be set before connectNet or connectNet2 runs, because they and
				// setNetData2 read this field, not a parameter.
				groupId = groupID;
				// A row that is not yet collected gets a new collect into the chosen group; an
				// already collected row (reached from the edit button) is moved instead.
				if(newestTeach.isCollect==0){
					connectNet(newestTeach, 1);
				}else{
					connectNet2(newestTeach);
				}
				dialog.dismiss();
			}

			@Override
			public void onCancel() {
			}
		});
		dialog.show();
	}
	
	
	/**
	 * Posts a collect or cancel-collect for one row; type selects where the groupId body value
	 * comes from, and the "type" value sent is the row's current isCollect, so the server is told
	 * the state being left.
	 */
	public void connectNet(NewestTeachResult.NewestTeach newestTeach,int type) {
		if(mparser==null){
			mparser = new CommunalParser<GroupListResult>(GroupListResult.class);
		}
		((BaseActivity)mContext).startProgressDialog();
		// Callback type 0 routes a successful reply to setNetData, which flips isCollect.
		MyHttpCallBack httpCallBack = new MyHttpCallBack(0,newestTeach);
		RequestParams params = new RequestParams();
		// designId is omitted entirely when the row has no tid.
		if(!TextUtils.isEmpty(newestTeach.tid))
			params.addBodyParameter("designId", newestTeach.tid);
		
		// type 0 (cancel from the panel) sends the row's current group; a new collect (type 1)
		// sends the group picked in the dialog, held in groupId.
		params.addBodyParameter("groupId", type == 0 ? newestTeach.groupId+"" : groupId);
		params.addBodyParameter("type", newestTeach.isCollect+"");
		params.addBodyParameter("userId", SharePreferenceUtils.getUserId(mContext));
		// The progress dialog started above is stopped by setNetData on success or by onFailure.
		HttpNetUtils.postData(mContext, HttpAPI.DESIGN_COLLECT, params, mparser, httpCallBack);
	}
	
	public CommunalParser<GroupListResult> mparser1;
	/**
	 * Toggles the like on one row; "type" carries the current isZan so the same call both likes
	 * (0) and unlikes (1), and callback type 1 routes success to setNetData1.
	 */
	public void connectNet1(NewestTeachResult.NewestTeach newestTeach) {
		if(mparser1==null){
			mparser1 = new CommunalParser<GroupListResult>(GroupListResult.class);
		}
		((BaseActivity)mContext).startProgressDialog();
		MyHttpCallBack httpCallBack = new MyHttpCallBack(1,newestTeach);
		RequestParams params = new RequestParams();
		if(!TextUtils.isEmpty(newestTeach.tid))
			params.addBodyParameter("designId", newestTeach.tid);
		
		params.addBodyParameter("type", newestTeach.isZan+"");
		params.addBodyParameter("userId", SharePreferenceUtils.getUserId(mContext));
		HttpNetUtils.postData(mContext, HttpAPI.DESIGN_ZAN, params, mparser1, httpCallBack);
	}
	
	/**
	 * Shared between the dialog, connectNet, connectNet2 and setNetData2; it holds the last group
	 * picked in the dialog and starts as "0".
	 */
	String groupId = "0";
	public CommunalParser<GroupListResult> mparser2;
	/**
	 * Moves an already collected row to the group held in groupId; callback type 2 routes success
	 * to setNetData2.
	 */
	public void connectNet2(NewestTeachResult.NewestTeach newestTeach) {
		if(mparser2==null){
			mparser2 = new CommunalParser<GroupListResult>(GroupListResult.class);
		}
		((BaseActivity)mContext).startProgressDialog();
		MyHttpCallBack httpCallBack = new MyHttpCallBack(2,newestTeach);
		RequestParams params = new RequestParams();
		if(!TextUtils.isEmpty(newestTeach.tid))
			params.addBodyParameter("designId", newestTeach.tid);
		
		// An empty groupId is sent as "0", matching the field's initial value.
		if(!TextUtils.isEmpty(groupId))
		params.addBodyParameter("togroupId", groupId);
		else
		params.addBodyParameter("togroupId", "0");
		
		params.addBodyParameter("userId", SharePreferenceUtils.getUserId(mContext));
		HttpNetUtils.postData(mContext, HttpAPI.CHANGE_COLLECT, params, mparser2, httpCallBack);
	}
	
	/**
	 * Carries the request kind and the row it acts on, so one callback class can serve all three
	 * requests and update the right row object.
	 */
	public class MyHttpCallBack implements HttpCallback{
		int type;
		NewestTeachResult.NewestTeach mNewestTeach;
		public MyHttpCallBack(int type,NewestTeachResult.NewestTeach newestTeach){
			this.type = type;
			mNewestTeach = newestTeach;
		}

		@Override
		public void onSuccess(int tag, String response) {
			// 0 is collect or cancel, 1 is like, 2 is move; each branch reads the parser field of
			// the same request kind.
			if(type == 0){
				setNetData(mNewestTeach);
			}
			if(type == 1){
				setNetData1(mNewestTeach);
			}
			if(type == 2){
				setNetData2(mNewestTeach);
			}
		}

		/**
		 * No row state changes on failure; only the progress dialog is closed, so icons and counts
		 * keep their old values.
		 */
		@Override
		public void onFailure(int tag) {
			((BaseActivity)mContext).stopProgressDialog();
		}
		
	}
	
	/**
	 * Flips the collect state only when the parser's t is present with code 0; any other code
	 * shows statusStr if it has one, and the list is refreshed either way.
	 */
	public void setNetData(NewestTeachResult.NewestTeach newestTeach){
		if(mparser.t!=null){
			if(mparser.t.code ==0){
				// Example: isCollect 0 with collectNum 7 becomes isCollect 1 and 8; a later cancel
				// brings it back to 0 and 7.
				if(newestTeach.isCollect==0){
					newestTeach.isCollect = 1;
					newestTeach.collectNum++;
					((BaseActivity)mContext).toast("收藏成功");
				}else if(newestTeach.isCollect==1){
					newestTeach.isCollect = 0;
					// The guard keeps the count from going below zero if the server count was
					// already 0.
					if(newestTeach.collectNum>0)
					newestTeach.collectNum--;
					((BaseActivity)mContext).toast("取消收藏");
				}
				
			}else{
				if(!TextUtils.isEmpty(mparser.t.statusStr))
				((BaseActivity)mContext).toast(mparser.t.statusStr);
			}
		}
		notifyDataSetChanged();
		((BaseActivity)mContext).stopProgressDialog();
	}
	
	/**
	 * Same flow as setNetData, applied to isZan and zanNum with the like parser.
	 */
	public void setNetData1(NewestTeachResult.NewestTeach newestTeach){
		if(mparser1.t!=null){
			if(mparser1.t.code ==0){
				if(newestTeach.isZan==0){
					newestTeach.isZan = 1;
					newestTeach.zanNum++;
					((BaseActivity)mContext).toast("点赞成功");
				}else if(newestTeach.isZan==1){
					newestTeach.isZan = 0;
					if(newestTeach.zanNum>0)
					newestTeach.zanNum--;
					((BaseActivity)mContext).toast("取消点赞");
				}
			}else{
				if(!TextUtils.isEmpty(mparser1.t.statusStr))
				((BaseActivity)mContext).toast(mparser1.t.statusStr);
			}
		}
		notifyDataSetChanged();
		((BaseActivity)mContext).stopProgressDialog();
	}
	/**
	 * On success the row's groupId takes the value picked in the dialog; for example a pick of "5"
	 * sends togroupId 5, and the row's groupId then reads 5.
	 */
	public void setNetData2(NewestTeachResult.NewestTeach newestTeach){
		if(mparser2.t!=null){
			if(mparser2.t.code ==0){
				// Parses the shared field, so it relies on no other dialog pick having replaced
				// groupId before this reply arrives.
				newestTeach.groupId = Integer.parseInt(groupId);
				((BaseActivity)mContext).toast("收藏成功");
			}else{
				if(!TextUtils.isEmpty(mparser2.t.statusStr))
				((BaseActivity)mContext).toast(mparser2.t.statusStr);
			}
		}
		notifyDataSetChanged();
		((BaseActivity)mContext).stopProgressDialog();
	}
	
	@Override
	public int getCount() {
		return mList!=null?mList.size():0;
	}

	@Override
	public Object getItem(int position) {
		// Falls back to the boxed position when no list is set.
		return mList!=null?mList.get(position):position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// Inflates and looks up child views only for a new row view; recycled views reuse the
		// ViewHolder stored in their tag.
		if(convertView == null){
			viewHolder = new ViewHolder();
			// Inflated with a null parent, so the layout's root layout parameters are not applied.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home, null);
			viewHolder.home_comment_line = (LinearLayout) convertView.findViewById(R.id.home_comment_line);
			viewHolder.home_collect_line = (LinearLayout) convertView.findViewById(R.id.home_collect_line);
			viewHolder.home_love_line = (LinearLayout) convertView.findViewById(R.id.home_love_line);
			viewHolder.home_user_pic = (ImageView) convertView.findViewById(R.id.home_user_pic);
			viewHolder.home_title = (TextView) convertView.findViewById(R.id.home_title);
			viewHolder.home_content = (TextView) convertView.findViewById(R.id.home_content);
			viewHolder.home_text_one = (TextView) convertView.findViewById(R.id.home_text_one);
			viewHolder.home_text_two = (TextView) convertView.findViewById(R.id.home_text_two);
			viewHolder.home_text_three = (TextView) convertView.findViewById(R.id.home_text_three);
			viewHolder.home_text_four = (TextView) convertView.findViewById(R.id.home_text_four);
			viewHolder.home_text_five = (TextView) convertView.findViewById(R.id.home_text_five);
			
			viewHolder.collect_include = (LinearLayout) convertView.findViewById(R.id.collect_include);
			viewHolder.collect_cannel = (TextView) viewHolder.collect_include.findViewById(R.id.collect_cannel);
			viewHolder.collect_edit = (TextView) viewHolder.collect_include.findViewById(R.id.collect_edit);
			
			viewHolder.home_collect_text = (TextView) convertView.findViewById(R.id.home_collect_text);
			viewHolder.home_love_text = (TextView) convertView.findViewById(R.id.home_love_text);
			
			viewHolder.home_collect_image = (ImageView) convertView.findViewById(R.id.home_collect_image);
			viewHolder.home_love_image = (ImageView) convertView.findViewById(R.id.home_love_image);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Recycled views may still show the cancel/edit panel from an earlier row, so it is hidden
		// on every bind.
		viewHolder.collect_include.setVisibility(View.GONE);
		int screenWidth = ScreenInfo.getScreenInfo((Activity)mContext).widthPixels;
		// Left margin of the panel: for example, a 1080-pixel width with dip2px returning 243
		// gives (360 - 243) / 2 = 58 pixels; integer division drops any remainder.
		int interVal = (screenWidth/3- ScreenInfo.dip2px(mContext, 81))/2;
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(interVal, 0, 0,0);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		viewHolder.collect_include.setLayoutParams(lp);
		
		
		// The current row object is stored as a tag on each clickable view below, and the
		// listeners read it back from the view, so a recycled view acts on the row it now shows.
		NewestTeachResult.NewestTeach newestTeach = mList.get(position);
		// Default avatar first, so a recycled view never keeps the previous row's picture while
		// the image loader fetches a new one.
		viewHolder.home_user_pic.setBackgroundResource(R.drawable.face_n);
		viewHolder.home_user_pic.setImageResource(R.drawable.face_n);
		// Only values starting with "http" go to ImageLoader with round options; anything else
		// keeps the default drawable.
		if(!TextUtils.isEmpty(newestTeach.userHeadPicSmall)
				&&newestTeach.userHeadPicSmall.startsWith("http")){
			ImageLoader.getInstance().displayImage(
					newestTeach.userHeadPicSmall,
					viewHolder.home_user_pic, ImageViewUtil
							.getRoundOptions(R.drawable.face_n));
		}else{
			viewHolder.home_user_pic.setBackgroundResource(R.drawable.face_n);
		}
		// Text is cleared before the optional set so a recycled view does not keep an earlier
		// row's title or content.
		viewHolder.home_title.setText("");
		if(!TextUtils.isEmpty(newestTeach.project))
			viewHolder.home_title.setText(newestTeach.project);
		viewHolder.home_content.setText("");
		if(!TextUtils.isEmpty(newestTeach.teachingAnalyse))
			viewHolder.home_content.setText(newestTeach.teachingAnalyse);
		// Each tag label is hidden when its value is empty and shown with the value otherwise.
		if(newestTeach.tags!=null){
			viewHolder.home_text_one.setText("");
			if(TextUtils.isEmpty(newestTeach.tags.teachingArea)){
				viewHolder.home_text_one.setVisibility(View.GONE);
			}else{
				viewHolder.home_text_one.setVisibility(View.VISIBLE);
				viewHolder.home_text_one.setText(newestTeach.tags.teachingArea);
			}
			viewHolder.home_text_two.setText("");
			if(TextUtils.isEmpty(newestTeach.tags.subjectName)){
				viewHolder.home_text_two.setVisibility(View.GONE);
			}else{
				viewHolder.home_text_two.setVisibility(View.VISIBLE);
				viewHolder.home_text_two.setText(newestTeach.tags.subjectName);
			}
			
			viewHolder.home_text_four.setText("");
			if(TextUtils.isEmpty(newestTeach.tags.grade)){
				viewHolder.home_text_four.setVisibility(View.GONE);
			}else{
				viewHolder.home_text_four.setVisibility(View.VISIBLE);
				viewHolder.home_text_four.setText(newestTeach.tags.grade);
			}
			viewHolder.home_text_five.setText("");
			if(TextUtils.isEmpty(newestTeach.tags.typeName)){
				viewHolder.home_text_five.setVisibility(View.GONE);
			}else{
				viewHolder.home_text_five.setVisibility(View.VISIBLE);
				viewHolder.home_text_five.setText(newestTeach.tags.typeName);
			}
		}
		
		// The liked icon needs both a stored user id and isZan 1, so a logged-out user always sees
		// the unliked icon.
		if(!TextUtils.isEmpty(SharePreferenceUtils.getUserId(mContext))&&newestTeach.isZan==1){
			viewHolder.home_love_image.setBackgroundResource(R.drawable.icon_praise_s);
		}else{
			viewHolder.home_love_image.setBackgroundResource(R.drawable.icon_praise_n);
		}
		// zanNum + "" is a decimal string such as "0", so the count branch is the one taken.
		if(TextUtils.isEmpty(newestTeach.zanNum+"")){
			viewHolder.home_love_text.setText("赞");
		}else{
			viewHolder.home_love_text.setText(newestTeach.zanNum+"");
		}
		
		// Same rule as the like icon, using isCollect and the collect icons.
		if(!TextUtils.isEmpty(SharePreferenceUtils.getUserId(mContext))&&newestTeach.isCollect==1){
			viewHolder.home_collect_image.setBackgroundResource(R.drawable.icon_mark_s);
		}else{
			viewHolder.home_collect_image.setBackgroundResource(R.drawable.icon_mark_n);
		}
		if(TextUtils.isEmpty(newestTeach.collectNum+"")){
			viewHolder.home_collect_text.setText("收藏");
		}else{
			viewHolder.home_collect_text.setText(newestTeach.collectNum+"");
		}
		
		
		viewHolder.home_comment_line.setTag(newestTeach);
		viewHolder.home_comment_line.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Not logged in opens LoginActivity; otherwise CommentActivity receives the author
				// id and design id, with "-1" standing in for either when empty.
				NewestTeachResult.NewestTeach newestTeach = (NewestTeachResult.NewestTeach) v.getTag();
				if(TextUtils.isEmpty(SharePreferenceUtils.getUserId(mContext))){
					Intent intent = new Intent(mContext, LoginActivity.class);
					((Activity)mContext).startActivity(intent);
				}else{
					Bundle extras = new Bundle();
					if(!TextUtils.isEmpty(newestTeach.userId)){
						extras.putString("toUserId", newestTeach.userId);
					}else{
						extras.putString("toUserId", -1+"");
					}
					if(!TextUtils.isEmpty(newestTeach.tid)){
						extras.putString("designId", newestTeach.tid);
					}else{
						extras.putString("designId", -1+"");
					}
					// parentId 0 is passed for every comment opened from this list.
					extras.putInt("parentId", 0);
					((BaseActivity)mContext).jumpActivity((BaseActivity)mContext, CommentActivity.class, extras);
				}
			}
		});

		viewHolder.home_collect_line.setTag(newestTeach);
		viewHolder.home_collect_line.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NewestTeachResult.NewestTeach newestTeach = (NewestTeachResult.NewestTeach) v.getTag();
				if(TextUtils.isEmpty(SharePreferenceUtils.getUserId(mContext))){
					Intent intent = new Intent(mContext, LoginActivity.class);
					((Activity)mContext).startActivity(intent);
				}else{
					// An uncollected row opens the group picker; a collected row toggles the
					// cancel/edit panel and mirrors its visibility in MyContants.isShowCollect.
					if(newestTeach.isCollect==0){
						showEditNameDialog(newestTeach);
					}else{
						// The check reads the panel of the holder captured at bind time, which is
						// the same view the tag row belongs to.
						if(viewHolder.collect_include.getVisibility()==View.VISIBLE){
							viewHolder.collect_include.setVisibility(View.GONE);
							MyContants.isShowCollect =false;
						}else{
							viewHolder.collect_include.setVisibility(View.VISIBLE);
							MyContants.isShowCollect =true;
						}
					}
				}
			}
		});

		viewHolder.home_love_line.setTag(newestTeach);
		viewHolder.home_love_line.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(TextUtils.isEmpty(SharePreferenceUtils.getUserId(mContext))){
					Intent intent = new Intent(mContext, LoginActivity.class);
					((Activity)mContext).startActivity(intent);
				}else{
				// The row is read from the tag only after the login check passes.
				NewestTeachResult.NewestTeach newestTeach = (NewestTeachResult.NewestTeach) v.getTag();
				connectNet1(newestTeach);
				}
			}
		});
		
		viewHolder.collect_cannel.setTag(newestTeach);
		viewHolder.collect_cannel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NewestTeachResult.NewestTeach newestTeach = (NewestTeachResult.NewestTeach) v.getTag();
				// The panel is hidden and the shared flag cleared before the request, so the row
				// looks settled while the progress dialog runs.
				viewHolder.collect_include.setVisibility(View.GONE);
				MyContants.isShowCollect =false;
				// Type 0 sends the row's own groupId; since this panel only opens on collected
				// rows, isCollect is 1 and success flips it to 0.
				connectNet(newestTeach, 0);
			}
		});
		
		viewHolder.collect_edit.setTag(newestTeach);
		viewHolder.collect_edit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NewestTeachResult.NewestTeach newestTeach = (NewestTeachResult.NewestTeach) v.getTag();
				viewHolder.collect_include.setVisibility(View.GONE);
				MyContants.isShowCollect =false;
				// This row is already collected, so confirming the dialog takes the connectNet2
				// move path rather than a new collect.
				showEditNameDialog(newestTeach);
			}
		});
		return convertView;
	}
	
	/**
	 * Holds the child views found once per inflated row; stored as the row view's tag so later
	 * binds avoid repeated findViewById lookups.
	 */
	class ViewHolder{
		LinearLayout home_comment_line;
		LinearLayout home_collect_line;
		LinearLayout home_love_line;
		ImageView home_user_pic;
		TextView home_title;
		TextView home_content;
		TextView home_text_one;
		TextView home_text_two;
		TextView home_text_three;
		TextView home_text_four;
		TextView home_text_five;
		LinearLayout collect_include;
		TextView collect_cannel;
		TextView collect_edit;
		TextView home_collect_text; 
		TextView home_love_text; 
		
		ImageView home_collect_image; 
		ImageView home_love_image; 
	}

	
}
