package com.selrotra.bspaymentplaformsdk.entity.event;

import com.selrotra.bspaymentplaformsdk.entity.BsBaseEventEntity;

/**
 * An event of the pay code screens; its type says what is asked for.
 */
public class BsEventMsg extends BsBaseEventEntity {

    public final Type type;

    public BsEventMsg(Type type) {
        this.type = type;
    }

    public enum Type {
        /** Load the "more settings" menu (showType 2) ahead of the popup. */
        REQUEST_MORE_SETTING
    }
}
