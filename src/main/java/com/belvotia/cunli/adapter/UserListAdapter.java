/*
 * Lists mediators as rows with a name, an avatar, a count line, and call and chat buttons. The
 * constructor keeps its own copy of the list, and getItem, getCount and getView all read that
 * copy. getView reuses row views through a holder stored in the tag and resets each reused row to
 * the same visibility state. It then attaches listeners for the row's person. setType chooses
 * which of two count captions getView writes.
 */
package com.belvotia.cunli.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.MediatorBean;
import com.belvotia.cunli.customview.CircularImageView;
import com.belvotia.cunli.customview.CustomLikeIOSDialog;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.Utiles;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class UserListAdapter extends ArrayAdapter<MediatorBean.data> {
    Context context;
    List<MediatorBean.data> datas;
    /**
     * Selects the caption. A value of 1 means legal consultation, and any other value, including
     * the default 0, means mediation.
     */
    int type;

    public UserListAdapter(Context context, List<MediatorBean.data> datas) {
        super(context, 0, datas);
        this.context = context;
        // Later changes to the caller's list do not reach this copy. A null list leaves the copy
        // empty, so getCount returns 0.
        this.datas = new ArrayList<>();
        type=0;
        if (datas != null) {
            this.datas.addAll(datas);
        }
    }
    public void setType(int type){
        this.type=type;
    }
    @Override
    public MediatorBean.data getItem(int position) {
        // Reads the copy, so position must be below getCount or the list throws
        // IndexOutOfBoundsException.
        return datas.get(position);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    @NonNull
    public View getView(int position, View convertView, ViewGroup parent) {
        final MediatorBean.data data = datas.get(position);
        ViewHolder vh;
        // A new row is inflated once and its holder is stored as the tag. A recycled row gets its
        // holder back from the tag, so findViewById runs only for new rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_contacts_samevg_listview, parent, false);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // These views are hidden on every call, because a recycled row keeps whatever state it had
        // before.
        vh.titleTv.setVisibility(View.GONE);
        vh.view_up.setVisibility(View.GONE);
        vh.view_down.setVisibility(View.GONE);
        vh.telNameTv.setText(data.getRealName());
        // A null or empty photo loads the placeholder drawable, passed as its resource id in
        // decimal string form.
        if (data.getPhoto() == null||"".equals(data.getPhoto())) {
            Utiles.toImageLoage(String.valueOf(R.drawable.samevg_null_img96), vh.telAvatarIv);
        } else {
            Utiles.toImageLoage(data.getPhoto(), vh.telAvatarIv);
        }
        vh.telAvatarIv.setBorderColor(context.getResources().getColor(R.color.white));
        vh.iv_party_member.setVisibility(View.GONE);
        vh.iv_manage_persion.setVisibility(View.GONE);
        vh.iv_law_person.setVisibility(View.GONE);
        vh.iv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog shows the mobile number. "取消" (cancel) only closes it, and "拨号"
                // (dial) closes it and then opens the dialer.
                CustomLikeIOSDialog.Builder builder = new CustomLikeIOSDialog.Builder(context);
                builder.setMessage(data.getMobile());
                builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("拨号", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // ACTION_DIAL opens the dialer with the number and needs no runtime
                        // permission.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + data.getMobile()));
                        context.startActivity(intent);
                    }
                });
                builder.create(false).show();
            }
        });
        vh.iv_talk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets the signed-in user from the saved "myRongid", "myRongname" and "myRongimg"
                // preferences before the chat starts.
                RongIM.getInstance().setCurrentUserInfo(new UserInfo(PreferencesUtils.getString(context, "myRongid"), PreferencesUtils.getString(context, "myRongname"), Uri.parse(PreferencesUtils.getString(context, "myRongimg"))));
                // Replaces the app-wide user info provider each time. It returns this row's person
                // only for this row's userId. A null photo gives no portrait.
                RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
                    @Override
                    public UserInfo getUserInfo(String userId) {
                        if (!(data.getUid() + "").equals(userId)) {
                            return null;
                        }
                        return new UserInfo(data.getUid() + "", data.getRealName(), data.getPhoto() == null ? null : Uri.parse(data.getPhoto()));
                    }
                }, true);
                // The chat target id is the person's uid as a string, the same id the provider
                // above answers for.
                RongIM.getInstance().startPrivateChat(context, data.getUid() + "", data.getRealName());
            }
        });
        vh.tv_tip.setVisibility(View.VISIBLE);
        // For example, type 1 with a number of 3 shows "provided legal consultation services 3
        // times". Any other type shows "mediated various disputes 3 times".
        if (type==1){
            vh.tv_tip.setText("提供法律咨询服务" + data.getNumber() + "次");
        }else {
            vh.tv_tip.setText("调解各类矛盾纠纷" + data.getNumber() + "次");
        }
        return convertView;
    }

    /**
     * Holds the row's views, looked up once for each inflated row, so getView can skip repeated
     * findViewById calls.
     */
    static class ViewHolder {
        private TextView titleTv;
        private TextView tv_tip;
        private TextView telNameTv;
        private CircularImageView telAvatarIv;
        private ImageView iv_party_member, iv_manage_persion, iv_law_person,iv_call,iv_talk;
        private View view_up, view_down;

        public ViewHolder(View v) {
            titleTv = (TextView) v.findViewById(R.id.item_title_tv);
            tv_tip = (TextView) v.findViewById(R.id.tv_tip);
            telNameTv = (TextView) v.findViewById(R.id.tel_name_tv);
            telAvatarIv = (CircularImageView) v.findViewById(R.id.tel_avatar_iv);
            iv_party_member = (ImageView) v.findViewById(R.id.iv_party_member);
            iv_manage_persion = (ImageView) v.findViewById(R.id.iv_manage_persion);
            iv_law_person = (ImageView) v.findViewById(R.id.iv_law_person);
            iv_call = (ImageView) v.findViewById(R.id.iv_call);
            iv_talk= (ImageView) v.findViewById(R.id.iv_talk);
            view_up = v.findViewById(R.id.view_up);
            view_down = v.findViewById(R.id.view_down);
        }
    }
}
