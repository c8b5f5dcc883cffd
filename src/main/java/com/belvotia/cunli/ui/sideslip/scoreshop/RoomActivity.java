/*
 * Static page of points rules. Each rule is rendered from an HTML string so that its point values
 * show in red.
 */
package com.belvotia.cunli.ui.sideslip.scoreshop;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.ui.common.SliderToExitActivity;

/**
 * 积分规则
 * 
 * 
 */
public class RoomActivity extends SliderToExitActivity implements View.OnClickListener {

	/**
	 * Back bar; the only view whose click this screen handles.
	 */
	private LinearLayout title_ll_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_room);
		title_ll_back = (LinearLayout) findViewById(R.id.title_ll_back);
		title_ll_back.setOnClickListener(this);

		// Runs after setContentView, since it looks up the text views of that layout.
		setFont();
	}

	/**
	 * Fills each rule view with Html.fromHtml so the font color tags turn red instead of appearing
	 * as text.
	 */
	private void setFont() {

		TextView htmlFormateTv1 = (TextView) findViewById(R.id.room_tv1);
		String source1 = "每天登录“村里”APP均可获得<font color='red'>1</font>积分，连续七天登录可额外奖励<font color='red'>5</font>积分。";
		htmlFormateTv1.setText(Html.fromHtml(source1));

		TextView htmlFormateTv2 = (TextView) findViewById(R.id.room_tv2);
		String source2 = "单次发布信息，如邻里互助、乡里乡情等可获得积分，仅发布文字获得<font color='red'>2</font>积分奖励，发布文字+图片获得<font color='red'>3</font>积分。";
		htmlFormateTv2.setText(Html.fromHtml(source2));

		TextView htmlFormateTv3 = (TextView) findViewById(R.id.room_tv3);
		String source3 = "阅读法制资讯可获得<font color='red'>1</font>积分，包括“外面事”、“周围事”、“每日一谈”、“每日一法”。";
		htmlFormateTv3.setText(Html.fromHtml(source3));
		TextView htmlFormateTvstudy = (TextView) findViewById(R.id.room_tv_study);
		// Built from two joined literals; only the value in the first part is coloured.
		String sourceStudy = "学习法制资源可获得<font color='red'>5</font>积分，"
				+ "或更高积分，包括“法律法规”、“普法教材”、“普法讲堂”。";
		htmlFormateTvstudy.setText(Html.fromHtml(sourceStudy));

		TextView htmlFormateTv4 = (TextView) findViewById(R.id.room_tv4);
		String source4 = "单项评论他人发布的信息或回复他人的评论均可获取<font color='red'>2</font>积分。";
		htmlFormateTv4.setText(Html.fromHtml(source4));

		TextView htmlFormateTv5 = (TextView) findViewById(R.id.room_tv5);
		String source5 = "单次将“村里”APP中的信息分享到第三方社交应用均可获得<font color='red'>5</font>积分。";
		htmlFormateTv5.setText(Html.fromHtml(source5));

		TextView htmlFormateTv6 = (TextView) findViewById(R.id.room_tv6);
		// Holds two red values, one for the user and one for the service provider.
		String source6 = "与调解员或律师进行视频、电话或对话可获得<font color='red'>1</font>积分，服务者可获得<font color='red'>5</font>积分。";
		htmlFormateTv6.setText(Html.fromHtml(source6));

		TextView htmlFormateTv7 = (TextView) findViewById(R.id.room_tv7);
		String source7 = "完善个人资料信息，设置头像、姓名等均可获得<font color='red'>10</font>积分，此积分为一次性获得，修改无积分奖励。";
		htmlFormateTv7.setText(Html.fromHtml(source7));

		TextView htmlFormateTv8 = (TextView) findViewById(R.id.room_tv8);
		String source8 = "邀请亲人注册使用“村里”APP，每邀请一人且确定被邀请人登录“村里”APP可获得<font color='red'>10</font>积分。";
		htmlFormateTv8.setText(Html.fromHtml(source8));

		TextView htmlFormateTv9 = (TextView) findViewById(R.id.room_tv9);
		// The p tags become separate paragraphs. The embedded newline is read as ordinary
		// whitespace and does not break the line.
		String source9 = "<p>1、积分总和为每次获得积分累加所得。积分兑换后将减去兑换物品所花费的积分。</p>"
				+ "<p>2、“村里”鼓励、支持用户发布有助于社会团结、和谐的信息，如存在明显的散播谣言，发布\n"
				+ "违反社会稳定、和谐的信息。我们有权不予发放积分或收缴已发放积分</p>"
				+ "<p>3、“村里”所有商品由示例公司合作商提供</p>"
				+ "<p>4、“村里”积分规则最终解释权归示例公司所有。</p>"
				+ "<p>5、客服电话：4000-000-000 （工作日 8:30~17:30）</p>";
		htmlFormateTv9.setText(Html.fromHtml(source9));
	}

	@Override
	public void onClick(View v) {
		// Clicks from any other view do nothing.
		switch (v.getId()) {
		case R.id.title_ll_back:
			finish();
			break;

		}

	}
}
