/*
 * Offers a static setShowMore entry point whose body does nothing.
 */
package com.tms.tmore;

public class TmoreAct {
	public static void setShowMore(boolean isDebug) {	}
}
