/*
 * Comment screen built on MyWayActivity that swaps in its own title and a "发送" send button.
 */
package cn.brabezo.acivity;

import android.os.Bundle;

/**
 * 评论设计：同意见反馈(MyWayActivity)，extras "toUserId"、"designId"(String)、"parentId"(int)，标题栏右侧"发送"提交
 */
public class CommentActivity extends MyWayActivity {

	{
		name = "评论";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(name);
		setRightText("发送");
	}
}
