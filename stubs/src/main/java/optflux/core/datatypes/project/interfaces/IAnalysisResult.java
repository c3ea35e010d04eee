// Stand-in for the host's analysis result: anything a project keeps among its results.
package optflux.core.datatypes.project.interfaces;

import java.io.Serializable;

public interface IAnalysisResult extends Serializable {
}
