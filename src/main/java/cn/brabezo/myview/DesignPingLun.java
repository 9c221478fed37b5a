/*
 * Renders up to four comments as rows stacked in this vertical LinearLayout, each showing an
 * avatar, a name, a formatted time and the text, with replies prefixed by a colored target name.
 * setAdapter rebuilds every row from the list and stores each row's comment as that row's tag.
 * Tapping a row passes the comment to showPhotoDialog, which offers reply and report choices. The
 * context given at construction must be a BaseActivity, because both choices cast it.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brabezo.acivity.ResponceActivity;
import cn.brabezo.base.BaseActivity;
import cn.brabezo.model.CommentResult;
import cn.brabezo.utils.ImageViewUtil;
import cn.cylavel.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DesignPingLun extends LinearLayout {

    private Context mContext ;

    public DesignPingLun(Context context) {
        super(context);
        this.mContext = context;
        // Every constructor sets vertical orientation so that the rows added by setAdapter stack
        // top to bottom.
        setOrientation(VERTICAL);
    }

    public DesignPingLun(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        setOrientation(VERTICAL);

    }

    public DesignPingLun(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        setOrientation(VERTICAL);

    }

    /**
     * A fresh SelectDialog is built on each tap. An empty author id or design id is sent as "-1",
     * so ResponceActivity always receives both keys, while the comment's cId goes in as parentId
     * unchanged.
     */
    private void showPhotoDialog(final CommentResult.Comment comment, final String designId){
        SelectDialog dialog = new SelectDialog(mContext, R.style.custom_dialog_style);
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
                bd.putString("parentId", comment.cId);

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
     * Existing rows are cleared first, so a null list leaves the view empty. Otherwise the count
     * is min(size, 4): a list of 7 gives 4 rows and a list of 2 gives 2.
     */
    public void setAdapter(List<CommentResult.Comment> data, final String designId) {
        removeAllViews();
        if (data != null) {
            int l = 4;
            if(data.size() > 4){
                l = 4;
            }else{
                l = data.size();
            }
            for (int i = 0; i < l; i++) {
                // With a null parent the layout's root params are dropped, and addView applies
                // LinearLayout's vertical defaults instead.
                View root = LayoutInflater.from(mContext).inflate(R.layout.item_design_pinglun, null);
                ImageView pic = (ImageView) root.findViewById(R.id.design_pl_pic);
                TextView name = (TextView) root.findViewById(R.id.design_pl_name);
                TextView time = (TextView) root.findViewById(R.id.design_pl_time);
                TextView content = (TextView) root.findViewById(R.id.design_pl_content);
                LinearLayout item = (LinearLayout)root.findViewById(R.id.item_design_all);


                final CommentResult.Comment m = data.get(i);

                // The default face shows first, and the loader replaces it only when a head image
                // URL exists, using the same drawable as its round fallback.
                pic.setBackgroundResource(R.drawable.face_n);
                if(!TextUtils.isEmpty(m.user_head_img)){
                    ImageLoader.getInstance().displayImage( m.user_head_img, pic, ImageViewUtil.getRoundOptions(R.drawable.face_n));
                }

                name.setText("");
                if(!TextUtils.isEmpty(m.true_name)){
                    name.setText(m.true_name);
                }

                time.setText("");
                if(!TextUtils.isEmpty(m.create_time)){
                    // create_time carries a millisecond timestamp inside parentheses
                    String[] m1 = m.create_time.split("\\(");
                    // For example "a(123 4)b" becomes "123 4)b", then "123 4", then "123". The
                    // value must contain a '(' for m1[1] to exist.
                    String[] m2 = m1[1].split("\\)");
                    String[] m4 = m2[0].split(" ");
                    String timestamp = m4[0];

                    time.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(timestamp))));
                }


                content.setText("");
                if (!TextUtils.isEmpty(m.comment_content)) {
                    // isReplay_coment must be non-null whenever comment_content is set. "1" adds a
                    // prefix of "回复 ", the colored target name (a single space when it is missing)
                    // and " ：", and the comment text follows in either case.
                    if(m.isReplay_coment.equals("1")){

                        if(!TextUtils.isEmpty(m.reply_user_name)){
                            content.append("回复 ");
                            String sp = m.reply_user_name;
                            SpannableString builder = new SpannableString(sp);
                            ShuoMClickableSpan clickableSpan = new ShuoMClickableSpan(sp,m.reply_user_id);
                            builder.setSpan(clickableSpan, 0, sp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            content.append(builder);
                            content.append(" ：");
                        }else {
                            content.append("回复 ");
                            String sp = " ";
                            SpannableString builder = new SpannableString(sp);
                            ShuoMClickableSpan clickableSpan = new ShuoMClickableSpan(sp,m.reply_user_id);
                            builder.setSpan(clickableSpan, 0, sp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            content.append(builder);
                            content.append(" ：");
                        }
                    }
                    content.append(m.comment_content);
                }


                // The listener reads the comment back from the tapped view's tag, so the dialog
                // always gets the comment of the row that was touched.
                item.setTag(m);
                item.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        final CommentResult.Comment m = (CommentResult.Comment)arg0.getTag();
                        showPhotoDialog(m,designId);
                    }
                });
                addView(root);
            }

        }
    }

    class ShuoMClickableSpan extends ClickableSpan {

        String string;
        String id;

        public ShuoMClickableSpan(String s,String id) {
            string = s;
            this.id = id;
        }

        @Override
        public void onClick(View widget) {
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Only the text color is set, and ClickableSpan's default drawing is skipped, so the
            // name is colored but not underlined.
            ds.setColor(Color.parseColor("#435b8a"));
        }
    }
}
