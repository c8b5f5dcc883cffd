/*
 * A ListView adapter that shows ContentBean.Content items in three row layouts, chosen by each
 * item's type id. The content list is owned by the adapter, and clear, addAll and replaceAll each
 * change it and notify the list once. getView picks a layout and a holder class for the row's type
 * and caches the holder in the view's tag. It then fills the title, a view count and one or three
 * images. Every image slot follows the same rule: null loads a fixed fallback value, a value
 * containing "http" is used as is, and anything else is prefixed with HttpUrl.PIC and a slash.
 */
package com.belvotia.cunli.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.ContentBean;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.Utiles;

import java.util.ArrayList;
import java.util.List;

public class CartoonOneAdapter extends BaseAdapter {

    /**
     * Must equal the number of TYPE_ constants, because ListView requires every value from
     * getItemViewType to be below getViewTypeCount.
     */
    private final int TYPE_COUNT = 3;
    private final int TYPE_ONE = 0;
    private final int TYPE_TWO = 1;
    private final int TYPE_THREE = 2;
    private Context context;
    private List<ContentBean.Content> contents;

    public CartoonOneAdapter(Context context) {
        super();
        this.context = context;
        this.contents = new ArrayList<ContentBean.Content>();
    }

    public void clear() {
        this.contents.clear();
        this.notifyDataSetChanged();
    }

    /**
     * items must not be null, since ArrayList.addAll throws on a null collection. Items are
     * appended after the existing ones.
     */
    public void addAll(List<ContentBean.Content> items) {
        this.contents.addAll(items);
        this.notifyDataSetChanged();
    }

    /**
     * Only addAll notifies, so a replace causes a single refresh rather than two.
     */
    public void replaceAll(List<ContentBean.Content> content) {
        contents.clear();
        addAll(content);
    }


    @Override
    public int getCount() {
        return contents.size();
    }

    @Override
    public ContentBean.Content getItem(int position) {
        return contents.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change meaning whenever the list is cleared or
        // replaced.
        return position;
    }

    /**
     * Type id 1 maps to TYPE_ONE, 2 to TYPE_TWO and 3 to TYPE_THREE. Any other id falls back to
     * TYPE_ONE, so every row stays within the 0..2 range declared by getViewTypeCount and has a
     * case in getView.
     */
    @Override
    public int getItemViewType(int position) {

        return getItem(position).getTypeId() == 3 ? TYPE_THREE : getItem(position).getTypeId() == 2 ? TYPE_TWO : TYPE_ONE;

    }


    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // ListView recycles only views of the same type, so a non-null convertView in each case
        // below carries the holder class that this case's getTag cast expects.
        int currentType = getItemViewType(position);
        ViewHoldOne one;
        ViewHoldTwo two;
        ViewHoldThree three;
        switch (currentType) {
            // TYPE_ONE rows (type id 1 or any unknown id) use the item_study_two_detail layout
            // with ViewHoldTwo. The names cross over here, so change the layout and the holder
            // together.
            case TYPE_ONE: {
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_study_two_detail, parent, false);
                    two = new ViewHoldTwo();
                    two.title = (TextView) convertView.findViewById(R.id.comment_center_title);
                    two.time = (TextView) convertView.findViewById(R.id.comment_center_time);
                    two.commnumber = (TextView) convertView.findViewById(R.id.comment_center_commnumber);
                    two.img = (ImageView) convertView.findViewById(R.id.comment_center_iv);
                    convertView.setTag(two);
                } else {
                    two = (ViewHoldTwo) convertView.getTag();
                }
                two.title.setText(getItem(position).getTitle());
                // Shows the view count followed by the suffix 阅读 ("reads").
                two.commnumber.setText(getItem(position).getViewCount() + "阅读");

                if (getItem(position).getTitleImg() != null) {
                    if (getItem(position).getTitleImg().indexOf("http") != -1) {
                        Utiles.toImageLoage(getItem(position).getTitleImg(), two.img);
                    } else {
                        Utiles.toImageLoage(HttpUrl.PIC + "/" + getItem(position).getTitleImg(), two.img);
                    }
                } else {
                    // The fixed value below is passed when the item has no title image; the other
                    // branches use the same value.
                    Utiles.toImageLoage("2130837835", two.img);
                }

