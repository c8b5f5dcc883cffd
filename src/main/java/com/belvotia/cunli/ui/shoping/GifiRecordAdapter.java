/*
 * Renders a list of gift exchange records, one row per NewGifiREBean.Recods, with thumbnail, name,
 * points spent, a code and the exchange date. For each row the base adapter calls
 * ViewHolder.loadData, which reads the record through mData after calling super.loadData. A usable
 * tracking number decides whether the row shows a shipment number with a courier name or a coupon
 * number. Tapping im_code copies that same code to the clipboard through the static copy and may
 * open an ExchangeDialog. Tapping the row opens the product's detail screen.
 */
package com.belvotia.cunli.ui.shoping;

import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.belvotia.cunli.R;
import com.belvotia.cunli.adapter.AbsSimpleAdapter;
import com.belvotia.cunli.bean.NewGifiREBean;
import com.belvotia.cunli.ui.shoping.shop.ShoppingMallDetailActivity;
import com.belvotia.cunli.util.Utiles;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class GifiRecordAdapter extends AbsSimpleAdapter<NewGifiREBean.Recods, GifiRecordAdapter.ViewHolder>
{

    public GifiRecordAdapter(Context context)
    {
        super(context);
    }

    /**
     * Fields are bound by the generated ViewBinder to views in gifi_list_item, the layout that
     * getResId returns.
     */
    public static class ViewHolder extends AbsSimpleAdapter.ViewHolder<NewGifiREBean.Recods>
    {

        @Bind(R.id.exchange_date)
        TextView exchange_date;
        @Bind(R.id.iv_imamge)
        ImageView iv_imamge;
        @Bind(R.id.tv_name)
        TextView tv_name;
        @Bind(R.id.tv_number)
        TextView tv_number;
        @Bind(R.id.tv_code)
        TextView tv_code;
        @Bind(R.id.tv_date)
        TextView tv_date;
        @Bind(R.id.times_re)
        TextView times_re;
        @Bind(R.id.linear_item)
        LinearLayout linear_item;
        @Bind(R.id.im_code)
        ImageView im_code;
        @Bind(R.id.view_line)
        View viewLine;
        @Bind(R.id.tv_ticket)
        TextView tv_ticket;
        @Bind(R.id.tv_courier)
        TextView tv_courier;

        @Override
        protected int getResId()
        {
            return R.layout.gifi_list_item;
        }

        @Override
        protected void loadData(final Context context, AbsSimpleAdapter<NewGifiREBean.Recods, ?> adapter, NewGifiREBean.Recods data, List<NewGifiREBean.Recods> dataList, SelectState selectState)
        {
            super.loadData(context, adapter, data, dataList, selectState);
            // The loader is called only for a non-null, non-empty thumbnail. Otherwise no image
            // request is made for this row.
            if (mData.thumbnail != null && !mData.thumbnail.equals(""))
            {
                Utiles.toImageLoage(mData.thumbnail, iv_imamge);
            }
            tv_name.setText(mData.name);
            tv_number.setText("积分支出：" + mData.exchangePoint);


            // A tracking number counts only if it is non-null, non-empty and not "0". So
            // trackingNo "0" takes the coupon branch, which hides the courier name and shows
            // couponNumber.
            if (mData.trackingNo != null && !mData.trackingNo.equals("") && !mData.trackingNo.equals("0"))
            {
                tv_ticket.setText("物流单号");
                tv_courier.setText(mData.shippingMethodName);
                tv_courier.setVisibility(View.VISIBLE);
                tv_code.setText(mData.trackingNo);
            } else
            {
                tv_ticket.setText("兑换码");
                tv_courier.setVisibility(View.GONE);
                tv_code.setText(mData.couponNumber);
            }

            // gmtCreated is passed to Date as epoch milliseconds and printed as four-digit year,
            // month and day separated by dots.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
            times_re.setText("兑换日期：" + sdf.format(new Date(mData.gmtCreated)));
            im_code.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // tv_code turns grey as visual feedback and is set back to white 200 ms later
                    // by the posted Runnable.
                    tv_code.setBackgroundColor(Color.parseColor("#8e8e8e"));
                    // Repeats the test from the display branch, so the copied value is the same
                    // code the row shows.
                    if (mData.trackingNo != null && !mData.trackingNo.equals("") && !mData.trackingNo.equals("0"))
                    {
                        copy(mData.trackingNo, context);
                    } else
                    {
                        // A null couponNumber becomes "" because copy calls trim on its argument.
                        copy(mData.couponNumber != null ? mData.couponNumber : "", context);
                    }
                    Toast.makeText(context, "已复制", Toast.LENGTH_LONG).show();
                    new Handler().postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            tv_code.setBackgroundColor(Color.parseColor("#FFFFFF"));
                        }
                    }, 200);

                    // The dialog opens only when the record has a non-empty url. Otherwise the tap
                    // just copies.
                    if (mData.url != null && !mData.url.isEmpty())
                    {
                        new ExchangeDialog(context, mData.url).show();
                    }

                }
            });

            // Opens the detail screen with the record's productId under "id", plus a "gifi" extra.
            linear_item.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    Intent intent = new Intent(context, ShoppingMallDetailActivity.class);
                    intent.putExtra("id", mData.productId);
                    intent.putExtra("gifi", "gifi");
                    context.startActivity(intent);
                }
            });

        }
    }


    /**
     * Writes the trimmed text to the system clipboard, so leading and trailing spaces are never
     * copied. content must be non-null because trim is called on it.
     */
    @TargetApi(11)
    public static void copy(String content, Context context)
    {
        ClipboardManager cmb = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(content.trim());
    }

    /**
     * Tells the base adapter which holder type to create for each row.
     */
    @Override
    protected Class<ViewHolder> getHolderClass()
    {
        return ViewHolder.class;
    }

}
