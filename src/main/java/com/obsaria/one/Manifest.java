package com.obsaria.one;

/**
 * Permission names for this app, each prefixed with the package com.obsaria.one.
 */
public final class Manifest {

	public static final class permission {
		public static final String C2D_MESSAGE = "com.obsaria.one.permission.C2D_MESSAGE";
	}
}
