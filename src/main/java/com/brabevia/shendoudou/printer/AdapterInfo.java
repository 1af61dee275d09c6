package com.brabevia.shendoudou.printer;

/**
 * 适配器状态
 */
public enum AdapterInfo {

    /**
     * 正在打开适配器
     */
    AdapterEnabling,

    /**
     * 已打开适配器
     */
    AdapterEnabled,

    /**
     * 正在关闭适配器
     */
    AdapterDisabling,

    /**
     * 已关闭适配器
     */
    AdapterDisabled,

    /**
     * 正在绑定设备
     */
    DeviceBonding,

    /**
     * 已绑定设备
     */
    DeviceBonded,

    /**
     * 已解绑设备
     */
    DeviceUnbonded,
}
