/*
 * Response carrying a list of orders. Each orderList holds header fields, its material lines as
 * orderInfoList and its POS cards as IntegralList. Both nested classes are Serializable, so a
 * whole order can be passed between screens.
 */
package com.zalrarix.exchange.bean;

import java.io.Serializable;
import java.util.List;

public class oderRes extends HttpResHeader {
    /**
     * There is no default list, so this stays null until it is filled; check it before looping.
     */
    private List<orderList> orderList;

    public List<orderList> getOrderList() {
        return orderList;
    }

    /**
     * One order. Serializable, as it travels in a Bundle. orderInfoList holds its material lines and
     * integralList its POS cards; either may be null.
     */
    public static class orderList implements Serializable {
        private String orderNo;
        private String createDate;
        private String branchName;
        private String remark;
        private List<orderInfoList> orderInfoList;
        private List<IntegralList> integralList;

        public String getOrderNo() {
            return orderNo;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getBranchName() {
            return branchName;
        }

        public String getRemark() {
            return remark;
        }

        /**
         * Only the remark and the material lines can be changed after an order is read.
         */
        public void setRemark(String remark) {
            this.remark = remark;
        }

        public List<orderInfoList> getOrderInfoList() {
            return orderInfoList;
        }

        /**
         * Replaces the list reference; the old list is left as it was.
         */
        public void setOrderInfoList(List<orderInfoList> orderInfoList) {
            this.orderInfoList = orderInfoList;
        }

        public List<IntegralList> getIntegralList() {
            return integralList;
        }
    }

    /**
     * One material line of an order; also sent back as DeleteOrderReq's materialList.
     */
    public static class orderInfoList implements Serializable {
        private String materialCode;
        private String materialName;
        private String materialNum;

        /**
         * Leaves every field null.
         */
        public orderInfoList() {
        }

        /**
         * The count is passed as text, for example "3".
         */
        public orderInfoList(String materialCode, String materialName, String materialNum) {
            this.materialCode = materialCode;
            this.materialName = materialName;
            this.materialNum = materialNum;
        }

        public String getMaterialCode() {
            return materialCode;
        }

        public String getMaterialName() {
            return materialName;
        }

        public String getMaterialNum() {
            return materialNum;
        }
    }
}
