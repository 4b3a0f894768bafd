/*
 * Serializable holder for one company name, read through getCompanyName.
 */
package app.data.entity.extra;

import java.io.Serializable;

/**
 * A water company (request 100074, data.companyList).
 */
public class ExtraInfo implements Serializable {
    public String companyName;

    public String getCompanyName() {
        return companyName;
    }
}
