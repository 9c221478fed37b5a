/*
 * Collects the details for a new account and posts them as a registration request, returning the
 * login name and password to the caller when the server accepts them. Five profile values are
 * chosen in picker screens: each row starts a picker with its own request code, and
 * onActivityResult writes the returned value into that row's TextView. connectNet later reads
 * those TextViews when it builds the request. The next button either validates the typed password
 * and user name (choose 0) or uses openId for both. It then calls connectNet, and the parsed reply
 * reaches setNetData through the success callback. getBaseDate touches no_disanfang, so findView
 * must have run before it.
 */
package cn.brabezo.acivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brabezo.base.BaseActivity;
import cn.brabezo.base.CommunalParser;
import cn.brabezo.base.MyContants;
import cn.brabezo.model.GroupListResult;
import cn.brabezo.net.HttpCallback;
import cn.brabezo.net.HttpNetUtils;
import cn.brabezo.utils.SharePreferenceUtils;
import cn.cylavel.R;

import com.lidroid.xutils.http.RequestParams;

import java.net.URLEncoder;

public class SetAccountActivity extends BaseActivity {

	/**
	 * Set in onCreate; used as the context for the network call and for starting the picker
	 * screens.
	 */
	private BaseActivity mActivity;
	private Button set_account_next;
	/**
	 * Clickable rows that each open one picker; the matching TextView in the next field shows what
	 * that picker returned.
	 */
	private LinearLayout set_account_location, set_account_study,
			set_account_subject, set_account_class, set_account_type;
	private TextView set_location_text, set_book_text, set_subject_text,
			set_class_text, set_type_text;

	/**
	 * set_account_one holds the password: it is length-checked on submit and its input type is
	 * toggled between hidden and shown.
	 */
	private EditText set_account_one, set_account_name,set_yaoqing_text;
	private CheckBox set_account_check;
    private ImageView  password_image;
	private LinearLayout password_image_line;
	/**
	 * Created in getBaseDate and handed to postData; setNetData reads the parsed reply from its t
	 * field once the success callback fires.
	 */
	private CommunalParser<GroupListResult> mparser;
	/**
	 * Never null after getBaseDate: a missing or empty intent extra leaves it as an empty string.
	 */
	String mobileNum = "";

	@Override
	public void connectNet() {
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("mobileNum", mobileNum); 
		requestParams.addBodyParameter("passWord",passString);
		requestParams.addBodyParameter("loginName", nameString);
		// An empty real name falls back to the login name, e.g. trueName "" and nameString "abc"
		// sends "abc". The field itself is overwritten, so later calls keep the fallback.
		if(TextUtils.isEmpty(trueName)){
			trueName=nameString;
		}
		requestParams.addBodyParameter("trueName", trueName);
		// type is 1 or 2, fixed in getBaseDate from the choose extra, and is sent as its decimal
		// text.
		requestParams.addBodyParameter("type", type+"");
		requestParams.addBodyParameter("HeadPic",
				SharePreferenceUtils.getUserPic(mActivity));
		
		// Encoding these plain ASCII keys returns them unchanged. If any exception is thrown
		// partway, it is swallowed and the request is still posted with the parameters added up to
		// that point.
		try {
			requestParams.addBodyParameter(URLEncoder.encode("teachingArea","UTF-8"),  
					set_location_text.getText().toString().trim());
			requestParams.addBodyParameter(URLEncoder.encode("subjectVersion","UTF-8"),  
					set_book_text.getText().toString().trim());
			requestParams.addBodyParameter(URLEncoder.encode("subject","UTF-8"),  
					set_subject_text.getText().toString().trim());
			requestParams.addBodyParameter(URLEncoder.encode("teachingClasses","UTF-8"),  
					set_class_text.getText().toString().trim());
			requestParams.addBodyParameter(URLEncoder.encode("inviteUser","UTF-8"),  
					set_yaoqing_text.getText().toString().trim());
			requestParams.addBodyParameter(URLEncoder.encode("teachingAge","UTF-8"),  
					set_type_text.getText().toString().trim());
		} catch (Exception e) { 
		}
		// postData parses the reply into mparser, and onSuccess hands off to setNetData. The
		// failure callback takes no action here.
		HttpNetUtils.postData(mActivity, "http://www.service.example/API/user.asmx/register",
				requestParams, mparser, new HttpCallback() {

			@Override
			public void onFailure(int arg0) {
			
			}

			@Override
			public void onSuccess(int arg0, String arg1) {
				setNetData();
			}
		});
	}

