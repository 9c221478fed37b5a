/*
 * Edits the text of one analysis row. getBaseDate shows the "title" and "content" extras and moves
 * the cursor to the end of the text. The right header button returns the trimmed text under
 * "content" with result code EDIT_TAG, which XueQingActivity1 writes into the row it opened. The
 * left button closes without setting a result.
 */
package cn.brabezo.acivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.widget.EditText;

import cn.brabezo.base.BaseActivity;
import cn.brabezo.base.MyContants;
import cn.cylavel.R;

public class YingItemActivity extends BaseActivity
{
	private BaseActivity mActivity;
	private EditText jiaocai_edit;
	public String content = "";
	public String title = "";

	public void connectNet()
	{
	}

	public void dealHeaderClick(int which)
	{
		if (which == MyContants.TITLE_LEFT)
		{
			finish();
		}
		if (which == MyContants.TITLE_RIGHT)
		{
			Intent mIntent = new Intent();
			mIntent.putExtra("content", jiaocai_edit.getText().toString()
					.trim());
			// EDIT_TAG is the only code XueQingActivity1 acts on; leaving any other way keeps the
			// caller's row unchanged.
			setResult(MyContants.EDIT_TAG, mIntent);
			finish();
		}
	}

	public void findView()
	{
		this.jiaocai_edit = ((EditText) findViewById(R.id.jiaocai_edit));
	}

	public void getBaseDate()
	{
		title = getIntent().getStringExtra("title");
		content = getIntent().getStringExtra("content");
		setTitle(title);
		this.jiaocai_edit.setText(content);
		// Put the cursor at the end of the text
		Editable mEditable = jiaocai_edit.getText();
		Selection.setSelection(mEditable, mEditable.length());
	}

	public void init()
	{
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.mActivity = this;
		setView(R.layout.activity_jiaocai, MyContants.TITLE_ALL_TEXT);
		setRightText("确定");
	}

	public void setListener()
	{
	}

	public void setNetData()
	{
	}
}
