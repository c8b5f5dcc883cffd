package com.belvotia.cunli.util;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.squareup.picasso.Picasso;

/**
 * Loads pictures into image views and sizes nested lists.
 */
public class Utiles {

    /**
     * Shows the picture at url in the view. A url made only of digits is the id of a bundled
     * drawable (e.g. "2130838067").
     */
    public static void toImageLoage(String url, ImageView imageView) {
        loader(imageView.getContext()).displayImage(toUri(url), imageView);
    }

    /**
     * Shows the user's picture (avatar or page background), kept in memory and on disk.
     */
    public static void toUserImageLoade(String url, ImageView imageView) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        loader(imageView.getContext()).displayImage(toUri(url), imageView, options);
    }

    /**
     * Shows the picture at url in the view through Picasso (used for large pictures such as the
     * start ad and banners).
     */
    public static void toPicasso(Context context, String url, ImageView imageView) {
        // An empty or null url clears the view and loads nothing.
        if (TextUtils.isEmpty(url)) {
            imageView.setImageDrawable(null);
            return;
        }
        // A digits-only url is read as a resource id; a number beyond int range makes parseInt
        // throw NumberFormatException.
        if (TextUtils.isDigitsOnly(url)) {
            Picasso.with(context).load(Integer.parseInt(url)).into(imageView);
        } else {
            Picasso.with(context).load(url).into(imageView);
        }
    }

    /**
     * Makes a list that sits inside another scrolling view as tall as all its rows, so that it
     * shows them all.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built fresh with no recycled view; measure(0, 0) passes UNSPECIFIED for
            // both sides, so each row reports its natural height.
            View item = adapter.getView(i, null, listView);
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // n rows have n - 1 dividers: 3 rows of 50px with a 2px divider give 154. An empty adapter
        // gives height 0.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
    }

    /**
     * While the soft keyboard covers scroll, scrolls main up so that scroll's bottom stays
     * visible; scrolls back when the keyboard goes.
     */
    public static void addLayoutListener(final View main, final View scroll) {
        // Runs on every layout pass of main's tree, not only when the keyboard opens or closes.
        main.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                main.getWindowVisibleDisplayFrame(rect);
                // The height of the root view below the visible frame; more than 100px counts as
                // the keyboard being up, so smaller gaps are ignored.
                int invisibleHeight = main.getRootView().getHeight() - rect.bottom;
                if (invisibleHeight > 100) {
                    int[] location = new int[2];
                    scroll.getLocationInWindow(location);
                    // How far scroll's bottom reaches below the visible frame. Scroll top at 900,
                    // height 300, visible bottom 1000 gives 200.
                    int scrollHeight = location[1] + scroll.getHeight() - rect.bottom;
                    if (scrollHeight > 0) {
                        main.scrollTo(0, main.getScrollY() + scrollHeight);
                    }
                } else {
                    main.scrollTo(0, 0);
                }
            }
        });
    }

    /**
     * A bare number names a bundled drawable; anything else is used as given.
     */
    static String toUri(String url) {
        // isEmpty is checked first because isDigitsOnly is true for an empty string.
        if (!TextUtils.isEmpty(url) && TextUtils.isDigitsOnly(url)) {
            return "drawable://" + url;
        }
        return url;
    }

    /**
     * The application sets the loader up at start; a process that did not (e.g. a screen
     * started on its own) gets the default set-up here.
     */
    static ImageLoader loader(Context context) {
        ImageLoader loader = ImageLoader.getInstance();
        // An existing configuration is kept. The application context keeps the loader from holding
        // an activity.
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        return loader;
    }
}
