/*
 * Parcelable value holding a notification's title, text, icon and color. equals, hashCode and
 * toString all use the same four fields, so equal instances hash alike. writeToParcel writes
 * title, text, icon and color in that order, and a Parcel is read back in the same sequence.
 */
package com.calvotro.classtable;

import android.os.Parcel;
import android.os.Parcelable;

public final class NotificationData implements Parcelable {
    public static final Creator<NotificationData> CREATOR = new ParcelCreator(6);
    public final int color;
    public final int icon;
    public final String contentText;
    public final String contentTitle;

    /**
     * The arguments come as icon, color, title, text, which differs from the parcel order.
     * contentText may be null, and hashCode counts a null text as 0.
     */
    public NotificationData(int icon, int color, String contentTitle, String contentText) {
        RA.m(contentTitle, "contentTitle");
        this.contentTitle = contentTitle;
        this.contentText = contentText;
        this.icon = icon;
        this.color = color;
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NotificationData)) {
            return false;
        }
        NotificationData notificationData = (NotificationData) obj;
        if (!RA.e(this.contentTitle, notificationData.contentTitle) || !RA.e(this.contentText, notificationData.contentText) || this.icon != notificationData.icon || this.color != notificationData.color) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Example: title "A" (hash 65), null text, icon 1 and color 2 give ((65*31+0)*31+1)*31+2 =
        // 1936448.
        int hashCode = this.contentTitle.hashCode() * 31;
        String str = this.contentText;
        return ((((hashCode + (str == null ? 0 : str.hashCode())) * 31) + this.icon) * 31) + this.color;
    }

    public final String toString() {
        return "NotificationData(contentTitle=" + this.contentTitle + ", contentText=" + this.contentText + ", icon=" + this.icon + ", " + "color=" + this.color + ")";
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        RA.m(parcel, "out");
        parcel.writeString(this.contentTitle);
        parcel.writeString(this.contentText);
        parcel.writeInt(this.icon);
        parcel.writeInt(this.color);
    }
}
