/*
 * Pairs an id with display text; toString returns label, so anything that prints the object shows
 * that text.
 */
package app.model;

public class ItemLabel {
	public int    id       = 0;
	public String label    = "";
	public String subtitle = "";

	@Override
	public String toString() { return label; }
}
