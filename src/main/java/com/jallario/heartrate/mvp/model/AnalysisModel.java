/*
 * Models the analysis reply. The outer class holds the status and the list, and each bean is
 * Parcelable so it can travel in an Intent or Bundle. The bean's parcel constructor must read the
 * fields in the order writeToParcel writes them.
 */
package com.jallario.heartrate.mvp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Reply of getAnalysis.do: a status (200 on success) and one analysis per measured value.
 */
public class AnalysisModel {

    private int status;
    /**
     * Has no default, so it stays null until setAnalysis is called or the field is filled; check
     * before iterating.
     */
    private List<AnalysisBean> analysis;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<AnalysisBean> getAnalysis() {
        return analysis;
    }

    public void setAnalysis(List<AnalysisBean> analysis) {
        this.analysis = analysis;
    }

    /**
     * The analysis of one value. type: 1 high pressure, 2 low pressure, 3 pulse rate, 4 oxygen,
     * 5 breath, 6 PI, 7 HRV, 8 balance, 9 mental score, 10 physical, 11 vessel level. effect is the
     * short verdict, content the explanation.
     */
    public static class AnalysisBean implements Parcelable {

        private int type;
        private String effect;
        private String content;

        /**
         * Lets a bean be built empty and then filled field by field through the setters.
         */
        public AnalysisBean() {
        }

        /**
         * Reads int type, then effect, then content, the order writeToParcel uses; reordering
         * either side would swap the two strings or misread the int.
         */
        protected AnalysisBean(Parcel in) {
            type = in.readInt();
            effect = in.readString();
            content = in.readString();
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getEffect() {
            return effect;
        }

        public void setEffect(String effect) {
            this.effect = effect;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        @Override
        public int describeContents() {
            // 0 because the bean holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // A null effect or content comes back as null, since Parcel's string calls accept
            // null.
            dest.writeInt(type);
            dest.writeString(effect);
            dest.writeString(content);
        }

        /**
         * Android looks up this static field by the name CREATOR to rebuild beans from a parcel,
         * for example when a list of them is read back from an Intent extra.
         */
        public static final Creator<AnalysisBean> CREATOR = new Creator<AnalysisBean>() {
            @Override
            public AnalysisBean createFromParcel(Parcel in) {
                return new AnalysisBean(in);
            }

            @Override
            public AnalysisBean[] newArray(int size) {
                return new AnalysisBean[size];
            }
        };
    }
}
