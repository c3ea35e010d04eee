// Stand-in for the metabolic library's constrained reaction: "ID SENSE VALUE", sense one of > = <.
package metabolic.optimization.components;

import java.io.Serializable;
import java.util.Objects;

public class ConstrainedReaction implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String reactionID;
	private final String sense;
	private final double value;

	public ConstrainedReaction(String reactionID, String sense, double value) {
		this.reactionID = reactionID;
		this.sense = sense;
		this.value = value;
	}

	/** Parses e.g. "R1 > 0.5". */
	public static ConstrainedReaction parseConstrainedReaction(String text) {
		String[] parts = text.trim().split("\\s+");
		if (parts.length != 3 || !"<=>".contains(parts[1]) || parts[1].length() != 1)
			throw new IllegalArgumentException("Not a constrained reaction: " + text);
		return new ConstrainedReaction(parts[0], parts[1], Double.parseDouble(parts[2]));
	}

	public String getReactionID() {
		return reactionID;
	}

	public String getSense() {
		return sense;
	}

	public double getValue() {
		return value;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ConstrainedReaction))
			return false;
		ConstrainedReaction reaction = (ConstrainedReaction) other;
		return reactionID.equals(reaction.reactionID) && sense.equals(reaction.sense) && value == reaction.value;
	}

	@Override
	public int hashCode() {
		return Objects.hash(reactionID, sense, value);
	}
}
