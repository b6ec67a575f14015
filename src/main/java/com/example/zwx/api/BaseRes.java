/*
 * Target type for parsing the bind reply, with a shared RES_OK value.
 */
package com.example.zwx.api;

public class BaseRes {
	public static String RES_OK = "1";
}
