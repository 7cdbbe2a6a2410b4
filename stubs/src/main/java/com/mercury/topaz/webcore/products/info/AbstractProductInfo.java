// Stand-in for the hosting platform's base of the product information a product shows in the
// platform (name, version, build, patches).
package com.mercury.topaz.webcore.products.info;

public abstract class AbstractProductInfo {

    protected AbstractProductInfo() {
    }

    public abstract String getProductName();

    public abstract String getProductVersion();

    public abstract String getProductBuildNumber();

    public abstract String getPatchesInfo();
}
