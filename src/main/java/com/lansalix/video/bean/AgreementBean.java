/*
 * Carries fifteen public string fields as one Android Parcelable record, so the whole set can be
 * passed through a Parcel. writeToParcel writes the fields in a fixed order, and the protected
 * Parcel constructor reads them back in that same order. CREATOR is the entry point the platform
 * uses to rebuild an instance from a Parcel. The other way to fill the object is the no-argument
 * constructor followed by direct assignment to the public fields.
 */
package com.lansalix.video.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AgreementBean implements Parcelable {

    public String insuredName;
    public String city;
    public String carCode;
    public String caseType;
    public String accidentTime;
    public String reportNo;
    public String repairSite;
    public String TPOS_carCode;
    public String TPOS_insuredName;
    public String token;
    public String userId;
    public String userName;
    public String disposeSertId;
    public String licensePersonPhone;
    public String accident;
    /**
     * Leaves every field null; callers fill the public fields directly after construction.
     */
    public AgreementBean(){}

    @Override
    public String toString() {
        // Builds a debug string field by field in declaration order. A null field prints as 'null'
        // inside the quotes, e.g. city='null', so it cannot be told apart from the text "null".
        return "AgreementBean{" +
                "insuredName='" + insuredName + '\'' +
                ", city='" + city + '\'' +
                ", carCode='" + carCode + '\'' +
                ", caseType='" + caseType + '\'' +
                ", accidentTime='" + accidentTime + '\'' +
                ", reportNo='" + reportNo + '\'' +
                ", repairSite='" + repairSite + '\'' +
                ", TPOS_carCode='" + TPOS_carCode + '\'' +
                ", TPOS_insuredName='" + TPOS_insuredName + '\'' +
                ", token='" + token + '\'' +
                ", userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", disposeSertId='" + disposeSertId + '\'' +
                ", licensePersonPhone='" + licensePersonPhone + '\'' +
                ", accident='" + accident + '\'' +
                '}';
    }

    /**
     * Returns 0 because no field holds a file descriptor, which is the only content flag
     * Parcelable defines.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each writeString appends one entry in sequence. A field added here must be read at the same
     * position in the Parcel constructor, or every later field shifts by one. writeString accepts
     * null, and the reader gets null back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.insuredName);
        dest.writeString(this.city);
        dest.writeString(this.carCode);
        dest.writeString(this.caseType);
        dest.writeString(this.accidentTime);
        dest.writeString(this.reportNo);
        dest.writeString(this.repairSite);
        dest.writeString(this.TPOS_carCode);
        dest.writeString(this.TPOS_insuredName);
        dest.writeString(this.token);
        dest.writeString(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.disposeSertId);
        dest.writeString(this.licensePersonPhone);
        dest.writeString(this.accident);
    }

    /**
     * Reads the strings in exactly the order writeToParcel wrote them. A reordering on one side
     * only silently moves values, e.g. city would receive carCode.
     */
    protected AgreementBean(Parcel in) {
        this.insuredName = in.readString();
        this.city = in.readString();
        this.carCode = in.readString();
        this.caseType = in.readString();
        this.accidentTime = in.readString();
        this.reportNo = in.readString();
        this.repairSite = in.readString();
        this.TPOS_carCode = in.readString();
        this.TPOS_insuredName = in.readString();
        this.token = in.readString();
        this.userId = in.readString();
        this.userName = in.readString();
        this.disposeSertId = in.readString();
        this.licensePersonPhone = in.readString();
        this.accident = in.readString();
    }

    /**
     * Static Creator that the Parcelable contract requires under this exact name. createFromParcel
     * delegates to the protected constructor, and newArray returns an array of nulls for the
     * framework to fill.
     */
    public static final Creator<AgreementBean> CREATOR = new Creator<AgreementBean>() {
        @Override
        public AgreementBean createFromParcel(Parcel source) {
            return new AgreementBean(source);
        }

        @Override
        public AgreementBean[] newArray(int size) {
            return new AgreementBean[size];
        }
    };
}
