/*
 * Edits the details of a 课题 in a form, then either returns them to the calling screen or posts
 * them to the server. getBaseDate fills the views and four numeric ids from an incoming
 * CreatDesign.AddBaseInfo and the tid extra. Four rows open picker activities whose results set a
 * label and an id in onActivityResult, and five rows open a text dialog that writes into a label.
 * The header's left action copies every label and id back into the same AddBaseInfo and returns it
 * with result code MyContants.KETI. connectNet sends most of the same values as a POST and closes
 * the screen when the reply's code is 0.
 */
package cn.brabezo.acivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brabezo.base.BaseActivity;
import cn.brabezo.base.CommunalParser;
import cn.brabezo.base.MyContants;
import cn.brabezo.model.CreatDesign;
import cn.brabezo.model.KeTiResult;
import cn.brabezo.myview.EditUserNameDialog;
import cn.brabezo.net.HttpAPI;
import cn.brabezo.net.HttpCallback;
import cn.brabezo.net.HttpNetUtils;
import cn.brabezo.utils.SharePreferenceUtils;
import cn.cylavel.R;

import com.lidroid.xutils.http.RequestParams;

/**
 * 课题
 * 
 */
public class KeTiActivity extends BaseActivity {

	/**
	 * Created lazily in connectNet and kept; the success callback reads the parsed reply from its
	 * t field.
	 */
	private CommunalParser<KeTiResult> mparser;
	private LinearLayout set_account_school;
	private LinearLayout set_gradle_account;
	private LinearLayout set_autaul_account;
	private LinearLayout set_num_account;
	private LinearLayout set_account_class;
	private LinearLayout set_account_type;
	private LinearLayout set_account_subject;
	/**
	 * Read from the launching intent in getBaseDate and sent unchanged as the tid parameter;
	 * getStringExtra leaves it null when the extra is absent.
	 */
	public String tid;
	private TextView set_book_text;
	private TextView set_school_text;
	private TextView set_autaul_text;
	private LinearLayout set_account_account;
	private LinearLayout set_account_study;
	private TextView set_account_text;
	private TextView set_class_text;
	private TextView set_type_text;
	private TextView set_subject_text;
	private BaseActivity mActivity;
	private EditText keti_content;
	private TextView set_gradle_text;
	private TextView set_num_text;
	/**
	 * Either the object handed in by the caller or a new one; dealHeaderClick overwrites its
	 * fields and returns this same instance.
	 */
	private CreatDesign.AddBaseInfo mAddBaseInfo;
	/**
	 * The four ids start at 1 and are replaced by the incoming AddBaseInfo or by picker results.
	 * connectNet forces any that are 0 back to 1.
	 */
	private int classTypeId = 1;
	private int gradeId = 1;
	private int subjectId = 1;
	private int subjectVersionId = 1;

	// dailog
	private void showEditNameDialog(String name, final int type) {
		// type selects which label gets the confirmed text: 0 set_account_text, 1 set_gradle_text,
		// 2 set_school_text, 3 set_num_text, 4 set_autaul_text. Any other value only dismisses the
		// dialog, so these codes must match the ones passed from onClick.
		final EditUserNameDialog dialog = new EditUserNameDialog(KeTiActivity.this,
				R.style.custom_dialog_style);
		dialog.setDefaultName(name);
		dialog.setOnDialogClickListener(new EditUserNameDialog.OnDialogClickListener() {

			@Override
			public void onSure(String name) {
				// The dialog is dismissed before the label is updated; the cancel callback changes
				// nothing on this screen.
				dialog.dismiss();
				if (type == 0) {
					set_account_text.setText(name);
				}
				if (type == 1) {
					set_gradle_text.setText(name);
				}
				if (type == 2) {
					set_school_text.setText(name);
				}
				if (type == 3) {
					set_num_text.setText(name);
				}
				if (type == 4) {
					set_autaul_text.setText(name);
				}
			}

			@Override
			public void onCancel() {

			}
		});
		dialog.show();
	}

