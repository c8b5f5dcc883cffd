/*
 * Background task bound to an owner b, run in two steps that must go in order. b() builds a
 * .logcache folder under the owner's external files directory and has an a, given the limit,
 * produce a File for the start and end times. c() then hands that File on.
 */
package com.xiaomi.push.log;

import java.io.File;
import java.util.Date;

class c extends b.b_2 {
    final int b_3;
    final Date c_3;
    final Date d;
    final String e;
    final String f;
    final boolean g;
    final b h;
    File a;

    c(b owner, int limit, Date startTime, Date endTime, String label, String recipient, boolean upload) {
        owner.super();
        this.h = owner;
        this.b_3 = limit;
        this.c_3 = startTime;
        this.d = endTime;
        this.e = label;
        this.f = recipient;
        this.g = upload;
    }

    @Override
    public void b() {
        if (com.xiaomi.channel.commonutils.file.c.d()) {
            try {
                File file = new File(this.h.b_3.getExternalFilesDir(null) + "/.logcache");
                file.mkdirs();
                if (file.isDirectory()) {
                    a builder = new a();
                    builder.a(this.b_3);
                    this.a = builder.a(this.h.b_3, this.c_3, this.d, file);
                }
            } catch (NullPointerException unused) {
            }
        }
    }

    @Override
    public void c() {
        File file = this.a;
        // If b() produced no file, or the file is gone, nothing is added, but the call to
        // access$8700 with 0 still runs.
        if (file != null && file.exists()) {
            this.h.a.add(this.h.new c(this.e, this.f, this.a, this.g));
        }
        b.access$8700(this.h, 0L);
    }
}
