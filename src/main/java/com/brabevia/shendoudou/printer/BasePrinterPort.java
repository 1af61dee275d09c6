/*
 * Declares a printer connection contract: opening with a parameter and baud rate or without, byte
 * reads and writes, close, connection status and status codes.
 */
package com.brabevia.shendoudou.printer;

public interface BasePrinterPort {
	public static final int S_CONNECTED = 101;
	public static final int S_FAIL = 102;
	public static final int S_CLOSED = 103;
	public boolean open(String param, int baudrate);
	public boolean open();
	public int write(byte[] bytes);
	public int read(byte[] bytes, int timeout_millis);
	public int read(byte[] bytes);
	public void close();
	public boolean connected();
}
