package com.alritra.gamecenter.android;

/**
 * The server's reply to an order, handed to the channel's pay SDK.
 */
public class AlriTraResponse {
	private String result;

	public AlriTraResponse(String result) {
		this.result = result;
	}

	/** The whole reply: {"result":{"orderPlatformId":..,"charge":..,"payData":{..}}}. */
	public String getResult() {
		return result;
	}
}
