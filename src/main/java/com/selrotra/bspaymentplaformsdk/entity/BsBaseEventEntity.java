package com.selrotra.bspaymentplaformsdk.entity;

/**
 * Base of the events the pay screens receive through EventBus (onEvent).
 */
public class BsBaseEventEntity {
}
