/*
 * A brief followed item whose numeric type and status codes are mapped onto enums by getType and
 * getStatus, which return INVALID for any code without a match.
 */
package com.taobao.auction.model.follow;

import mtopsdk.mtop.domain.IMTOPDataObject;


public class BriefItem implements IMTOPDataObject {
    public String title;
    public long itemId;
    public long albumId;
    public String picUrl;
    public int type;
    public long createTime;
    public long currentPrice;
    public int status;

    public Type getType() {
        return Type.fromCode(type);
    }

    public Status getStatus() {
        return Status.fromCode(status);
    }

    public enum Type {
        INVALID(-1), TREASURE(1), JUDICIAL(2);
        private int code;

        private Type(int code) {
            this.code = code;
        }

        /**
         * Scans the constants in order; an explicit -1 and an unknown code both end as INVALID.
         */
        public static Type fromCode(int code) {
            for (Type type : Type.values()) {
                if (type.code == code)
                    return type;
            }
            return INVALID;
        }
    }

    public enum Status {
        INVALID(-1),
        PREPARE(0),
        GOING(1),
        OVER_SOLD(2),
        OVER_UNSOLD(4);

        private int code;

        private Status(int code) {
            this.code = code;
        }

        public static Status fromCode(int code) {
            // codes 3 and 5 are treated as sold
            if (code == 3 || code == 5)
                code = 2;
            // After that mapping, 5 becomes 2 and returns OVER_SOLD, 4 stays OVER_UNSOLD, and 6
            // matches nothing and returns INVALID.
            for (Status status : Status.values()) {
                if (status.code == code) {
                    return status;
                }
            }
            return INVALID;
        }
    }
}