	@Override
	public void connectNet() {
		if (mparser == null) {
			mparser = new CommunalParser<KeTiResult>(KeTiResult.class);
		}
		// A 0 id is sent as 1 and the field itself is rewritten. Example: a picker result without
		// its id key makes Bundle.getInt return 0, and the request then carries "1".
		if (subjectVersionId == 0) {
			subjectVersionId = 1;
		}
		if (subjectId == 0) {
			subjectId = 1;
		}
		if (classTypeId == 0) {
			classTypeId = 1;
		}
		if (gradeId == 0) {
			gradeId = 1;
		}
		// Labels are sent exactly as displayed and only the project text is trimmed. Example:
		// project "  Fractions " goes as "Fractions", while a school label with surrounding spaces
		// keeps them.
		RequestParams params = new RequestParams();
		params.addBodyParameter("tid", tid);
		params.addBodyParameter("project", keti_content.getText().toString().trim());
		params.addBodyParameter("subjectVersionId", subjectVersionId + "");
		params.addBodyParameter("subjectId", subjectId + "");
		params.addBodyParameter("classTypeId", classTypeId + "");
		params.addBodyParameter("gradeId", gradeId + "");
		params.addBodyParameter("teachinClass", set_gradle_text.getText().toString());
		params.addBodyParameter("belongSchool", set_school_text.getText().toString());
		// The author parameter comes from the stored user name, not from any field on this screen.
		params.addBodyParameter("desginAuthor", SharePreferenceUtils.getUserName(mActivity));
		params.addBodyParameter("chapter", set_account_text.getText().toString());
		params.addBodyParameter("classCoutns", set_num_text.getText().toString());

		HttpNetUtils.postData(mActivity, HttpAPI.ADD_BSDE, params, mparser, new HttpCallback() {

			@Override
			public void onSuccess(int statusCode, String result) {

				// Success needs a parsed reply with code 0. A null parse result or any other code
				// shows the failure toast and keeps the screen open.
				if (mparser.t != null && mparser.t.code == 0) {
					toast("提交成功");
					finish();
				} else {
					toast("提交失败");
				}
			}

			@Override
			public void onFailure(int statusCode) {

			}
		});
	}

	@Override
	public void dealHeaderClick(int type) {
		// Only the left title action returns data. The snapshot is read from the views, so edits
		// made here reach the caller without submitting.
		if (type == MyContants.TITLE_LEFT) {
			mAddBaseInfo.project = keti_content.getText().toString().trim();
			mAddBaseInfo.chapter = set_account_text.getText().toString().trim();
			mAddBaseInfo.subjectVersion = set_book_text.getText().toString().trim();
			mAddBaseInfo.subject = set_subject_text.getText().toString().trim();
			mAddBaseInfo.classType = set_type_text.getText().toString().trim();
			mAddBaseInfo.grade = set_class_text.getText().toString().trim();
			mAddBaseInfo.subjectVersionId = subjectVersionId;
			mAddBaseInfo.subjectId = subjectId;
			mAddBaseInfo.classTypeId = classTypeId;
			mAddBaseInfo.gradeId = gradeId;
			// belongSchool is copied untrimmed, unlike the other labels.
			mAddBaseInfo.belongSchool = set_school_text.getText().toString();
			mAddBaseInfo.studyClass = set_gradle_text.getText().toString().trim();
			mAddBaseInfo.classcount = set_num_text.getText().toString().trim();
			mAddBaseInfo.autaul = set_autaul_text.getText().toString().trim();
			Bundle bundle = new Bundle();
			// Stored under the same key that getBaseDate reads, so passing these extras back in
			// restores the form.
			bundle.putSerializable("AddBaseInfo", mAddBaseInfo);

			Intent intent = new Intent();
			intent.putExtras(bundle);// 加入数据
			// The result code MyContants.KETI travels with the bundle, and finish then delivers
			// both to the caller.
			setResult(MyContants.KETI, intent);
			finish();
		}

	}

