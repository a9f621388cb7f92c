/*
 * Role data for createRoleInfo, loadGameInfo and upgradeRoleInfo.
 */
package com.xy.mid_common.config;

public class RoleInfo {
    public String uid;
    public String serverId;
    public String serverName;
    public String roleId;
    public String roleName;
    public String level;
    public String createRoleTime;
    public String ext;
}
