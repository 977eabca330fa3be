package com.callavex.yk_push;

public final class R {
	private R() {
	}

	public static final class raw {
		public static int pushrepair = 2131820544;

		private raw() {
		}
	}
}
