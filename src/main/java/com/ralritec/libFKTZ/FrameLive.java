package com.ralritec.libFKTZ;

import android.content.Context;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The game server, at the address that config_server's first item gives.
 */
public class FrameLive {
    /** The number of puzzles on the server, or -1 on any failure. */
    public static int updateGameLastID(Context context) {
        try {
            return Integer.parseInt(get(context, "lastid").trim());
        } catch (Exception e) {
            return -1;
        }
    }

    /** At most 20 puzzles whose server id is lastid or more, or null on any failure. */
    public static JSONArray updateGameFromServer(Context context, int lastid) {
        try {
            return new JSONArray(get(context, "games?lastid=" + lastid));
        } catch (Exception e) {
            return null;
        }
    }

    private static String get(Context context, String path) throws IOException {
        String server = context.getResources().getStringArray(R.array.config_server)[0];
        HttpURLConnection connection = (HttpURLConnection) new URL(server + path).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