	/**
	 * choose comes from the intent (default 0) and picks the submit path; type is 1 when choose is
	 * 0 and 2 otherwise.
	 */
	private int type, choose;
	/**
	 * nameString and passString are filled just before connectNet and are what setNetData hands
	 * back to the caller; openId is read from the intent.
	 */
	private String nameString = "",openId="";
	/**
	 * Container that getBaseDate shows only when choose is 0 and hides otherwise.
	 */
	private LinearLayout no_disanfang;
	@Override
	public void dealHeaderClick(int type) {
		if (type == MyContants.TITLE_LEFT) {
			finish();
		}
	}

	private String passString = "";
	@Override
	public void findView() {
		set_account_next = (Button) findViewById(R.id.set_account_next);
		set_account_location = (LinearLayout) findViewById(R.id.set_account_location);
		set_account_study = (LinearLayout) findViewById(R.id.set_account_study);
		set_account_subject = (LinearLayout) findViewById(R.id.set_account_subject);
		set_account_class = (LinearLayout) findViewById(R.id.set_account_class);
		set_account_type = (LinearLayout) findViewById(R.id.set_account_type);

		set_location_text = (TextView) findViewById(R.id.set_location_text);
		set_book_text = (TextView) findViewById(R.id.set_book_text);
		set_subject_text = (TextView) findViewById(R.id.set_subject_text);
		set_class_text = (TextView) findViewById(R.id.set_class_text);
		set_type_text = (TextView) findViewById(R.id.set_type_text);

		set_account_one = (EditText) findViewById(R.id.set_account_one);
		set_account_name = (EditText) findViewById(R.id.set_account_name);
		set_account_check = (CheckBox) findViewById(R.id.set_account_check);
		set_yaoqing_text=(EditText)findViewById(R.id.set_yaoqing_text);
		password_image=(ImageView) findViewById(R.id.password_image);
		password_image_line=(LinearLayout)findViewById(R.id.password_image_line);
		no_disanfang=(LinearLayout) findViewById(R.id.no_disanfang);
	}
	private String trueName="";
	@Override
	public void getBaseDate() {
		// The parser must exist before the next button can trigger connectNet.
		mparser = new CommunalParser<GroupListResult>(GroupListResult.class);
		if (!TextUtils.isEmpty(getIntent().getStringExtra("mobileNum")))
			mobileNum = getIntent().getStringExtra("mobileNum");
		else
			mobileNum = "";
		
		if (!TextUtils.isEmpty(getIntent().getStringExtra("trueName")))
			trueName = getIntent().getStringExtra("trueName");
		else
			trueName = "";
		choose=getIntent().getIntExtra("choose", 0);
		// getStringExtra returns null when the extra is absent, and in the non-zero choose path
		// this value is sent as both login name and password.
		openId=getIntent().getStringExtra("openId");
		// Any non-zero choose, not just 1, hides the container and selects type 2.
		if(choose==0){
			no_disanfang.setVisibility(View.VISIBLE);
			type=1;
		}else{
			no_disanfang.setVisibility(View.GONE);
			type=2;
		}
	}

