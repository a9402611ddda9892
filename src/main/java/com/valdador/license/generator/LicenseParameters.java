/*
 * Holds the inputs for one license and renders them two ways: toString joins fields into
 * separator-delimited text whose fields and order depend on the type, and getIndexMappings builds
 * a label-to-value map. Both pass nulls and blanks through the value helpers, which substitute
 * LicenseData's skip value. Dates go through the two static formatters.
 */
package com.valdador.license.generator;

import com.valdador.pwfl.license.LicenseData;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Builder;
import lombok.Data;
import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.springframework.util.CollectionUtils;

@Data
@Builder
public class LicenseParameters {

    private static DateTimeFormatter dtf = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
    private static DateTimeFormatter df = DateTimeFormat.forPattern("yyyy-MM-dd");
    private LicenseType type;
    private String pluginId;
    private String featureKey;
    private String macAddress;
    private Long maxUsers;
    private Long maxActiveSessions;
    private Long maxDefProcesses;
    private List<String> processesIds;
    private DateTime createdDate;
    private LocalDate endDate;
    private String processId;
    private String activityId;
    private String clientName;
    private String initiator;

    @Override
    public String toString() {
        String separator = LicenseData.getValuesSeparator();
        StringBuilder text = new StringBuilder();
        // FEATURE writes only the feature key, PLUGIN five fields, and SYSTEM and FREE_PLUGIN fall
        // to default with eight. A null type makes the switch throw NullPointerException.
        switch (type) {
            case FEATURE:
                text.append(value(featureKey));
                break;
            case PLUGIN:
                text.append(value(pluginId)).append(separator);
                text.append(value(clientName)).append(separator);
                text.append(value(formatMacAddress(macAddress))).append(separator);
                text.append(value(getCreatedDate())).append(separator);
                // getExpiredDate returns null when endDate is unset, and value(String) treats null
                // as blank, so the skip value is written.
                text.append(value(getExpiredDate()));
                break;
            default:
                text.append(value(clientName)).append(separator);
                text.append(value(formatMacAddress(macAddress))).append(separator);
                text.append(value(maxUsers)).append(separator);
                text.append(value(maxActiveSessions)).append(separator);
                text.append(value(getCreatedDate())).append(separator);
                text.append(value(getExpiredDate())).append(separator);
                text.append(value(maxDefProcesses)).append(separator);
                text.append(value(buildProcessesIds()));
        }
        return text.toString();
    }

    private String formatMacAddress(String mac) {
        // A null or blank MAC becomes the skip value first, then colons turn into dashes, e.g.
        // "AA:BB:CC" becomes "AA-BB-CC".
        return value(mac).replace(":", "-");
    }

    private String value(String value) {
        return StringUtils.isBlank(value) ? LicenseData.getSkipValue() : value;
    }

    private String value(Long value) {
        return value == null ? LicenseData.getSkipValue() : value.toString();
    }

    public String getCreatedDate() {
        // Prints date and time in the instant's own zone. getShortCreatedDate converts to the JVM
        // default zone first, so near midnight the two can show different days.
        return dtf.print(createdDate);
    }

    public String getShortCreatedDate() {
        return df.print(createdDate.withZone(DateTimeZone.getDefault()));
    }

    private String getExpiredDate() {
        return endDate == null ? null : df.print(endDate);
    }

    private String buildProcessesIds() {
        // Null, empty or a single blank entry all yield an empty string rather than the skip
        // value. Otherwise ids are joined with semicolons, e.g. ["a","b"] gives "a;b".
        if (CollectionUtils.isEmpty(processesIds) || (processesIds.size() == 1 && StringUtils.isBlank(processesIds.get(0)))) {
            return "";
        }
        return String.join(";", processesIds);
    }

    public enum LicenseType {
        FEATURE("Rozszerzenie systemu"), SYSTEM("System"), PLUGIN("Wtyczka"), FREE_PLUGIN("Darmowa wtyczka");

        private String name;

        LicenseType(String name) {
            this.name = name;
        }

        /**
         * Matches the display name returned by toString, ignoring case, not the constant name.
         * "system" finds SYSTEM, but "FREE_PLUGIN" finds nothing and returns null.
         */
        public static LicenseType get(String name) {
            return Arrays.stream(LicenseType.values()).filter(type -> type.toString().equalsIgnoreCase(name))
                    .findFirst().orElse(null);
        }

        @Override
        public String toString() {
            return name;
        }
    }

    public Map<String, String> getIndexMappings() {
        // The anonymous HashMap subclass reaches the outer fields through the qualified this. The
        // MAC is stored unformatted, and a missing end date is stored as null, not the skip value.
        Map<String, String> map = new HashMap<String, String>() {{
            put("Typ licencji", LicenseParameters.this.type.toString());
            put("Nazwa klienta", LicenseParameters.this.clientName);
            put("Adres MAC", LicenseParameters.this.macAddress);
            put("Data zakończenia", LicenseParameters.this.getExpiredDate());
        }};
        // FREE_PLUGIN takes the else branch too. There, null limits give the skip value and a null
        // processesIds list throws.
        if (type == LicenseType.PLUGIN) {
            map.put("Id wtyczki", resolvePluginInfo());
        } else {
            map.put("Maksymalna liczba użytkowników", value(maxUsers));
            map.put("Maksymalna liczba jednoczesnych użytkowników", value(maxActiveSessions));
            map.put("Maksymalna liczba definicji procesów", value(maxDefProcesses));
            map.put("Procesy", String.join(";", processesIds));
        }
        return map;
    }

    public String resolvePluginInfo() {
        if (StringUtils.isBlank(pluginId)) {
            return "All plugins";
        }
        // Limit -1 keeps trailing empty entries, so "a,b," counts three and gives "plugins_3".
        String[] plugins = pluginId.split(",", -1);
        if (plugins.length == 1) {
            return plugins[0];
        }
        return "plugins_" + plugins.length;
    }

}
