/*
 * Turns the ten workflow arguments into a LicenseParams and hands it to LicenseGenerator, whose
 * generate call does the rest. Any of the six license inputs left blank is replaced by
 * LicenseData.getSkipValue(). The process, activity, client and initiator values are copied as
 * text. Nothing is caught here, so a parse failure or an exception from generation propagates to
 * the caller.
 */
package com.valdador.license.generator;

import com.valdador.pwfl.license.LicenseData;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.enhydra.shark.api.internal.toolagent.AppParameter;

public class TaskExecutor {
	
	public static void execute(AppParameter apMacAddress, AppParameter apMaxUsers, AppParameter apMaxActiveSessions,
			AppParameter apDaysPeriod, AppParameter apMaxDefProcesses, AppParameter apProcessesIds, AppParameter apProcessId, 
			AppParameter apActivityId, AppParameter apClientName, AppParameter apInitiator) throws Exception {	
				
		// Every argument's the_value must be non-null, since toString is called on it before any
		// blank check.
		String macAddress = StringUtils.isBlank( apMacAddress.the_value.toString() ) ? LicenseData.getSkipValue() : apMacAddress.the_value.toString();
		// Separators are normalised, so "00:1A:2B" becomes "00-1A-2B". A skip value passes through
		// unchanged unless it contains colons.
		macAddress = macAddress.replace(":", "-");
		// Non-blank text must be a whole number for Long.valueOf, or NumberFormatException ends
		// the call. Blank input relies on the skip value also parsing as a number.
		long maxUsers = StringUtils.isBlank( apMaxUsers.the_value.toString() ) ? Long.valueOf( LicenseData.getSkipValue() ) : Long.valueOf( apMaxUsers.the_value.toString() );
		long maxActiveSessions = StringUtils.isBlank( apMaxActiveSessions.the_value.toString() ) ? Long.valueOf( LicenseData.getSkipValue() ) : Long.valueOf( apMaxActiveSessions.the_value.toString() );
		long daysPeriod = StringUtils.isBlank( apDaysPeriod.the_value.toString() ) ? Long.valueOf( LicenseData.getSkipValue() ) : Long.valueOf( apDaysPeriod.the_value.toString() );
		long maxDefProcesses = StringUtils.isBlank( apMaxDefProcesses.the_value.toString() ) ? Long.valueOf( LicenseData.getSkipValue() ) : Long.valueOf( apMaxDefProcesses.the_value.toString() );
		String processesIds = StringUtils.isBlank( apProcessesIds.the_value.toString() ) ? LicenseData.getSkipValue() : apProcessesIds.the_value.toString();
		String processId = apProcessId.the_value.toString();
		String activityId = apActivityId.the_value.toString();
		String clientName = apClientName.the_value.toString();
		String initiator = apInitiator.the_value.toString();
		
		LicenseParams lp = new LicenseParams();
		lp.setMacAddress(macAddress);
		lp.setMaxUsers(maxUsers);
		lp.setMaxActiveSessions(maxActiveSessions);
		lp.setDaysPeriod(daysPeriod);
		lp.setMaxDefProcesses(maxDefProcesses);
		lp.setProcessesIds(processesIds);
		lp.setCreatedDate(new Date());
		lp.setProcessId(processId);
		lp.setActivityId(activityId);
		lp.setClientName(clientName);
		lp.setInitiator(initiator);
		
		LicenseGenerator lg = new LicenseGenerator(lp);
		lg.generate();
	}
}
