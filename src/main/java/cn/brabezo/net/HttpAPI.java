/*
 * Endpoint table for the app's web service: each field is the base string followed by a service
 * file and method, built once when the class is initialized. The fields are public, static and not
 * final, so other code can reassign them, but assigning cylavel later does not rebuild the others,
 * which already hold their concatenated values. Methods are grouped under services such as user,
 * TeachPlan, CreatPlan, Favorite, Message, designPraise and baseinfo.
 */
package cn.brabezo.net;

/**
 * API
 * 
 */
public class HttpAPI {

	/**
	 * Ends with a slash, so each suffix below begins with the service name; a leading slash on a
	 * suffix would double it.
	 */
	public static String cylavel = "http://api.teachplan.example/API/";

	public static String GETCODE = cylavel + "user.asmx/SMSVerificationCodes";// 获取验证码

	/**
	 * SSSS, SSSS1 and SSSS3 differ only in the method: locking1, locking2 and locking3.
	 */
	public static String SSSS = cylavel + "CreatPlan.asmx/locking1";// 是否加锁

	public static String SSSS1 = cylavel + "CreatPlan.asmx/locking2";// 是否加锁

	public static String SSSS3 = cylavel + "CreatPlan.asmx/locking3";// 是否加锁

	public static String FORGET_PASS = cylavel
			+ "user.asmx/SMSFindPassword";// 忘记密码

	public static String REST_PASS = cylavel + "user.asmx/RestPassword";// 重置密码

	/**
	 * For example, LOGIN is the base string with user.asmx/loginAuthentication appended directly
	 * after its final slash.
	 */
	public static String LOGIN = cylavel + "user.asmx/loginAuthentication";// 登陆

	/**
	 * Strings keep their casing as written; this table mixes User.asmx with user.asmx, and
	 * DesignComment.asmx with designComment.asmx.
	 */
	public static String GET_USERINFO = cylavel + "User.asmx/userBaseInfo";// 获取用户信息

	public static String SET_ACCOUNT = cylavel + "user.asmx/register";// 注册

	public static String STUDY_NEW = cylavel
			+ "TeachPlan.asmx/NewestTeachPlan";// 最新

	public static String ATTENDT_DESIGN = cylavel
			+ "TeachPlan.asmx/PlanOfMyfollows";// 关注

	public static String STUDY_HOST = cylavel
			+ "TeachPlan.asmx/HotestTeachPlan";// 热门

	public static String SEARCH_DESIGN = cylavel
			+ "TeachPlan.asmx/TeachPlanSearch";// 查询

	public static String SEARCH_USER = cylavel + "TeachPlan.asmx/UserSearch";

	public static String SQUARE = cylavel + "Activity.asmx/ActivityList";// 教学广场

	public static String PRO_DETAIL = cylavel
			+ "TeachPlan.asmx/TeachPlanDetails";// 教学详情

	/**
	 * GROUP_LIST, CHANGE_GROUP, ADD_GROUP and DELECT_GROUP call the groupList, updateGroup,
	 * addGroup and deleteGroup methods on Favorite.asmx.
	 */
	public static String GROUP_LIST = cylavel + "Favorite.asmx/groupList"; // 分组列表

	public static String CHANGE_GROUP = cylavel
			+ "Favorite.asmx/updateGroup"; // 修改分组

	public static String ADD_GROUP = cylavel + "Favorite.asmx/addGroup"; // 新增

	public static String DELECT_GROUP = cylavel + "Favorite.asmx/deleteGroup";

	/**
	 * The same four method names on TeachPlan.asmx; the E suffix is what tells these fields apart
	 * from the Favorite ones.
	 */
	public static String GROUP_LISTE = cylavel + "TeachPlan.asmx/groupList";

	public static String CHANGE_GROUPE = cylavel
			+ "TeachPlan.asmx/updateGroup";

	public static String ADD_GROUPE = cylavel + "TeachPlan.asmx/addGroup";

	public static String DELECT_GROUPE = cylavel
			+ "TeachPlan.asmx/deleteGroup";

	/**
	 * The same four group methods again, this time on User.asmx.
	 */
	public static String GROUP_ATTENT = cylavel + "User.asmx/groupList";

	public static String CHANGE_ATTENT = cylavel + "User.asmx/updateGroup";

	public static String ADD_ATTENT = cylavel + "User.asmx/addGroup";

	public static String DELECT_ATTENT = cylavel + "User.asmx/deleteGroup";

	public static String DESIGN_COLLECT = cylavel
			+ "Favorite.asmx/favoriteDesign";// 收藏

	public static String CITY_LIST = cylavel + "baseinfo.asmx/Teach_areaList";// 市列表

	/**
	 * Holds the same string as NOT_READ, since both end in Message.asmx/unReadMessageCount.
	 */
	public static String ZNA_NUM = cylavel + "Message.asmx/unReadMessageCount";// 未读消息数

	public static String CHANGE_COLLECT = cylavel
			+ "Favorite.asmx/changeFavouriteGroup"; // 修改收藏分组

	public static String DESIGN_ZAN = cylavel
			+ "designPraise.asmx/designPraise"; // 点赞

	public static String ATTENT = cylavel + "User.asmx/userFollowList"; // 关注列表

	public static String FANS = cylavel + "User.asmx/userFansList"; // 粉丝列表

	public static String SET_ATTENT = cylavel + "User.asmx/followUser"; // 关注

	/**
	 * Unlike the follow endpoints around it on User.asmx, this one targets Favorite.asmx.
	 */
	public static String CHA_ATTENT = cylavel + "Favorite.asmx/changeFollowGroup"; // 修改关注分组

