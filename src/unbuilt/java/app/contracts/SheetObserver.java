/*
 * Declares nothing of its own; it only extends ActionListener's contract.
 */
package app.contracts;

import app.location.ActionListener;

public interface SheetObserver extends ActionListener {}
