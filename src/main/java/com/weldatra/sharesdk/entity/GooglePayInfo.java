/*
 * Holds a reply made of a status, a message and a nested payload that holds an order number and
 * two share values. Every member is a plain getter or setter, and toString nests the payload's own
 * toString.
 */
package com.weldatra.sharesdk.entity;

public class GooglePayInfo {
    private String status;
    private String msg;
    /**
     * Inside this class, Datas means the nested GooglePayInfo.Datas below, not
     * com.weldatra.sharesdk.entity.Datas. A member class shadows a top-level class of the same name
     * in the same package.
     */
    private Datas datas;

    /**
     * Prints datas through its own toString, or as null without quotes when no payload is set.
     */
    @Override
    public String toString() {
        return "GooglePayInfo{" +
                "status='" + status + '\'' +
                ", msg='" + msg + '\'' +
                ", datas=" + datas +
                '}';
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Datas getDatas() {
        return datas;
    }

    public void setDatas(Datas datas) {
        this.datas = datas;
    }

    /**
     * An inner class, not static, so code outside GooglePayInfo can only create one through an
     * existing instance, as info.new Datas(). Each instance also keeps a hidden reference to that
     * enclosing GooglePayInfo.
     */
    public class Datas {
        private String pay_order_number;
        private String share_object;
        private String share_base;

        @Override
        public String toString() {
            return "Datas{" +
                    "pay_order_number='" + pay_order_number + '\'' +
                    ", share_object='" + share_object + '\'' +
                    ", share_base='" + share_base + '\'' +
                    '}';
        }

        public String getShare_base() {
            return share_base;
        }

        public void setShare_base(String share_base) {
            this.share_base = share_base;
        }

        public String getPay_order_number() {
            return pay_order_number;
        }

        public void setPay_order_number(String pay_order_number) {
            this.pay_order_number = pay_order_number;
        }

        public String getShare_object() {
            return share_object;
        }

        public void setShare_object(String share_object) {
            this.share_object = share_object;
        }
    }
}