	@Override
	public void findView() {
		// Every view used by the other hooks is looked up here. This must run before getBaseDate,
		// setListener and any click, or those hit null fields.
		set_account_account = (LinearLayout) findViewById(R.id.set_account_account);
		set_account_study = (LinearLayout) findViewById(R.id.set_account_study);
		set_account_subject = (LinearLayout) findViewById(R.id.set_account_subject);
		set_autaul_account = (LinearLayout) findViewById(R.id.set_autaul_account);
		set_account_class = (LinearLayout) findViewById(R.id.set_account_class);
		set_account_type = (LinearLayout) findViewById(R.id.set_account_type);
		set_num_account = (LinearLayout) findViewById(R.id.set_num_account);
		set_gradle_account = (LinearLayout) findViewById(R.id.set_gradle_account);

		set_account_text = (TextView) findViewById(R.id.set_account_text);
		set_autaul_text = (TextView) findViewById(R.id.set_autaul_text);
		set_book_text = (TextView) findViewById(R.id.set_book_text);
		set_autaul_text = (TextView) findViewById(R.id.set_autaul_text);
		set_subject_text = (TextView) findViewById(R.id.set_subject_text);
		set_class_text = (TextView) findViewById(R.id.set_class_text);
		set_type_text = (TextView) findViewById(R.id.set_type_text);
		set_school_text = (TextView) findViewById(R.id.set_school_text);
		set_account_school = (LinearLayout) findViewById(R.id.set_account_school);
		keti_content = (EditText) findViewById(R.id.keti_content);
		set_gradle_text = (TextView) findViewById(R.id.set_gradle_text);
		set_num_text = (TextView) findViewById(R.id.set_num_text);

	}

	@Override
	public void getBaseDate() {
		// Views are written below, so findView must already have run.
		tid = getIntent().getStringExtra("tid");
		mAddBaseInfo = (CreatDesign.AddBaseInfo) getIntent().getSerializableExtra("AddBaseInfo");
		// With no incoming object a fresh one is made, and the views and ids keep their layout and
		// field defaults.
		if (mAddBaseInfo == null) {
			mAddBaseInfo = new CreatDesign.AddBaseInfo();
		} else {
			// Only non-empty values replace the layout's text, so null or "" leaves the label as
			// it was.
			if (!TextUtils.isEmpty(mAddBaseInfo.project)) {
				keti_content.setText(mAddBaseInfo.project);
			}
			if (!TextUtils.isEmpty(mAddBaseInfo.subject)) {
				set_subject_text.setText(mAddBaseInfo.subject);
			}
			if (!TextUtils.isEmpty(mAddBaseInfo.chapter)) {
				set_account_text.setText(mAddBaseInfo.chapter);
			}
			if (!TextUtils.isEmpty(mAddBaseInfo.subjectVersion)) {
				set_book_text.setText(mAddBaseInfo.subjectVersion);
			}
			if (!TextUtils.isEmpty(mAddBaseInfo.grade)) {
				set_class_text.setText(mAddBaseInfo.grade);
			}
			if (!TextUtils.isEmpty(mAddBaseInfo.classType)) {
				set_type_text.setText(mAddBaseInfo.classType);
			}
			if (!TextUtils.isEmpty(mAddBaseInfo.studyClass)) {
				set_gradle_text.setText(mAddBaseInfo.studyClass);
			}
			if (!TextUtils.isEmpty(mAddBaseInfo.belongSchool)) {
				set_school_text.setText(mAddBaseInfo.belongSchool);
			}
			if (!TextUtils.isEmpty(mAddBaseInfo.classcount)) {
				set_num_text.setText(mAddBaseInfo.classcount);
			}
			if (!TextUtils.isEmpty(mAddBaseInfo.autaul)) {
				set_autaul_text.setText(mAddBaseInfo.autaul);
			}

			// 上传需要用到的id
			subjectVersionId = mAddBaseInfo.subjectVersionId;
			// The ids are copied even when 0 or when the matching label was empty; connectNet
			// later maps any 0 to 1.
			subjectId = mAddBaseInfo.subjectId;
			classTypeId = mAddBaseInfo.classTypeId;
			gradeId = mAddBaseInfo.gradeId;

		}
		// 定位到末尾
		Editable etext = keti_content.getText();
		// Moves the cursor to the end of the restored project text; for empty text, length 0 puts
		// it at the start.
		Selection.setSelection(etext, etext.length());
	}

