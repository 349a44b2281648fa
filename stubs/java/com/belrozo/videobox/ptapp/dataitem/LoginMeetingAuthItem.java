// Stand-in for the meeting SDK's app engine (no registry serves it): a choice of who may join a meeting, as the schedule screen lists it.
package com.belrozo.videobox.ptapp.dataitem;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrozo.videobox.ptapp.MeetingInfoProtos;

public class LoginMeetingAuthItem implements Parcelable {
    private final int authType;
    private String authDomain;
    private final String authName;
    private final String authId;
    private final boolean uiSelect;

    public LoginMeetingAuthItem(MeetingInfoProtos.AuthProto proto) {
        this(proto.getAuthType(), proto.getAuthDomain(), proto.getAuthName(), proto.getAuthId(), false);
    }

    private LoginMeetingAuthItem(int authType, String authDomain, String authName, String authId, boolean uiSelect) {
        this.authType = authType;
        this.authDomain = authDomain;
        this.authName = authName;
        this.authId = authId;
        this.uiSelect = uiSelect;
    }

    public int getAuthType() {
        return authType;
    }

    public String getAuthDomain() {
        return authDomain;
    }

    public void setAuthDomain(String authDomain) {
        this.authDomain = authDomain;
    }

    public String getAuthName() {
        return authName;
    }

    public String getAuthId() {
        return authId;
    }

    public boolean isUiSelect() {
        return uiSelect;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(authType);
        out.writeString(authDomain);
        out.writeString(authName);
        out.writeString(authId);
        out.writeInt(uiSelect ? 1 : 0);
    }

    public static final Creator<LoginMeetingAuthItem> CREATOR = new Creator<LoginMeetingAuthItem>() {
        @Override
        public LoginMeetingAuthItem createFromParcel(Parcel in) {
            return new LoginMeetingAuthItem(in.readInt(), in.readString(), in.readString(), in.readString(), in.readInt() == 1);
        }

        @Override
        public LoginMeetingAuthItem[] newArray(int size) {
            return new LoginMeetingAuthItem[size];
        }
    };
}
