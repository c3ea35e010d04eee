// Stand-in for the metabolic library's objective function.
package metabolic.optimization.objectivefunctions.interfaces;

import java.io.Serializable;

public interface IObjectiveFunction extends Serializable {
}