                break;
            }
            // TYPE_TWO rows use item_study_one_detail with ViewHoldOne and show three images.
            case TYPE_TWO: {
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_study_one_detail, parent, false);
                    one = new ViewHoldOne();
                    one.title = (TextView) convertView.findViewById(R.id.comment_top_title);
                    one.img1 = (ImageView) convertView.findViewById(R.id.comment_top_iv1);
                    one.img2 = (ImageView) convertView.findViewById(R.id.comment_top_iv2);
                    one.img3 = (ImageView) convertView.findViewById(R.id.comment_top_iv3);
                    one.time = (TextView) convertView.findViewById(R.id.read_one);
                    one.commnumber = (TextView) convertView.findViewById(R.id.comm_one);

                    convertView.setTag(one);
                } else {
                    one = (ViewHoldOne) convertView.getTag();
                }
                one.title.setText(getItem(position).getTitle());
                // img1, img2 and img3 are filled from the title image, the content image and the
                // type image in turn. Each one is checked for null on its own.
                if (getItem(position).getTitleImg() == null) {
                    Utiles.toImageLoage("2130837835", one.img1);
                } else {
                    if (getItem(position).getTitleImg().indexOf("http") != -1) {
                        Utiles.toImageLoage(getItem(position).getTitleImg(), one.img1);
                    } else {
                        Utiles.toImageLoage(HttpUrl.PIC + "/" + getItem(position).getTitleImg(), one.img1);
                    }

                }
                if (getItem(position).getContentImg() == null) {
                    Utiles.toImageLoage("2130837835", one.img2);
                } else {
                    if (getItem(position).getContentImg().indexOf("http") != -1) {
                        Utiles.toImageLoage(getItem(position).getContentImg(), one.img2);
                    } else {
                        Utiles.toImageLoage(HttpUrl.PIC + "/" + getItem(position).getContentImg(), one.img2);
                    }
                }
                if (getItem(position).getTypeImg() == null) {
                    Utiles.toImageLoage("2130837835", one.img3);
                } else {
                    if (getItem(position).getTypeImg().indexOf("http") != -1) {
                        Utiles.toImageLoage(getItem(position).getTypeImg(), one.img3);
                    } else {
                        Utiles.toImageLoage(HttpUrl.PIC + "/" + getItem(position).getTypeImg(), one.img3);
                    }
                }
                one.commnumber.setText(getItem(position).getViewCount() + "阅读");

                break;
            }
            // TYPE_THREE rows reuse list_info_two, the same layout BigpictorAdapter binds, and
            // look up its ids by hand.
            case TYPE_THREE: {
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.list_info_two, parent, false);
                    three = new ViewHoldThree();
                    three.title = (TextView) convertView.findViewById(R.id.info_title_tv);
                    three.img = (ImageView) convertView.findViewById(R.id.info_iv);
                    three.read = (TextView) convertView.findViewById(R.id.info_read_tv);
                    three.comm = (TextView) convertView.findViewById(R.id.info_comm_tv);
                    convertView.setTag(three);
                } else {
                    three = (ViewHoldThree) convertView.getTag();
                }
                three.title.setText(getItem(position).getTitle());
                if (getItem(position).getTitleImg() == null) {
                    Utiles.toImageLoage("2130837835", three.img);
                } else {
                    if (getItem(position).getTitleImg().indexOf("http") != -1) {
                        Utiles.toImageLoage(getItem(position).getTitleImg(), three.img);
                    } else {
                        Utiles.toImageLoage(HttpUrl.PIC + "/" + getItem(position).getTitleImg(), three.img);
                    }
                }

                // The comm view here shows the view count with the 阅读 suffix, not a comment count.
                three.comm.setText(getItem(position).getViewCount() + "阅读");

                break;
            }
        }
        // Every type from getItemViewType has a case above, so convertView is never null here.
        return convertView;
    }

    /**
     * Each holder caches the findViewById results for one inflated row. It is reached again
     * through the row's tag when ListView recycles the view.
     */
    static class ViewHoldOne {
        private TextView title;
        private ImageView img1;
        private ImageView img2;
        private ImageView img3;
        private TextView time;
        private TextView commnumber;
    }

    static class ViewHoldTwo {
        private TextView title;
        private ImageView img;
        private TextView time;
        private TextView commnumber;

    }

    static class ViewHoldThree {
        private TextView title;
        private ImageView img;
        private TextView read;
        private TextView comm;
    }
}
