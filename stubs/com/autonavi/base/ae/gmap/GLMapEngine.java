// Stand-in for the AMap engine's GLMapEngine (com.autonavi.base.ae.gmap): the native map renderer (only named as a type here; nothing is rendered).
package com.autonavi.base.ae.gmap;

public class GLMapEngine {
}
