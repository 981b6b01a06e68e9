package com.wz.senddata.cj;

/**
 * Receives the server's reply, or the failure's message, on a background thread.
 */
public interface ResultInterface {
	void result(String rst);
}
