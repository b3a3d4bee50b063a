/*
 * Whiteboard member whose equality depends only on the account, which must be non-null on the
 * receiver.
 */
package com.yuntongxun.wbss.custom;

import com.yuntongxun.wbss.beans.WbssMember;

public class CustomWbssMember extends WbssMember {
    @Override
    public boolean equals(Object obj) {
        return obj != null && obj instanceof CustomWbssMember
                && getAccount().equals(((CustomWbssMember) obj).getAccount());
    }

    protected CustomWbssMember() {
        super(0L);
    }
}
