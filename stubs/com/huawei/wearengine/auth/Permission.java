// Stand-in for Huawei WearEngine's Permission: a named access right to the watch.
package com.huawei.wearengine.auth;

public class Permission {
    public static final Permission DEVICE_MANAGER = new Permission("device_manager");

    private final String name;

    private Permission(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
