// Stand-in for Huawei WearEngine's DeviceClient: lists the watches bonded to the phone.
package com.huawei.wearengine.device;

import com.huawei.hmf.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class DeviceClient {
    private final List<Device> bonded;

    /** {@code bonded} is the live list of bonded watches that HiWear keeps. */
    public DeviceClient(List<Device> bonded) {
        this.bonded = bonded;
    }

    public Task<List<Device>> getBondedDevices() {
        synchronized (bonded) {
            return Task.forResult(new ArrayList<>(bonded));
        }
    }
}
