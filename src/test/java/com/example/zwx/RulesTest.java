/*
 * Plain unit checks that need no app setup. MD5.encode must give the 32-digit lowercase hex digest
 * of the UTF-8 bytes. A badge reply without a count must parse to an empty string. ExampleUtil
 * must accept only letters, digits, underscore, dash and Chinese in tags and aliases, and treat
 * blank or null text as empty.
 */
package com.example.zwx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.jpushdemo.ExampleUtil;
import com.example.zwx.api.GetBadgeRes;
import com.example.zwx.utils.GsonUtil;
import com.example.zwx.utils.MD5;

import org.junit.Test;

/** The rules that sign-in, badges and the push alias rest on. */
public class RulesTest {

	@Test
	public void md5IsThirtyTwoLowercaseHexDigitsOfTheUtf8Bytes() {
		assertEquals("e10adc3949ba59abbe56e057f20f883e", MD5.encode("123456"));
		// The non-ASCII input pins the byte encoding to UTF-8.
		assertEquals("a7bac2239fcdcb3a067903d8077c4a07", MD5.encode("中文"));
		// This digest begins with 00, which checks that leading zeros are kept and the width stays
		// 32.
		assertEquals("006f52e9102a8d3be2fe5614f42ba989", MD5.encode("168"));
	}

	@Test
	public void badgeCountIsEmptyWhenTheServerSendsNone() {
		// An empty object gives "" rather than null, so callers can compare the count without a
		// null check.
		assertEquals("", GsonUtil.json2Object("{}", GetBadgeRes.class).getCount());
		assertEquals("4", GsonUtil.json2Object("{\"count\":\"4\"}", GetBadgeRes.class).getCount());
	}

	@Test
	public void aliasTakesLettersDigitsUnderscoreDashAndChineseOnly() {
		assertTrue(ExampleUtil.isValidTagAndAlias("a1_-中文"));
		assertFalse(ExampleUtil.isValidTagAndAlias("a b"));
		assertFalse(ExampleUtil.isValidTagAndAlias("a.b"));
		// Whitespace-only text counts as empty.
		assertTrue(ExampleUtil.isEmpty(" "));
		assertTrue(ExampleUtil.isEmpty(null));
	}
}
