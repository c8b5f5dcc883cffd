/*
 * Shows a contact list loaded from the server, in a mode chosen by the "type" intent extra:
 * "hotline", "honor", "group", or a plain directory. onCreate sets up the views from the intent,
 * then starts an asynchronous request. Its response is filtered against str_userId, sorted by the
 * pinyin of each real name, and shown through ContactsListHotLineAdapter in hotline and group
 * modes. The side bar jumps the list to a letter section, and the adapter reports the selection
 * count back through click(). The static choice lists are recreated on each start and read by the
 * confirm button.
 */
package com.belvotia.cunli.ui.friends;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.belvotia.cunli.R;
import com.belvotia.cunli.adapter.ContactsListAdapter;
import com.belvotia.cunli.adapter.ContactsListHotLineAdapter;
import com.belvotia.cunli.bean.ContactsBean;
import com.belvotia.cunli.customview.SideBar;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.ResponseDialog;
import com.belvotia.cunli.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 电话列表界面
 * 
 */
public class ContactsActivity extends BaseFrangmentActivity implements
		ContactsListHotLineAdapter.Callback {

	private ContactsListAdapter adapter;
	private ContactsListHotLineAdapter adapterhotline;
	private EditText searchEt;
	private SideBar sideBar;
	private TextView dialog, title_bar_name, title_bar_name1, btn,
			vg_name_tv;
	private Spinner search_ch;
	private LinearLayout title_ll_back;
	private ListView telListView;

	/**
	 * Holds contact ids in hotline mode but Huanxin user names in group mode, because updateListUI
	 * compares against a different field in each mode.
	 */
	private String str_userId = "";// 需要从列表中排除的用户ID，逗号分隔

	private RelativeLayout contacts_smvg_rlyt;
	private List<String> exitingMembers;
	private int grouplistsize;

	/**
	 * Static, so they are shared by every instance and stay reachable through the getters after
	 * the activity closes; initViews replaces both with empty lists.
	 */
	private static ArrayList<String> choicehotline, choicegroup;
	private Context context;
	private List<Integer> listItemID = new ArrayList<Integer>();

	protected boolean isCreatingNewGroup;
	
	private String type;
	private String groupId;

	public static ArrayList<String> getChoicehotline() {
		return choicehotline;
	}

	public static ArrayList<String> getChoicegroup() {
		return choicegroup;
	}
	private String[] search_choice = { "姓名", "地区" };	
	private int search_sure;
	
	/**
	 * initViews must run before the request, because updateListUI reads type and str_userId when
	 * the response arrives.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts);		
		initViews();
		getContacts();
		getContactsFromServer();
		context = this.getApplicationContext();
	}

	private void initViews() {
		// A "type" extra is required, since equals is called on it directly in several places.
		type = getIntent().getStringExtra("type");
		groupId = getIntent().getStringExtra("groupId");
		title_ll_back = (LinearLayout) findViewById(R.id.title_ll_back);
		telListView = (ListView) findViewById(R.id.tel_list);
		searchEt = (EditText) findViewById(R.id.search_et);
		contacts_smvg_rlyt = (RelativeLayout) findViewById(R.id.contacts_smvg_rlyt);
		title_bar_name1 = (TextView) findViewById(R.id.title_bar_name1);
		btn = (TextView) findViewById(R.id.title_right_btn);
		btn.setText("确定");
		title_bar_name = (TextView) findViewById(R.id.title_bar_name);
		vg_name_tv = (TextView) findViewById(R.id.vg_name_tv);
		choicehotline = new ArrayList<String>();
		choicegroup = new ArrayList<String>();

		if (type.equals("hotline")) {
			title_bar_name.setText("添加亲人");
			str_userId = getIntent().getStringExtra("userIds");
			btn.setVisibility(View.VISIBLE);
		}  else if (type.equals("honor")) {
			btn.setVisibility(View.GONE);
			title_bar_name.setText("添加人员");
		} else if(type.equals("group")){
			vg_name_tv.setText("从同村人和互相关注的人中选择");
			title_bar_name1.setText("添加群成员");
			title_bar_name.setVisibility(View.GONE);
			contacts_smvg_rlyt.setVisibility(View.VISIBLE);
			btn.setVisibility(View.VISIBLE);
			// No groupId means a new group is being created, so only the current user's Huanxin
			// name is excluded and they cannot pick themselves.
			if (groupId == null) {
				isCreatingNewGroup = true;
				StringBuffer buffer = new StringBuffer();
				buffer.append(CLApplication.getInstance().getUser_2().getHuanxinUserName());
				str_userId = buffer.toString();
			} else {
				// 创建群后
				StringBuffer buffer = new StringBuffer();
				// Joins the known members with commas and then drops the trailing comma, e.g.
				// ["a","b"] gives "a,b,", which becomes "a,b".
				if (exitingMembers != null) {
					for (String uuser : exitingMembers) {
						buffer.append(uuser);
						buffer.append(",");
					}
				}
				if (buffer.length() > 0) {
					buffer.deleteCharAt(buffer.length() - 1);
				}
				str_userId = buffer.toString();
			}
			if (exitingMembers == null) {
				exitingMembers = new ArrayList<String>();
			}
		} else {
			title_bar_name.setText("通讯录");
			btn.setVisibility(View.GONE);
		}
		
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// In hotline mode an empty selection shows a toast and stops. In group mode at
				// least one pick returns the names as a String[] under "newmembers" and closes the
				// screen; an empty group selection does nothing.
				if (type.equals("hotline")) {
					if (choicehotline.size() > 0) {
					} else {
						ToastUtils.ShowToastMessage("请先选择亲人", ContactsActivity.this);
						return;
					}
				} else if(type.equals("group")){
					if (choicegroup.size() > 0) {
						setResult(RESULT_OK,new Intent().putExtra("newmembers",choicegroup.toArray(new String[0])));
						finish();
					} 
				}
				 
			}
		});

		title_ll_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {

				// Hotline and group modes jump through adapterhotline, other modes through
				// adapter. Before the data arrives the adapter is null and touches are ignored,
				// and a position of -1 means the letter has no section.
				if (type.equals("hotline")
						|| type.equals("group")) {
					if (adapterhotline == null) {
						return;
					}
					int position = adapterhotline.getPositionForSection(s
							.charAt(0));
					if (position != -1) {
						telListView.setSelection(position);
					}
				} else {
					if (adapter == null) {
						return;
					}
					int position = adapter.getPositionForSection(s.charAt(0));
					if (position != -1) {
						telListView.setSelection(position);
					}
				}
			}
		});
	}

	private void getContactsGroup() {
	}
	
	private void getContactsFromServer() {
		// Without a network only a toast is shown and no loading dialog is opened. The request
		// asks for start 0 and limit 10000 so that the whole list arrives in one page.
		if (NetUtil.isNetAvailable(this)) {
			ResponseDialog.showLoading(ContactsActivity.this);
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(NetUtil.createParam("dir", ""));
			pairs.add(NetUtil.createParam("limit", 10000));
			pairs.add(NetUtil.createParam("sort",""));
			pairs.add(NetUtil.createParam("start", 0));
			RequestParams params = new RequestParams(pairs);
			NetUtil.getAsyncHttpClient().get(HttpUrl.getUrl(HttpUrl.CONTACT),
					params, new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							try {
								System.out.println(content);
								ContactsBean bean = new Gson().fromJson(content,
										ContactsBean.class);
								// Malformed JSON ends in a toast instead of a crash; either way
								// onFinish closes the loading dialog.
								updateListUI(bean.getRecords());
							} catch (JsonSyntaxException e) {
								ToastUtils.ShowToastMessage("获取用户个人信息失败", ContactsActivity.this);
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
						}

						@Override
						public void onFinish() {
							super.onFinish();
							ResponseDialog.closeLoading();
						}
					});
		} else {
			ToastUtils.ShowToastMessage(
					getString(R.string.nonet),ContactsActivity.this);
		}
	}

	private void updateListUI(List<ContactsBean.Records> contacts) {

		// Filtering runs only when there is something to exclude; an empty or null str_userId
		// leaves the server list as it is.
		if (str_userId != null && str_userId.length() > 0) {
			String[] select_userId = str_userId.split(",");
			if( type.equals("hotline") ){
				for (String p : select_userId) {
					// Removes each contact whose id equals one of the excluded values.
					for ( int i =0;i<contacts.size();++i) {
						if ( p.equals(contacts.get(i).getId())) {
							contacts.remove(i);
						}
						
					}
				}
			}else {
				// 去除没有环信用户名的联系人
				Iterator<ContactsBean.Records> iter = contacts.iterator();
				while (iter.hasNext()) {
					ContactsBean.Records s = iter.next();
					if ( s.getHuanxinUserName() == null) {
						iter.remove();
					}
				}
				
				// After contacts without a Huanxin name are dropped, this removes those whose
				// Huanxin name matches an excluded value.
				for (String p : select_userId) {
					for ( int i =0;i<contacts.size();++i) {
						if ( p.equals(contacts.get(i).getHuanxinUserName())) {
							contacts.remove(i);
						}
						
					}
				}
			}
		}

		String ss;
		for (ContactsBean.Records contact : contacts) {
			
			// The sort key is the tone-less pinyin of the real name, upper-cased, e.g. "张三" gives
			// "zhangsan", then "ZHANGSAN". A null name gets an empty key.
			if ( contact.getRealname() != null ) {
				ss = PinyinHelper.convertToPinyinString(contact.getRealname(), "", PinyinFormat.WITHOUT_TONE);
			} else {
				ss = "";
			}
			contact.setSortLetter(ss.toUpperCase());
		}
		// Sorts with the natural ordering of ContactsBean.Records, after every record has had its
		// sort letter set.
		Collections.sort(contacts);

		// "hotline" (picks by id) and "group" (picks by Huanxin name) install an adapter here. For
		// other types the list keeps whatever adapter it already had.
		if (type.equals("hotline") || type.equals("group")) {
			// The last argument tells the adapter which mode it serves: 1 for group, 0 for
			// hotline.
			adapterhotline = new ContactsListHotLineAdapter(this, contacts,
					type.equals("group") ? 1 : 0);
			telListView.setAdapter(adapterhotline);
		} 
		
		telListView.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
	}

	private void getContacts() {
	}

	private void getCountFromServer() {
	}

	@Override
	public void click(int choicenum) {
		if (choicenum != 0) {
			btn.setText("确定(" + choicenum + ")");
			btn.setBackgroundResource(R.drawable.reds_round);
		} else {
			btn.setText("确定");
			btn.setBackgroundResource(R.drawable.grays_rounds);
		}
	}
}