	@Override
	public void init() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each block fills a field only when the request code sent from onClick meets the result
		// code that picker sets. A match is followed by reading the data's extras with no null
		// check.
		if (requestCode == MyContants.SET_CLASS
				&& resultCode == MyContants.CLASS_SET) {
			Bundle bundle = data.getExtras();
			set_class_text.setText(bundle.getString("class"));
		}
		if (requestCode == MyContants.SET_LOCATION
				&& resultCode == MyContants.LOCATION_SET) {
			Bundle bundle = data.getExtras();
			set_location_text.setText(bundle.getString("location"));
		}
		if (requestCode == MyContants.SET_SUBJECT
				&& resultCode == MyContants.SUBJECT_SET) {
			Bundle bundle = data.getExtras();
			set_subject_text.setText(bundle.getString("subject"));
		}
		// The picked value lands in set_type_text, which connectNet sends as teachingAge.
		if (requestCode == MyContants.SET_TYPE
				&& resultCode == MyContants.TYPE_SET) {
			Bundle bundle = data.getExtras();
			set_type_text.setText(bundle.getString("type"));
		}
		// The study pick fills set_book_text, which connectNet sends as subjectVersion.
		if (requestCode == MyContants.SET_STUDY
				&& resultCode == MyContants.STUDY_SET) {
			Bundle bundle = data.getExtras();
			set_book_text.setText(bundle.getString("study"));
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.set_account_location:
			startActivityForResult(new Intent(mActivity, CityActivity.class),
					MyContants.SET_LOCATION);
			break;
		case R.id.set_account_class:
			startActivityForResult(new Intent(mActivity, ClassActivity1.class),
					MyContants.SET_CLASS);
			break;
		case R.id.set_account_subject:
			startActivityForResult(new Intent(mActivity,
					SubjectActivity1.class), MyContants.SET_SUBJECT);
			break;
		case R.id.set_account_study:
			startActivityForResult(new Intent(mActivity, StudyActivity.class),
					MyContants.SET_STUDY);
			break;
		case R.id.set_account_type:
			startActivityForResult(new Intent(mActivity, JiaoLingActivity.class),
					MyContants.SET_TYPE);
			break;
		case R.id.password_image_line:
			// toggle between visible and hidden password input
			if(set_account_one.getInputType()==(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)){
				set_account_one.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
				password_image.setBackgroundResource(R.drawable.icon_pw_hide);
				// Moves the cursor to after the last character once the input type has changed, so
				// typing continues at the end.
				Editable etable = set_account_one.getText();
		        Selection.setSelection(etable, etable.length());
			}else{
				set_account_one.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				password_image.setBackgroundResource(R.drawable.icon_pw_show);
				Editable etable = set_account_one.getText();
		        Selection.setSelection(etable, etable.length());
			}
			break;
		case R.id.set_account_next:
			// With choose 0, each check shows a toast and returns without any request. The checks
			// are: a non-empty password, a trimmed length from 6 to 16 inclusive (5 characters
			// fail, 16 pass), a non-empty user name, and a ticked agreement box.
			if(choose==0){
				if(TextUtils.isEmpty(set_account_one.getText().toString().trim())){
					toast("密码不能为空");
					return;
				}
				if (set_account_one.getText().toString().trim().length() < 6
						|| set_account_one.getText().toString().trim().length() > 16) {
					toast("请输入正确密码");
					return;
				}
				if (TextUtils.isEmpty(set_account_name.getText().toString().trim())) {
					toast("请输入用户名");
					return;
				}
				if (!set_account_check.isChecked()) {
					toast("请同意织布鸟协议服务");
					return;
				}
				// Trimmed values are stored so that connectNet sends them and setNetData returns
				// the same strings.
				nameString = set_account_name.getText().toString().trim();
				passString=set_account_one.getText().toString().trim();
				connectNet();
			
			}else{
				// The non-zero path skips every check, including the agreement box, and submits
				// openId as both name and password.
				nameString = openId;
				passString=openId;
				connectNet();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.activity_set_account, MyContants.TITLE_ONLE_LEFT);
		setTitle("账户设置");
		mActivity = this;
	}

	@Override
	public void setListener() {
		set_account_next.setOnClickListener(this);
		set_account_location.setOnClickListener(this);
		set_account_study.setOnClickListener(this);
		set_account_subject.setOnClickListener(this);
		set_account_class.setOnClickListener(this);
		set_account_type.setOnClickListener(this);
		password_image_line.setOnClickListener(this);
	}

	@Override
	public void setNetData() {
		// A null parse result shows the generic toast. Code 0 returns name and pass under the
		// isZhuCe result code and closes. Any other code shows statusStr only when it is
		// non-empty.
		if (mparser.t != null) {
			GroupListResult mResult = this.mparser.t;
			if (mResult.code == 0) {
				 Bundle bundle=new  Bundle();
				 Intent intent = new Intent();
				 bundle.putString("name", nameString);
				 bundle.putString("pass", passString);
				 intent.putExtras(bundle);
				 setResult(MyContants.isZhuCe, intent);
				 finish();
			} else {
				if (!TextUtils.isEmpty(mResult.statusStr))
					toast(mResult.statusStr);
			}
		} else {
			toast();
		}
	}
}
