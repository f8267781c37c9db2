/*
 * One page of bill entries with the total page count. Each UtmsBillListBean holds an amount, a
 * business event value, a fund flow, a reality time and its realityTimeYm form, and a subject.
 * Only realityTimeYm can be set, letting callers rewrite that value after the bean is filled.
 */
package com.cy.lorry.obj;

import java.io.Serializable;
import java.util.List;

public class UtmsBillListModel implements Serializable {
    private List<UtmsBillListBean> listData;
    private String totalPage;

    public List<UtmsBillListBean> getListData() {
        return listData;
    }

    public String getTotalPage() {
        return totalPage;
    }

    public static class UtmsBillListBean implements Serializable {
        private String amount;
        private String businessEventValue;
        /**
         * fundFlow is the only int here; when the source lacks it, it reads 0 rather than null.
         */
        private int fundFlow;
        private String realityTime;
        private String realityTimeYm;
        private String subject;

        public String getAmount() {
            return amount;
        }

        public String getBusinessEventValue() {
            return businessEventValue;
        }

        public int getFundFlow() {
            return fundFlow;
        }

        public String getRealityTime() {
            return realityTime;
        }

        public String getRealityTimeYm() {
            return realityTimeYm;
        }

        public void setRealityTimeYm(String realityTimeYm) {
            this.realityTimeYm = realityTimeYm;
        }

        public String getSubject() {
            return subject;
        }
    }
}
