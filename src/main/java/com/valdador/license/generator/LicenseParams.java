/*
 * Holds one license request: the limits and identifiers TaskExecutor reads from workflow
 * parameters, plus the creation time, which TaskExecutor sets to the moment of the call. The whole
 * object is passed to the LicenseGenerator constructor. The numeric limits are primitive long, so
 * an unset limit reads as 0. An unset string or date reads as null.
 */
package com.valdador.license.generator;

import java.util.Date;

public class LicenseParams {

	/**
	 * Colons are replaced by hyphens before this is set, and blank input becomes
	 * LicenseData.getSkipValue().
	 */
	private String macAddress; 
	/**
	 * Each of the four long limits receives the numeric form of LicenseData.getSkipValue() when
	 * its input is blank.
	 */
	private long maxUsers;
	private long maxActiveSessions;
	private long daysPeriod;
	private long maxDefProcesses;
	private String processesIds;
	private Date createdDate;
	private String processId;
	private String activityId;
	private String clientName;
	private String initiator;
	
	public String getMacAddress() {
		return macAddress;
	}
	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}
	public long getMaxUsers() {
		return maxUsers;
	}
	public void setMaxUsers(long maxUsers) {
		this.maxUsers = maxUsers;
	}
	public long getMaxActiveSessions() {
		return maxActiveSessions;
	}
	public void setMaxActiveSessions(long maxActiveSessions) {
		this.maxActiveSessions = maxActiveSessions;
	}
	public long getDaysPeriod() {
		return daysPeriod;
	}
	public void setDaysPeriod(long daysPeriod) {
		this.daysPeriod = daysPeriod;
	}
	public long getMaxDefProcesses() {
		return maxDefProcesses;
	}
	public void setMaxDefProcesses(long maxDefProcesses) {
		this.maxDefProcesses = maxDefProcesses;
	}
	public String getProcessesIds() {
		return processesIds;
	}
	public void setProcessesIds(String processesIds) {
		this.processesIds = processesIds;
	}
	public Date getCreatedDate() {
		return createdDate;
	}
	public void setCreatedDate(Date createdDate) {
		this.createdDate = createdDate;
	}
	public String getProcessId() {
		return processId;
	}
	public void setProcessId(String processId) {
		this.processId = processId;
	}
	public String getActivityId() {
		return activityId;
	}
	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}
	public String getClientName() {
		return clientName;
	}
	public void setClientName(String clientName) {
		this.clientName = clientName;
	}
	public String getInitiator() {
		return initiator;
	}
	public void setInitiator(String initiator) {
		this.initiator = initiator;
	}
	
}
