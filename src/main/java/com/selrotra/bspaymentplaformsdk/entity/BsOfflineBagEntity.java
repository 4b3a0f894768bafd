/*
 * Serializable holder for a package string and its check state, plus a static nested type holding
 * desKey, encryptSeedCode, indate, mode and userId strings. The outer class keeps no field of the
 * nested type, so the two are filled and passed separately; both are plain field bags with getters
 * and setters.
 */
package com.selrotra.bspaymentplaformsdk.entity;

import java.io.Serializable;

public class BsOfflineBagEntity implements Serializable {

    /**
     * Kept as one opaque String; nothing in this class parses it into the nested type.
     */
    public String qrcodePackage;
    public String checkState;

    public String getQrcodePackage() {
        return qrcodePackage;
    }

    public void setQrcodePackage(String qrcodePackage) {
        this.qrcodePackage = qrcodePackage;
    }

    public String getCheckState() {
        return checkState;
    }

    public void setCheckState(String checkState) {
        this.checkState = checkState;
    }

    /**
     * Static, so it is created without an outer instance; unlike its enclosing class it does not
     * implement Serializable.
     */
    public static class BsOfflineBagInfoEntity {

        public String desKey;
        public String encryptSeedCode;
        public String indate;
        public String mode;
        public String userId;

        public String getDesKey() {
            return desKey;
        }

        public void setDesKey(String desKey) {
            this.desKey = desKey;
        }

        public String getEncryptSeedCode() {
            return encryptSeedCode;
        }

        public void setEncryptSeedCode(String encryptSeedCode) {
            this.encryptSeedCode = encryptSeedCode;
        }

        public String getIndate() {
            return indate;
        }

        public void setIndate(String indate) {
            this.indate = indate;
        }

        public String getMode() {
            return mode;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
