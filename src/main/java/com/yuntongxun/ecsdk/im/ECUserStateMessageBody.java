/*
 * A text body subtype that adds no fields: it builds through the text constructor and reuses that
 * Parcel layout. Its own CREATOR makes unparcelling return this subtype rather than
 * ECTextMessageBody.
 */
package com.yuntongxun.ecsdk.im;

import android.os.Parcel;
import android.os.Parcelable;

public class ECUserStateMessageBody extends ECTextMessageBody {
    public ECUserStateMessageBody(String msg) {
        super(msg);
    }

    private ECUserStateMessageBody(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<ECUserStateMessageBody> CREATOR = new Parcelable.Creator<ECUserStateMessageBody>() {
        @Override
        public ECUserStateMessageBody createFromParcel(Parcel source) {
            return new ECUserStateMessageBody(source);
        }

        @Override
        public ECUserStateMessageBody[] newArray(int size) {
            return new ECUserStateMessageBody[size];
        }
    };
}