	@Override
	public void init() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Each picker pairs a request code with its own result code, and both must match.
		// Otherwise the result is ignored and the label and id stay as they were.
		if (requestCode == MyContants.SET_CLASS && resultCode == MyContants.CLASS_SET) {
			Bundle extras = data.getExtras();
			set_class_text.setText(extras.getString("class"));
			// A missing classId key yields 0 here, which connectNet then sends as 1;
			// dealHeaderClick returns it as 0.
			gradeId = extras.getInt("classId");
		}
		if (requestCode == MyContants.SET_SUBJECT && resultCode == MyContants.SUBJECT_SET) {
			Bundle extras = data.getExtras();
			set_subject_text.setText(extras.getString("subject"));
			subjectId = extras.getInt("subjectId");
		}
		if (requestCode == MyContants.SET_TYPE && resultCode == MyContants.TYPE_SET) {
			Bundle extras = data.getExtras();
			set_type_text.setText(extras.getString("type"));
			classTypeId = extras.getInt("typeId");
		}
		if (requestCode == MyContants.SET_STUDY && resultCode == MyContants.STUDY_SET) {
			Bundle extras = data.getExtras();
			set_book_text.setText(extras.getString("study"));
			subjectVersionId = extras.getInt("studyId");
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Picker rows start child activities with request codes that onActivityResult checks. Text
		// rows open the dialog with the type code that picks the target label.
		switch (v.getId()) {
		case R.id.set_account_class:
			startActivityForResult(new Intent(mActivity, ClassActivity.class), MyContants.SET_CLASS);
			break;
		case R.id.set_account_subject:
			startActivityForResult(new Intent(mActivity, SubjectActivity.class),
					MyContants.SET_SUBJECT);
			break;
		case R.id.set_account_account:
			showEditNameDialog(set_account_text.getText().toString(), 0);
			break;
		case R.id.set_account_study:
			startActivityForResult(new Intent(mActivity, StudyActivity.class), MyContants.SET_STUDY);
			break;
		case R.id.set_account_type:
			startActivityForResult(new Intent(mActivity, TypeActivity.class), MyContants.SET_TYPE);
			break;
		case R.id.set_gradle_account:
			showEditNameDialog(set_gradle_text.getText().toString(), 1);
			break;
		case R.id.set_account_school:
			showEditNameDialog(set_school_text.getText().toString(), 2);
			break;
		case R.id.set_num_account:
			showEditNameDialog(set_num_text.getText().toString(), 3);
			break;
		case R.id.set_autaul_account:
			showEditNameDialog(set_autaul_text.getText().toString(), 4);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mActivity serves as the Context for picker intents, the user-name lookup and the POST,
		// so it must be non-null before any click or submit.
		mActivity = this;
		setView(R.layout.activity_keti, MyContants.TITLE_LEFT_TEXT);
		setTitle("课题");
	}

	@Override
	public void setListener() {
		// All nine rows share this activity's onClick, which dispatches on the view id.
		set_account_study.setOnClickListener(this);
		set_account_subject.setOnClickListener(this);
		set_account_class.setOnClickListener(this);
		set_account_type.setOnClickListener(this);
		set_account_account.setOnClickListener(this);
		set_account_school.setOnClickListener(this);
		set_gradle_account.setOnClickListener(this);
		set_num_account.setOnClickListener(this);
		set_autaul_account.setOnClickListener(this);

	}

	@Override
	public void setNetData() {

	}
}
