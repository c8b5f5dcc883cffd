/*
 * Shows a four-day weather forecast for the current user's areas. onCreate wires the back button
 * and calls getWeather, which sends an asynchronous GET and hands the response body to updateUI.
 * updateUI parses the JSON with Gson and keeps the first result in the weather field. It fills the
 * today, tomorrow, after and last views from weather_data entries 0 to 3, and picks the page
 * background from today's weather text. Nothing is shown until a request succeeds, and no retry is
 * made.
 */
package com.belvotia.cunli.ui.common;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.WeatherResponseBean;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class WeatherActivity extends SliderToExitActivity {

	private ImageView back;
	/**
	 * First result of the last parsed response; written only by updateUI and read there to fill
	 * every view.
	 */
	private WeatherResponseBean.WeatherResult weather;
	/**
	 * Root layout whose background updateUI replaces to match today's weather text.
	 */
	private LinearLayout main_bg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather_main);

		main_bg = (LinearLayout) findViewById(R.id.main_bg);
		back = (ImageView) findViewById(R.id.img_weather_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The request starts once per creation; until onSuccess fills them, the views keep their
		// layout defaults.
		getWeather();
	}

	private void getWeather() {
		// Without a network the request is skipped and only a toast is shown, so the page keeps
		// its default views.
		if (NetUtil.isNetAvailable(this)) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The user id and area ids are read from the application's current user object on each
			// call.
			params.add(NetUtil.createParam("userid", CLApplication.getInstance().getUser_2().getUserid()));
			params.add(NetUtil.createParam("areaids", CLApplication.getInstance().getUser_2().getAreaids()));
			RequestParams requestParams = new RequestParams(params);
			NetUtil.getAsyncHttpClient().get(CLConfig.getServer() + "weather.php", requestParams, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					// Any exception from parsing or from filling the views is caught and printed
					// here, such as a malformed body or too few forecast entries. A bad response
					// leaves the page partly or wholly unfilled instead of ending the activity.
					try {
						updateUI(content);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFinish() {
					super.onFinish();

				}
			});
		} else {
			ToastUtils.ShowToastMessage("未连接到网络,请检查设置", WeatherActivity.this);
		}
	}

	/**
	 * 更新页面
	 * 
	 * @param content
	 * @throws Exception
	 */
	private void updateUI(String content) throws Exception {

		// Needs a results list with at least one entry and a weather_data list with at least four.
		// Indexes 0 to 3 are read below, so a shorter list throws partway and the views already
		// set keep their new values.
		WeatherResponseBean bean = new Gson().fromJson(content, WeatherResponseBean.class);

		weather = bean.getResults().get(0);

		TextView tv_address = (TextView) findViewById(R.id.tvt_weather_address);
		TextView today_temperature = (TextView) findViewById(R.id.tv_today_temperature);
		TextView today_date = (TextView) findViewById(R.id.tv_today_date);
		TextView today_weather = (TextView) findViewById(R.id.tv_today_weather);
		TextView today_winder = (TextView) findViewById(R.id.tv_today_winder);
		TextView today_pm25 = (TextView) findViewById(R.id.tv_today_pm25);

		ImageView today_daypic = (ImageView) findViewById(R.id.img_today_daypic);
		ImageView today_nightpic = (ImageView) findViewById(R.id.img_today_nightpic);
		ImageView tomorrow_daypic = (ImageView) findViewById(R.id.img_tomorrow_daypic);
		ImageView tomorrow_nightpic = (ImageView) findViewById(R.id.img_tomorrow_nightpic);

		TextView tomorrow_week = (TextView) findViewById(R.id.tv_tomorrow_week);
		TextView tomorrow_temperature = (TextView) findViewById(R.id.tv_tomorrow_temperature);
		TextView tomorrow_weather = (TextView) findViewById(R.id.tv_tomorrow_weather);
		TextView tomorrow_winder = (TextView) findViewById(R.id.tv_tomorrow_winder);

		ImageView after_daypic = (ImageView) findViewById(R.id.img_after_daypic);
		ImageView after_nightpic = (ImageView) findViewById(R.id.img_after_nightpic);

		TextView after_week = (TextView) findViewById(R.id.tv_after_week);
		TextView after_temperature = (TextView) findViewById(R.id.tv_after_temperature);
		TextView after_weather = (TextView) findViewById(R.id.tv_after_weather);
		TextView after_winder = (TextView) findViewById(R.id.tv_after_winder);

		ImageView last_daypic = (ImageView) findViewById(R.id.img_last_daypic);
		ImageView last_nightpic = (ImageView) findViewById(R.id.img_last_nightpic);

		TextView last_week = (TextView) findViewById(R.id.tv_last_week);
		TextView last_temperature = (TextView) findViewById(R.id.tv_last_temperature);
		TextView last_weather = (TextView) findViewById(R.id.tv_last_weather);
		TextView last_winder = (TextView) findViewById(R.id.tv_last_winder);

		tv_address.setText(weather.getCurrentCity());

		// today
		ImageLoader.getInstance().displayImage(weather.getWeather_data().get(0).getDayPictureUrl(), today_daypic);
		ImageLoader.getInstance().displayImage(weather.getWeather_data().get(0).getNightPictureUrl(), today_nightpic);
		today_temperature.setText(weather.getWeather_data().get(0).getTemperature());
		today_date.setText(weather.getWeather_data().get(0).getDate());
		today_weather.setText(weather.getWeather_data().get(0).getWeather());
		today_winder.setText(weather.getWeather_data().get(0).getWind());
		// PM2.5 comes from the result itself, not from a daily entry, so only the today row shows
		// it.
		today_pm25.setText(weather.getPm25());

		// The checks run in this order and the first match wins. A text holding both the first and
		// the fourth character gets the sunny drawable. A text matching none falls back to the
		// same drawable as the second case.
		String wea = weather.getWeather_data().get(0).getWeather();
		if (wea.contains("晴")) {
			main_bg.setBackgroundResource(R.drawable.sunny);
		} else if (wea.contains("阴")) {
			main_bg.setBackgroundResource(R.drawable.yin);
		} else if (wea.contains("云")) {
			main_bg.setBackgroundResource(R.drawable.cloud);
		} else if (wea.contains("雨")) {
			main_bg.setBackgroundResource(R.drawable.rain);
		} else if (wea.contains("雪") || wea.contains("雹")) {
			main_bg.setBackgroundResource(R.drawable.snow);
		} else {
			main_bg.setBackgroundResource(R.drawable.yin);
		}

		// tomorrow
		ImageLoader.getInstance().displayImage(weather.getWeather_data().get(1).getDayPictureUrl(), tomorrow_daypic);
		ImageLoader.getInstance().displayImage(weather.getWeather_data().get(1).getNightPictureUrl(), tomorrow_nightpic);
		tomorrow_temperature.setText(weather.getWeather_data().get(1).getTemperature());
		// Later days put the entry's date text into the week field, while today puts it into a
		// date field.
		tomorrow_week.setText(weather.getWeather_data().get(1).getDate());
		tomorrow_weather.setText(weather.getWeather_data().get(1).getWeather());
		tomorrow_winder.setText(weather.getWeather_data().get(1).getWind());

		// after
		ImageLoader.getInstance().displayImage(weather.getWeather_data().get(2).getDayPictureUrl(), after_daypic);
		ImageLoader.getInstance().displayImage(weather.getWeather_data().get(2).getNightPictureUrl(), after_nightpic);
		after_temperature.setText(weather.getWeather_data().get(2).getTemperature());
		after_week.setText(weather.getWeather_data().get(2).getDate());
		after_weather.setText(weather.getWeather_data().get(2).getWeather());
		after_winder.setText(weather.getWeather_data().get(2).getWind());

		// last
		ImageLoader.getInstance().displayImage(weather.getWeather_data().get(3).getDayPictureUrl(), last_daypic);
		ImageLoader.getInstance().displayImage(weather.getWeather_data().get(3).getNightPictureUrl(), last_nightpic);
		last_temperature.setText(weather.getWeather_data().get(3).getTemperature());
		last_week.setText(weather.getWeather_data().get(3).getDate());
		last_weather.setText(weather.getWeather_data().get(3).getWeather());
		last_winder.setText(weather.getWeather_data().get(3).getWind());

	}

}
