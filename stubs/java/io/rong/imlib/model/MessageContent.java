// Stand-in for the Rong IM SDK's message body base class (io.rong.imlib.model.MessageContent).
// Bodies are Parcelable so that a screen can pass one on in an Intent extra.
package io.rong.imlib.model;

import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {

    /** One-line text of the body, as a conversation list shows it. */
    public abstract String getSummary();

    @Override
    public int describeContents() {
        return 0;
    }
}
