package com.belvotia.cunli.ui.shoping;

/**
 * Profile fields of a user, filled directly from the server's JSON fields by name.
 */
public class MineDetialBean {
	public int groupId;// 用户所属的用户组
	public int passCount;// 通过课程数
	/**
	 * birthday and registerTime are long while gettime is int, so the two kinds of time value are
	 * stored differently.
	 */
	public long birthday;// 出生日期
	public double passRate;// 通过率
	public int id;// 用户id
	public String bgImg;
	public long registerTime;
	public String nick;
	public boolean isDisabled;// 是否封禁
	public int gettime;// 最后修改时间
	public int gender;// 性别
	public int favourCount;// 收藏数
	public int careerId;// 职业
	public String idCard;// 身份证号码
	public int areaId;
	public int cityId;
	public int todayTime;// 今日时长
	public int townId;
	public int proId;
	public int countyId;
	public int validateCount;// 验证数
	public String huanxinUserName;
	public String realname;// 真实姓名
	public String mobile;// 手机号码
	public int monthRank;// 月排名
	public int score;// 积分
	public int monthTime;// 本月时长
	public String userSignature;// 签名
	public String username;
	public int rank;// 排名
	public String userImg;// 头像
}
