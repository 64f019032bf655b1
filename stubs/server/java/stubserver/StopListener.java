/* Part of the stand-in server (see StandInServer): registered with surefire, it stops the server when the tests end. */
package stubserver;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

public class StopListener extends RunListener {
    @Override
    public void testRunFinished(Result result) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("https://api.gamesdk.example/__stop").openConnection();
            c.setConnectTimeout(3000);
            c.setReadTimeout(3000);
            c.getResponseCode();
            c.disconnect();
        } catch (Exception e) {
            System.err.println("stand-in server: stop failed: " + e);
        }
    }
}
