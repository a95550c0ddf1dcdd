package extra.com;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpFetcher {
    /**
     * GETs url and returns the body. retries counts the extra attempts made while the body is
     * blank, so retries=2 allows up to three requests. A failed connect returns ""; any later
     * exception returns "-1".
     */
    public static String fetch(String url, int retries) throws IOException {
        String result = "";
        try {
            HttpURLConnection httpURLConnection;
            try {
                httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
                httpURLConnection.setRequestMethod("GET");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(false);
                httpURLConnection.connect();
            } catch (IOException e) {
                return result;
            }
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
            StringBuffer stringBuffer = new StringBuffer();
            char[] chars = new char[1000];
            try {
                while (true) {
                    int read = bufferedReader.read(chars);
                    // A read of -1 means end of stream and stops the loop.
                    if (read <= 0) {
                        break;
                    }
                    stringBuffer.append(new String(chars, 0, read));
                }
            } finally {
                // Closed and disconnected even when a read fails.
                bufferedReader.close();
                httpURLConnection.disconnect();
            }
            String response = stringBuffer.toString();
            // Retry while attempts remain and the response body is empty
            return (retries <= 0 || (response != null && !response.trim().equals(""))) ? response : fetch(url, retries - 1);
        } catch (Exception exception) {
            return "-1";
        }
    }
}
