/*
 * Single write entry point through which bound clients send raw bytes.
 */
package com.tormeria.rossini.ble;

public interface WearfitInterface {
	void send(byte[] bytes);
}
