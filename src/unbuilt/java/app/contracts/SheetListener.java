/*
 * Declares nothing of its own; it only extends GpsLocator's contract.
 */
package app.contracts;

import app.location.GpsLocator;

public interface SheetListener extends GpsLocator {}
