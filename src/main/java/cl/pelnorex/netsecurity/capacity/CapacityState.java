/*
 * Gives each capacity state a short label, which is empty for DATABASE and is returned by
 * toString.
 */
package cl.pelnorex.netsecurity.capacity;

public enum CapacityState {
	DATABASE(""),
	ADDED("A"),
	MODIFIED("M"),
	REMOVED("R");
	
	public final String label;
	
	private CapacityState(final String label) {
		this.label = label;
	}
	
	@Override
	public final String toString() {
		return this.label;
	}
}
