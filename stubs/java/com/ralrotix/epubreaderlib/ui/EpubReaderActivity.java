// Stand-in for the EPUB reader screen of the ralrotix epub reader library
// (com.ralrotix.epubreaderlib.ui.EpubReaderActivity), which reads books through epublib; epublib is
// not available. The screen shows the book's title (extra "bookTitle") and where the book is
// (extra "epubUrl"), says that the reader is not available, and "返回" closes it. The extra
// "cacheFolder" (where the reader kept downloaded books) is not used.
package com.ralrotix.epubreaderlib.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class EpubReaderActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("bookTitle");
        String url = getIntent().getStringExtra("epubUrl");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(32, 48, 32, 32);
        TextView titleView = new TextView(this);
        titleView.setText(title == null ? "" : title);
        titleView.setTextSize(20);
        titleView.setGravity(Gravity.CENTER);
        root.addView(titleView);
        TextView urlView = new TextView(this);
        urlView.setText(url == null ? "" : url);
        urlView.setTextSize(13);
        urlView.setGravity(Gravity.CENTER);
        urlView.setPadding(0, 16, 0, 0);
        root.addView(urlView);
        TextView note = new TextView(this);
        note.setText("电子书阅读器暂不可用");
        note.setTextSize(15);
        note.setGravity(Gravity.CENTER);
        note.setPadding(0, 24, 0, 24);
        root.addView(note);
        Button back = new Button(this);
        back.setText("返回");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(back);
        setContentView(root);
    }
}
