/*
 * The four actions RegionEditor carries out on a selection; CommandEditRegion picks one from its
 * second argument.
 */
package de.k.manu4021.yourgs.selectedRegions.edit;

public enum EditorAction {
	BUY, SELL, ADD, REMOVE
}
