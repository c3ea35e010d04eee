// Stand-in for the host's time utilities: a readable duration.
package utilities.java;

public class TimeUtils {

	public static String formatMillis(long millis) {
		return String.format("%dh %02dm %02ds %03dms", millis / 3600000, millis / 60000 % 60, millis / 1000 % 60,
				millis % 1000);
	}
}
