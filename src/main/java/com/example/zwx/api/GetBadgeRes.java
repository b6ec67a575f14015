/*
 * Badge-count response holding the count as text, which is "" until set.
 */
package com.example.zwx.api;

public class GetBadgeRes {
	private String count = "";

	public String getCount() {
		return count;
	}
}
