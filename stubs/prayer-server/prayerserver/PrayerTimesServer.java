/*
 * Stand-in for the prayer-times web API that PrayerTimeFragment searches, which can't be reached
 * here (see README, "Stand-ins"). It answers GET /v1/timingsByAddress?address=CITY with today's
 * five prayer times for that city as "HH:mm" under data.timings, computed by the adhan library
 * from the coordinates and zone that the time-zone database's zone1970.tab gives the city. An
 * unknown or empty name answers 400. It listens on 127.0.0.1, at the port of the system property
 * prayer.server.port when run on its own.
 */
package prayerserver;

import com.batoulapps.adhan.CalculationMethod;
import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.PrayerTimes;
import com.batoulapps.adhan.data.DateComponents;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class PrayerTimesServer {
    private static final String ZONES = "/usr/share/zoneinfo/zone1970.tab";

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/v1/timingsByAddress", PrayerTimesServer::answer);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.getInteger("prayer.server.port", 8089));
    }

    private static void answer(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        String city = query != null && query.startsWith("address=") ? query.substring(8).trim() : "";
        String[] row = city.isEmpty() ? null : findCity(city);
        String body;
        if (row == null) {
            body = "{\"code\":400,\"status\":\"BAD_REQUEST\",\"data\":\"Unable to find an address for " + city + "\"}";
        } else {
            TimeZone zone = TimeZone.getTimeZone(row[2]);
            Calendar today = Calendar.getInstance(zone);
            PrayerTimes times = new PrayerTimes(coordinates(row[1]),
                    new DateComponents(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH)),
                    CalculationMethod.MUSLIM_WORLD_LEAGUE.getParameters());
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            format.setTimeZone(zone);
            body = String.format("{\"code\":200,\"status\":\"OK\",\"data\":{\"timings\":{\"Fajr\":\"%s\",\"Dhuhr\":\"%s\","
                    + "\"Asr\":\"%s\",\"Maghrib\":\"%s\",\"Isha\":\"%s\"}}}", format.format(times.fajr),
                    format.format(times.dhuhr), format.format(times.asr), format.format(times.maghrib), format.format(times.isha));
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(row == null ? 400 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The zone1970.tab row whose zone name ends in the city (spaces as underscores), case ignored. */
    private static String[] findCity(String city) throws IOException {
        String wanted = city.replace(' ', '_');
        for (String line : Files.readAllLines(Paths.get(ZONES))) {
            String[] columns = line.split("\t");
            if (!line.startsWith("#") && columns.length > 2
                    && columns[2].substring(columns[2].lastIndexOf('/') + 1).equalsIgnoreCase(wanted)) {
                return columns;
            }
        }
        return null;
    }

    /** ISO 6709 "+DDMM+DDDMM" or "+DDMMSS+DDDMMSS" to latitude and longitude. */
    private static Coordinates coordinates(String iso) {
        int split = Math.max(iso.lastIndexOf('+'), iso.lastIndexOf('-'));
        return new Coordinates(degrees(iso.substring(0, split), 2), degrees(iso.substring(split), 3));
    }

    private static double degrees(String part, int degreeDigits) {
        String digits = part.substring(1);
        double value = Integer.parseInt(digits.substring(0, degreeDigits))
                + Integer.parseInt(digits.substring(degreeDigits, degreeDigits + 2)) / 60.0;
        if (digits.length() > degreeDigits + 2) {
            value += Integer.parseInt(digits.substring(degreeDigits + 2)) / 3600.0;
        }
        return part.charAt(0) == '-' ? -value : value;
    }
}
