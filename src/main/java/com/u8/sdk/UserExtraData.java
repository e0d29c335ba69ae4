/*
 * Plain holder of one game data report. U8Platform.submitExtraData hands the same object first to
 * the user plugin and then to UDAgent, which turns its fields into a form for the U8 server.
 */
package com.u8.sdk;

import java.util.Map;

/**
 * Game data (role login, role creation, events) submitted to the plugins and the U8 server.
 */
public class UserExtraData {

    /**
     * dataType and the other int and long fields go to the server as decimal text, so one left
     * unset is sent as "0".
     */
    private int dataType;
    private int moneyNum;
    /**
     * String fields left null are dropped from the server form, because requestServer skips null
     * values.
     */
    private String roleID;
    private String roleName;
    /**
     * Kept as text, unlike serverID, and sent as given.
     */
    private String roleLevel;
    private int serverID;
    private String serverName;
    private long roleCreateTime;
    private long roleLevelUpTime;
    /**
     * A null id is left out of the server form and shows as null in UDAgent's log line.
     */
    private String eventId;
    /**
     * Not part of UDAgent's form; only the user plugin receives it.
     */
    private Map<String, Object> eventData;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public int getMoneyNum() {
        return moneyNum;
    }

    public void setMoneyNum(int moneyNum) {
        this.moneyNum = moneyNum;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public int getServerID() {
        return serverID;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public long getRoleLevelUpTime() {
        return roleLevelUpTime;
    }

    public void setRoleLevelUpTime(long roleLevelUpTime) {
        this.roleLevelUpTime = roleLevelUpTime;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public Map<String, Object> getEventData() {
        return eventData;
    }

    public void setEventData(Map<String, Object> eventData) {
        // Stores the caller's map itself, so later changes to that map show through this object.
        this.eventData = eventData;
    }
}
