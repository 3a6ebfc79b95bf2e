/*
 * Part of the stand-in for the app's servers (see StubServer): reads the data folder. Every file
 * is read again on each use, so a file changed while the server runs changes the next answer.
 * "${server}" in a file becomes the server's own address (http://127.0.0.1:PORT). Times in the data are either GMT times
 * ("2024-05-01T20:00", seconds and millis optional) or relative to the server's clock:
 * "today 20:00", "today+1 19:30", "today-2" (a day and wall time in the server's time zone),
 * "now", "now-30m", "now+2h", "now-3d".
 */
package com.garlavo.stub.server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class StubData {

    /** The app's time format: yyyy-MM-dd'T'HH:mm:ss.SSS. */
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US);
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.US);

    private static final Pattern TODAY = Pattern.compile("today\\s*([+-]\\s*\\d+)?\\s*(\\d{1,2}:\\d{2})?");
    private static final Pattern NOW = Pattern.compile("now\\s*(?:([+-])\\s*(\\d+)\\s*([mhd]))?");

    private final File dir;
    private final String host;
    private final int port;

    StubData(File dir, String host, int port) {
        this.dir = dir;
        this.host = host;
        this.port = port;
    }

    File file(String name) {
        return new File(dir, name);
    }

    /**
     * The text of a data file with the server's address put in; null when there is no such file.
     */
    String text(String name) throws IOException {
        File file = file(name);
        if (!file.isFile()) {
            return null;
        }
        return expand(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    String expand(String text) {
        return text.replace("${server}", "http://" + host + ":" + port);
    }

    /**
     * A JSON data file as an object; an empty object when there is no such file.
     */
    Map<String, Object> json(String name) throws IOException {
        String text = text(name);
        return text != null ? Json.object(Json.parse(text)) : Json.object(null);
    }

    List<Map<String, Object>> list(String name, String member) throws IOException {
        return Json.objects(json(name).get(member));
    }

    static Map<String, Object> find(List<Map<String, Object>> items, String id) {
        for (Map<String, Object> item : items) {
            if (id != null && id.equalsIgnoreCase(Json.text(item, "id"))) {
                return item;
            }
        }
        return null;
    }

    /**
     * An item by "id" or "seoName", ignoring case.
     */
    static Map<String, Object> findByIdOrSeoName(List<Map<String, Object>> items, String id) {
        for (Map<String, Object> item : items) {
            if (id != null && (id.equalsIgnoreCase(Json.text(item, "id")) || id.equalsIgnoreCase(Json.text(item, "seoName")))) {
                return item;
            }
        }
        return null;
    }

    // Time

    /**
     * The server's time zone: "timeZone" of service.json, US/Eastern by default.
     */
    ZoneId zone() throws IOException {
        String zone = Json.text(json("service.json"), "timeZone");
        return ZoneId.of(zone != null ? zone : "US/Eastern");
    }

    /**
     * The server's clock: "now" of service.json (a wall time in the server's zone) when set, else
     * the real time.
     */
    Instant now() throws IOException {
        String now = Json.text(json("service.json"), "now");
        if (now != null && !now.trim().isEmpty()) {
            return LocalDateTime.parse(now.trim()).atZone(zone()).toInstant();
        }
        return Instant.now();
    }

    LocalDate today() throws IOException {
        return now().atZone(zone()).toLocalDate();
    }

    /**
     * A time of the data (see the class comment); null for null or empty.
     */
    Instant time(String spec) throws IOException {
        if (spec == null || spec.trim().isEmpty()) {
            return null;
        }
        String value = spec.trim();
        Matcher today = TODAY.matcher(value);
        if (today.matches()) {
            LocalDate day = today();
            if (today.group(1) != null) {
                day = day.plusDays(Long.parseLong(today.group(1).replaceAll("\\s", "").replace("+", "")));
            }
            LocalTime wall = today.group(2) != null ? LocalTime.parse(today.group(2).length() == 4 ? "0" + today.group(2) : today.group(2)) : LocalTime.MIDNIGHT;
            return day.atTime(wall).atZone(zone()).toInstant();
        }
        Matcher now = NOW.matcher(value);
        if (now.matches()) {
            Instant instant = now();
            if (now.group(1) != null) {
                long amount = Long.parseLong(now.group(2)) * ("-".equals(now.group(1)) ? -1 : 1);
                long seconds = "m".equals(now.group(3)) ? 60 : "h".equals(now.group(3)) ? 3600 : 86400;
                instant = instant.plusSeconds(amount * seconds);
            }
            return instant;
        }
        return LocalDateTime.parse(value.endsWith("Z") ? value.substring(0, value.length() - 1) : value).toInstant(ZoneOffset.UTC);
    }

    /**
     * A time in the app's format, GMT.
     */
    static String gmt(Instant instant) {
        return instant != null ? TIME.format(instant.atOffset(ZoneOffset.UTC)) : null;
    }

    /**
     * The day of a time in the server's zone.
     */
    LocalDate day(Instant instant) throws IOException {
        return instant.atZone(zone()).toLocalDate();
    }

    static List<String> lowerCase(List<String> values) {
        List<String> lower = new ArrayList<>();
        for (String value : values) {
            lower.add(value.toLowerCase(Locale.US));
        }
        return lower;
    }

    /**
     * Whether the values hold the text of the value, ignoring case.
     */
    static boolean containsLower(List<String> values, Object value) {
        return lowerCase(values).contains(String.valueOf(value).toLowerCase(Locale.US));
    }
}
