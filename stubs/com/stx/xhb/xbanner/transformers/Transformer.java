// Stand-in for XBanner (com.stx.xhb.xbanner): page switch effects (only the plain one is drawn).
package com.stx.xhb.xbanner.transformers;

public enum Transformer {
    Default
}
