package com.easemob.chatui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.belvotia.cunli.R;
import com.belvotia.cunli.ui.record.Tool;
import com.belvotia.cunli.util.CLApplication;

import io.rong.imkit.RongIM;
import io.rong.message.LocationMessage;

/**
 * The place of a chat location message. Opened with the extra "location" (a LocationMessage that
 * was tapped in a conversation) it shows that place. Opened without it, the chat asks for the
 * user's place: the screen shows the device's current position, and "发送" hands it to the
 * conversation through Tool.mLastLocationCallback; leaving without sending reports a failure.
 * There is no map here: the place is shown as its name and coordinates.
 */
public class BaiDuLocationActivity extends Activity implements View.OnClickListener {

    private LocationMessage toSend;
    /**
     * This is true once the pending callback has been answered, or when none is owed. It stops
     * onDestroy from reporting a failure.
     */
    private boolean answered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baidu_location);
        findViewById(R.id.back_lyt).setOnClickListener(this);
        TextView sendTv = (TextView) findViewById(R.id.send_tv);
        sendTv.setOnClickListener(this);
        TextView placeTv = (TextView) findViewById(R.id.place_tv);
        TextView coordTv = (TextView) findViewById(R.id.coord_tv);

        LocationMessage shown = getIntent().getParcelableExtra("location");
        if (shown != null) {
            // Viewing a tapped message owes the chat no answer.
            answered = true;
            sendTv.setVisibility(View.GONE);
            show(shown, placeTv, coordTv);
            return;
        }
        BDLocation location = CLApplication.location;
        // With no usable fix the send button is hidden and toSend stays null, so nothing can be
        // sent.
        if (location == null || location.getLocType() == BDLocation.TypeServerError
                || location.getLocType() == BDLocation.TypeNetWorkException
                || location.getLocType() == BDLocation.TypeCriteriaException) {
            sendTv.setVisibility(View.GONE);
            placeTv.setText("暂时无法获取您的位置");
            coordTv.setText("");
        } else {
            // The location description becomes the poi. It may be null, which is shown as empty
            // text.
            toSend = LocationMessage.obtain(location.getLatitude(), location.getLongitude(),
                    location.getLocationDescribe(), null);
            show(toSend, placeTv, coordTv);
        }
    }

    private static void show(LocationMessage message, TextView placeTv, TextView coordTv) {
        placeTv.setText(message.getPoi() == null ? "" : message.getPoi());
        coordTv.setText("纬度 " + message.getLat() + "，经度 " + message.getLng());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_lyt) {
            finish();
        } else if (v.getId() == R.id.send_tv && toSend != null) {
            RongIM.LocationProvider.LocationCallback callback = Tool.mLastLocationCallback;
            answered = true;
            if (callback != null) {
                callback.onSuccess(toSend);
                // The callback is cleared after use, so it is answered only once and a later
                // screen cannot answer it again.
                Tool.mLastLocationCallback = null;
            }
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Leaving any other way, by the back button or system back, reports a failure so the chat
        // stops waiting for a place.
        if (!answered && Tool.mLastLocationCallback != null) {
            Tool.mLastLocationCallback.onFailure("未发送位置");
            Tool.mLastLocationCallback = null;
        }
        super.onDestroy();
    }
}
