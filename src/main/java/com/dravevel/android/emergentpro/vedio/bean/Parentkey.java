package com.dravevel.android.emergentpro.vedio.bean;

import com.dravevel.android.emergentpro.vedio.VideoBean;

import java.util.List;

/**
 * The cached "yvideolist" reply: {"data":{"total":n,"rows":[region with its scenery]}}.
 */
public class Parentkey {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private int total;
        private List<RowsBean> rows;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        /**
         * One region with its scenery; the fields (and SceneryBean) are those of VideoBean.
         */
        public static class RowsBean extends VideoBean {
        }
    }
}
