package com.alritra.gamecenter.android;

/**
 * A platform server answer; getResult gives its whole JSON text.
 */
public class AlriTraResponse {
	private String result;

	public AlriTraResponse(String result) {
		this.result = result;
	}

	public String getResult() {
		return result;
	}
}
