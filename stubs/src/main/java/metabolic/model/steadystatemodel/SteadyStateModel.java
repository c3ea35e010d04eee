// Stand-in for the metabolic library's model and its reader, on a plain text model file.
package metabolic.model.steadystatemodel;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import metabolic.model.components.Reaction;

public class SteadyStateModel implements ISteadyStateModel {
	private static final long serialVersionUID = 1L;

	private String id;
	private String biomassFlux;
	private final Map<String, Reaction> reactions = new LinkedHashMap<>();
	private final List<String> reactionIds = new ArrayList<>();

	/**
	 * Reads a model file: "#" starts a comment; a line "model ID", a line "biomass REACTION_ID", then
	 * a line per reaction "ID LOWER UPPER metabolite:coefficient ...", e.g. "R1 0 10 glc[e]:-1 glc[c]:1".
	 */
	public static SteadyStateModel read(String path) throws IOException {
		SteadyStateModel model = new SteadyStateModel();
		for (String line : Files.readAllLines(Paths.get(path))) {
			String[] fields = line.replaceAll("#.*", "").trim().split("\\s+");
			if (fields[0].isEmpty())
				continue;
			if (fields.length == 2 && fields[0].equals("model"))
				model.id = fields[1];
			else if (fields.length == 2 && fields[0].equals("biomass"))
				model.biomassFlux = fields[1];
			else if (fields.length >= 3) {
				Map<String, Double> stoichiometry = new LinkedHashMap<>();
				for (int i = 3; i < fields.length; i++) {
					int colon = fields[i].lastIndexOf(':');
					if (colon < 0)
						throw new IOException("Not a metabolite:coefficient pair: " + fields[i]);
					stoichiometry.merge(fields[i].substring(0, colon), Double.parseDouble(fields[i].substring(colon + 1)), Double::sum);
				}
				if (model.reactions.put(fields[0], new Reaction(fields[0], Double.parseDouble(fields[1]), Double.parseDouble(fields[2]), stoichiometry)) == null)
					model.reactionIds.add(fields[0]);
			} else
				throw new IOException("Not a model line: " + line);
		}
		if (model.id == null || !model.reactions.containsKey(model.biomassFlux))
			throw new IOException("The model file " + path + " lacks its id or its biomass reaction");
		return model;
	}

	public String getId() {
		return id;
	}

	public String getBiomassFlux() {
		return biomassFlux;
	}

	public Map<String, Reaction> getReactions() {
		return reactions;
	}

	public int getNumberOfReactions() {
		return reactions.size();
	}

	public String getReactionId(int index) {
		return reactionIds.get(index);
	}
}