	public static String GET_ATTENT = cylavel + "user.asmx/IsFollow"; // 是否关注

	public static String MY_DESIGN = cylavel + "TeachPlan.asmx/MyteachPlan"; // 我的教案

	public static String MY_COLLECT = cylavel
			+ "Favorite.asmx/myFavoriteDesignList"; // 我的收藏

	public static String ZAN_LIST = cylavel
			+ "designPraise.asmx/PraiseMeList"; // 赞我的列表

	public static String DETAIL_ZAN_LIST = cylavel
			+ "designPraise.asmx/designPraiseInfo"; // 教案点赞信息

	public static String INFO_COMMENT = cylavel
			+ "DesignComment.asmx/getMyComment"; // 我的评论

	public static String ADD_COMMENT = cylavel
			+ "designComment.asmx/addDesignComment"; // 评论

	public static String NOT_READ = cylavel
			+ "Message.asmx/unReadMessageCount"; // 未读消息
	public static String NOT_READ_LIST = cylavel
			+ "Message.asmx/unReadMessage"; // 未读消息列表

	public static String BLOCK_NEWS = cylavel + "user.asmx/blockUser"; // 设置屏蔽

	public static String DELECT_MESSAGE = cylavel
			+ "Message.asmx/deleteMessage"; // 删除消息

	public static String CLASS_TYPE = cylavel
			+ "baseinfo.asmx/ClasstypeList"; // 课型列表

	/**
	 * baseinfo.asmx supplies the lookup lists: class types, grades, subjects and subject versions,
	 * plus CITY_LIST above.
	 */
	public static String GRADLE_LIST = cylavel + "baseinfo.asmx/GradeList"; // 年级列表

	public static String SUB_LIST = cylavel + "baseinfo.asmx/SubjectList"; // 科目列表

	public static String SUB_VER = cylavel
			+ "baseinfo.asmx/subject_versionList"; // 版本列表

	/**
	 * From ADD_BSDE to PRO_UP, every entry targets CreatPlan.asmx, one method per section of a
	 * plan.
	 */
	public static String ADD_BSDE = cylavel + "CreatPlan.asmx/AddBaseInfo"; // 保存教案基本信息

	public static String ADD_FANSI = cylavel
			+ "CreatPlan.asmx/teachingReflection"; // 保存教学反思

	public static String ANALYSE = cylavel + "CreatPlan.asmx/AnalyseInsert"; // 保存教学分析

	public static String TARGET = cylavel + "CreatPlan.asmx/TargetInsert"; // 保存教学目标

	public static String STRATEGY = cylavel + "CreatPlan.asmx/StrategyInsert"; // 保存教学策略

	public static String TOOL = cylavel + "CreatPlan.asmx/ToolInsert"; // 保存学习工具资源

	public static String EVALUATE = cylavel + "CreatPlan.asmx/EvaluateInsert"; // 保存教学评价

	public static String PRO_UP = cylavel + "CreatPlan.asmx/ProcessInsert"; // 上传过程步骤

	/**
	 * Publishing and deleting a plan go to TeachPlan.asmx, not to the CreatPlan.asmx service used
	 * for saving its sections.
	 */
	public static String PUST_PLAN = cylavel + "TeachPlan.asmx/publicPlan"; // 发布教案

	public static String CHANGE_USERINFO = cylavel
			+ "user.asmx/UpdatePersonInfo"; // 修改用户信息

	public static String COMMENT_LIST = cylavel
			+ "TeachPlan.asmx/getDesignComment"; // 获取教案评论列表

	public static String DELECT_DE = cylavel
			+ "TeachPlan.asmx/deletePlan"; // 删除教案

	public static String CAOGAO = cylavel
			+ "TeachPlan.asmx/MyteachPlanDrafts"; // 我的草稿

	public static String LIANXI = cylavel
			+ "user.asmx/getEachFollowList"; // 获取互相关注的人

	public static String SHAIXUAN = cylavel
			+ "TeachPlan.asmx/HotestandNewTeachPlanSearch"; // 筛选

	public static String XIETONG = cylavel
			+ "TeachPlan.asmx/Coordination"; // 协同
	public static String ZHIZHAO = cylavel
			+ "TeachPlan.asmx/readCoordinationMessage"; // 读取信息
	/**
	 * This coordination message endpoint is separate from SEND_MESSAGE, which targets
	 * Message.asmx.
	 */
	public static String SEND_ZHIZHAO = cylavel
			+ "TeachPlan.asmx/CoordinationMessage"; // 发送消息

	public static String PLAN_PHOTO = cylavel
			+ "TeachPlan.asmx/planPhotoList"; // 课程相册

	public static String SET_HOME_PIC = cylavel
			+ "user.asmx/setBackGround"; // 更改主页图片

	public static String SET_USER_PIC = cylavel
			+ "user.asmx/setHeadPic"; // 更改头像

	public static String MESSAGE_LIST = cylavel
			+ "Message.asmx/getDialogue"; // 聊天记录

	public static String SEND_MESSAGE = cylavel
			+ "Message.asmx/sendMessage"; // 发送消息

	public static String SET_DESIGNGROUP = cylavel + "TeachPlan.asmx/Designtogrpup"; // 设计添加到小组

	/**
	 * Queries block state on User.asmx, while BLOCK_NEWS sets it through user.asmx/blockUser.
	 */
	public static String GET_PINGBI = cylavel + "User.asmx/isBlockUser"; // 是否屏蔽

}
