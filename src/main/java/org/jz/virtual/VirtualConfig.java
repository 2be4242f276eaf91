package org.jz.virtual;

/**
 * Install rules of the virtual space, set by the host before SpaceApp starts.
 */
public class VirtualConfig {
    // 容器内应用请求安装的APP是否装入容器
    public static boolean installInVA = true;
    // 只允许容器内应用更新自身
    public static boolean JUST_UPDATA_SELFAPP = false;
}
