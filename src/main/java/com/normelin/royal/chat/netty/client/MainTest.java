/*
 * Declares an entry point whose main method does nothing when run.
 */
package com.normelin.royal.chat.netty.client;

public class MainTest {

	public static void main(String[] args) {
	}

}
