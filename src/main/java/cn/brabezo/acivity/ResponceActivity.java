/*
 * Reply screen that reads "parentId" as a String and titles itself "回复".
 */
package cn.brabezo.acivity;

import android.os.Bundle;

/**
 * 回复评论：同CommentActivity，"parentId"为被回复评论的id(String)
 */
public class ResponceActivity extends CommentActivity {

	@Override
	public void getBaseDate() {
		super.getBaseDate();
		parentId = getIntent().getStringExtra("parentId");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super, because CommentActivity.onCreate uses name as the title.
		name = "回复";
		super.onCreate(savedInstanceState);
	}
}
