// Stand-in for the metabolic library's environmental conditions: flux bounds that override the model's.
package metabolic.model.components;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;

/** Reaction id -> { lower bound, upper bound }. */
public class EnvironmentalConditions extends LinkedHashMap<String, double[]> {
	private static final long serialVersionUID = 1L;

	/** Reads lines "REACTION_ID LOWER UPPER"; "#" starts a comment. */
	public static EnvironmentalConditions read(String path) throws IOException {
		EnvironmentalConditions conditions = new EnvironmentalConditions();
		for (String line : Files.readAllLines(Paths.get(path))) {
			String[] fields = line.replaceAll("#.*", "").trim().split("\\s+");
			if (fields.length == 3)
				conditions.put(fields[0], new double[] { Double.parseDouble(fields[1]), Double.parseDouble(fields[2]) });
			else if (!fields[0].isEmpty())
				throw new IOException("Not an environmental condition: " + line);
		}
		return conditions;
	}

	public int getNumberOfEnvironmentalConditions() {
		return size();
	}
}
