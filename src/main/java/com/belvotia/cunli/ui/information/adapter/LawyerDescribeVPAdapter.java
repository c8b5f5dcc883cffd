/*
 * Pages through lawyer profiles in a ViewPager, one card per ContentDetailBean.LawerDetail,
 * showing name, description and avatar, and opens UserPageActivity for the tapped lawyer's uid.
 * With more than two entries getCount reports Integer.MAX_VALUE and every position is mapped back
 * with position % size, so the cards repeat without end. With two or fewer entries each card shows
 * once. update must run before the pager asks for a count, since resIds starts null.
 */
package com.belvotia.cunli.ui.information.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.ContentDetailBean;
import com.belvotia.cunli.customview.CircularImageView;
import com.belvotia.cunli.ui.common.UserPageActivity;
import com.belvotia.cunli.util.Utiles;

import java.util.List;

public class LawyerDescribeVPAdapter extends PagerAdapter {
    private Context mContext;
    private List<ContentDetailBean.LawerDetail> resIds;
    /**
     * Fraction of the pager width each page takes. The one-argument constructor leaves it 0, which
     * getPageWidth turns into full width; 0.8 would let the next card peek in.
     */
    float per;

    public LawyerDescribeVPAdapter(Context context) {
        this.mContext = context;
    }

    public LawyerDescribeVPAdapter(Context context, float per) {
        this.mContext = context;
        this.per = per;
    }

    /**
     * Clears the previous list in place, then keeps the new reference. If null is passed, the old,
     * now empty, list stays. The pager is not notified here.
     */
    public void update(List<ContentDetailBean.LawerDetail> resIds) {
        if (this.resIds != null) {
            this.resIds.clear();
        }
        if (resIds != null)
            this.resIds = resIds;
    }

    @Override
    public int getCount() {
        // With three entries the count is Integer.MAX_VALUE and position 7 shows entry 7 % 3 = 1.
        // With one or two entries the count is the real size.
        return resIds.size() > 2 ? Integer.MAX_VALUE : resIds.size();
    }

    @Override
    public float getPageWidth(int position) {
        return per == 0 ? 1 : per;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The page is inflated with no parent and added to the container at the end; that same
        // view is returned as the key isViewFromObject compares against.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_lsjs, null);
        final CircularImageView iv_img = (CircularImageView) view.findViewById(R.id.iv_img);
        final TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        final TextView tv_describe = (TextView) view.findViewById(R.id.tv_describe);
        tv_name.setText(resIds.get(position % resIds.size()).realname);
        tv_describe.setText(resIds.get(position % resIds.size()).userDetail);
        // A null or empty image path falls back to the default avatar drawable.
        if (resIds.get(position % resIds.size()).userImg != null && !resIds.get(position % resIds.size()).userImg.equals("")) {
            Utiles.toImageLoage(resIds.get(position % resIds.size()).userImg, iv_img);
        } else {
            iv_img.setImageResource(R.drawable.friends_noiv);

        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured as final, so the click opens the entry the page was built
                // for. The uid text must parse as an int.
                mContext.startActivity(new Intent(mContext, UserPageActivity.class).putExtra("uid", Integer.parseInt(resIds.get(position % resIds.size()).uid)));

            }
        });
        container.addView(view);
        return view;
    }
}
