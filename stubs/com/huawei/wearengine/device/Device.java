// Stand-in for Huawei WearEngine's Device: a watch bonded to the phone.
package com.huawei.wearengine.device;

/**
 * Holds the values a test passes to the constructor, unchecked, and returns each from its getter.
 */
public class Device {
    private final String name;
    private final boolean connected;
    private final int productType;
    private final int deviceType;
    private final String softwareVersion;
    private final int p2pCapability;

    /** For tests: describes a watch, to be added with HiWear.addDeviceForTest. */
    public Device(String name, boolean connected, int productType, int deviceType, String softwareVersion,
                  int p2pCapability) {
        this.name = name;
        this.connected = connected;
        this.productType = productType;
        this.deviceType = deviceType;
        this.softwareVersion = softwareVersion;
        this.p2pCapability = p2pCapability;
    }

    public String getName() {
        return name;
    }

    public boolean isConnected() {
        return connected;
    }

    public int getProductType() {
        return productType;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public int getP2pCapability() {
        return p2pCapability;
    }
}
