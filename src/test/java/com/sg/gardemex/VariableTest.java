/*
 * Checks how Variable decodes a packed short against a script's expression and number tables, and
 * how it evaluates conditions over script variables and Rank.enemyNum. By the cases below, the top
 * three bits pick the kind and the low bits give an index or a value.
 */
package com.sg.gardemex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Under Robolectric, since the game's classes (Rank) touch Android. */
@RunWith(RobolectricTestRunner.class)
public class VariableTest {
	static final String[] EXP = { "v3", "enemy>2&&v3==7", "x null", "-4", "v3!=7||enemy<=0" };
	static final int[] BINT = { 100000 };
	static final short[][] ARRAY = { { 17, 459, 268 } };

	@Before
	public void reset() {
		// Both are static, so each test starts from zeroed variables and no enemies; the v0 checks
		// below rely on reading 0.
		Variable.scriptVar = new byte[64];
		Rank.enemyNum = 0;
	}

	@Test
	public void eachTypeDecodesAgainstTheScriptTables() {
		Variable.set("v3", "7");
		assertEquals(7, Variable.getInt((short) 0x0000, EXP, BINT));
		assertEquals(-4, Variable.getInt((short) 0x0003, EXP, BINT));
		assertEquals(100000, Variable.getInt((short) 0x8000, EXP, BINT));
		assertEquals(5, Variable.getInt((short) 0xA005, EXP, BINT));
		assertEquals(-5, Variable.getInt((short) 0xC005, EXP, BINT));
		// The low 13 bits give the literal, so 0x1FFF reads as 8191.
		assertEquals(8191, Variable.getInt((short) 0xBFFF, EXP, BINT));
		assertEquals("x null", Variable.getString((short) 0x4002, EXP));
		assertArrayEquals(ARRAY[0], Variable.getArray((short) 0x6000, ARRAY));
		assertTrue(Variable.getBool((short) 0xE001, EXP));
		assertFalse(Variable.getBool((short) 0xE000, EXP));
	}

	@Test
	public void conditionsCompareNumbersAndVariablesJoinedByAndOr() {
		Variable.set("v3", "7");
		Rank.enemyNum = 2;
		assertFalse(Variable.getBool((short) 0x2001, EXP));
		// As a number, a condition gives 1 when true and 0 when false.
		assertEquals(0, Variable.getInt((short) 0x2001, EXP, BINT));
		assertFalse(Variable.conditionIsTrue(EXP[4]));
		Rank.enemyNum = 3;
		assertTrue(Variable.getBool((short) 0x2001, EXP));
		assertEquals(1, Variable.getInt((short) 0x2001, EXP, BINT));
		Rank.enemyNum = 0;
		assertTrue(Variable.conditionIsTrue(EXP[4]));
		assertTrue(Variable.conditionIsTrue("3>=3&&2<3&&v0<=0"));
		// Both comparisons fail at v3 = 7 and v0 is 0, so the whole or-chain is false.
		assertFalse(Variable.conditionIsTrue("v3<7||v3>7||v0"));
		assertTrue(Variable.conditionIsTrue("v3"));
	}
}
