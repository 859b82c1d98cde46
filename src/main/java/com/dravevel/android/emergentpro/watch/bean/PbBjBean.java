/*
 * Parcelable carrier of one schedule being edited: its id, begin and end times, and the leader and
 * person ids and names as joined strings. The parcel constructor reads the eight strings in
 * exactly the order writeToParcel writes them. Adding or reordering a field means changing both
 * together, or values land in the wrong fields.
 */
package com.dravevel.android.emergentpro.watch.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 编辑排班时传递的排班信息
 */
public class PbBjBean implements Parcelable {
    // "0"编辑状态
    private String type;
    private String id;
    private String btime;
    private String etime;
    // 领导id，以","分隔
    private String leaderId;
    // 人员id，以","分隔
    private String personId;
    // 人员名称，以"、"分隔
    private String person;
    // 领导名称，以"、"分隔
    private String leader;

    public PbBjBean() {
    }

    /**
     * The read order must stay identical to the write order in writeToParcel.
     */
    protected PbBjBean(Parcel in) {
        type = in.readString();
        id = in.readString();
        btime = in.readString();
        etime = in.readString();
        leaderId = in.readString();
        personId = in.readString();
        person = in.readString();
        leader = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(id);
        dest.writeString(btime);
        dest.writeString(etime);
        dest.writeString(leaderId);
        dest.writeString(personId);
        dest.writeString(person);
        dest.writeString(leader);
    }

    @Override
    public int describeContents() {
        // Zero marks that the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances and arrays from a parcel.
     */
    public static final Creator<PbBjBean> CREATOR = new Creator<PbBjBean>() {
        @Override
        public PbBjBean createFromParcel(Parcel in) {
            return new PbBjBean(in);
        }

        @Override
        public PbBjBean[] newArray(int size) {
            return new PbBjBean[size];
        }
    };

    /**
     * type has a setter but no getter, yet it still travels in the parcel as the first string.
     */
    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBtime() {
        return btime;
    }

    public void setBtime(String btime) {
        this.btime = btime;
    }

    public String getEtime() {
        return etime;
    }

    public void setEtime(String etime) {
        this.etime = etime;
    }

    public String getLeaderId() {
        return leaderId;
    }

    public void setLeaderId(String leaderId) {
        this.leaderId = leaderId;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getPerson() {
        return person;
    }

    public void setPerson(String person) {
        this.person = person;
    }

    public String getLeader() {
        return leader;
    }

    public void setLeader(String leader) {
        this.leader = leader;
    }
}
