package com.callavex.yk_ocr.yk_ocr;

public final class R {
	private R() {
	}
}
