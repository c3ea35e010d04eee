// Stand-in for the AIBench framework's port direction.
package es.uvigo.ei.aibench.core.operation.annotation;

public enum Direction {
	INPUT
}
